/*
 * Drives LoginActivity through the Screens helpers: empty fields, a wrong password, a good login,
 * the first-login password change and the offline case. Each test reads the outcome from the
 * started intent, the saved SharedPref values, toasts or the newest dialog.
 */
package com.zalrilia.anti.quacker;

import static com.zalrilia.anti.quacker.Screens.latestDialog;
import static com.zalrilia.anti.quacker.Screens.logIn;
import static com.zalrilia.anti.quacker.Screens.title;
import static com.zalrilia.anti.quacker.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit builds a new instance for each test, so this reads the preferences of that test's
     * application.
     */
    private final SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());

    @Test
    public void emptyFieldsShowTheirErrors() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // Both errors are set by one click, so the form checks every field instead of stopping at
        // the first.
        assertEquals("Please enter username", ((EditText) login.findViewById(R.id.input_email)).getError().toString());
        assertEquals("Please enter password", ((EditText) login.findViewById(R.id.input_password)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordLogsNobodyIn() {
        // After a rejected password nothing comes back, and neither the token nor the login flag
        // is saved.
        assertNull(logIn("officer", "wrong"));
        assertNull(pref.GetToken());
        assertNull(pref.loggeIn());
    }

    @Test
    public void rightPasswordSavesTheUserAndOpensMain() {
        Intent next = logIn("officer", "secret1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", pref.loggeIn());
        assertEquals("Asad Khan", pref.GetFullName());
        assertEquals("7", pref.GetCreatedBy());
        assertEquals("352", pref.GetLocationCode());
        assertTrue(pref.GetToken().length() > 0);
        // The password itself is not kept in preferences after a good login.
        assertNull(pref.GetPassword());
    }

    @Test
    public void firstLoginMustChangeThePassword() {
        // For this account the login ends in the "Password Change." dialog instead of a next
        // screen.
        assertNull(logIn("newofficer", "first1"));
        Dialog dialog = latestDialog();
        assertEquals("Password Change.", title(dialog));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming with empty fields gives this toast and closes the dialog, so the test logs in
        // again to get a fresh one.
        waitFor(() -> ShadowToast.showedToast("The new password is empty or does not match its confirmation."));
        assertFalse(latestDialog().isShowing());

        assertNull(logIn("newofficer", "first1"));
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.passwordText)).setText("second2");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Password Changed Successfully, Please login again to continue!".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful change, LoginActivity is started again; the start is recorded on the
        // application.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());

        // The old password is now refused and the new one opens MainActivity, so the change
        // reached the server.
        assertNull(logIn("newofficer", "first1"));
        assertEquals(MainActivity.class.getName(), logIn("newofficer", "second2").getComponent().getClassName());
    }

    @Test
    public void withoutInternetLoginSaysSo() {
        Screens.setOnline(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText("officer");
        ((EditText) login.findViewById(R.id.input_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // With valid credentials but no connection, the dialog's title carries the message.
        assertEquals("No internet access, Please try again later!", title(latestDialog()));
    }
}
