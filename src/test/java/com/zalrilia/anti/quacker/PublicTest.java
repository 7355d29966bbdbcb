/*
 * Exercises the public complaint form in PublicActivity: the tehsil list behind Area, refusal of
 * an incomplete form, a good complaint stored on the server as Pending, and the offline case.
 * open() waits until Area has an adapter, so each test starts with the tehsils loaded.
 */
package com.zalrilia.anti.quacker;

import static com.zalrilia.anti.quacker.Screens.latestDialog;
import static com.zalrilia.anti.quacker.Screens.title;
import static com.zalrilia.anti.quacker.Screens.type;
import static com.zalrilia.anti.quacker.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.zalrilia.anti.quacker.Models.ComplainModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublicTest {

    private PublicActivity open() {
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        AutoCompleteTextView area = activity.findViewById(R.id.Area);
        waitFor(() -> area.getAdapter() != null);
        return activity;
    }

    @Test
    public void tehsilsLoadIntoAreaAndFilterByName() {
        AutoCompleteTextView area = open().findViewById(R.id.Area);
        assertEquals(3, area.getAdapter().getCount());
        ((CustomerAdapter) area.getAdapter()).getFilter().filter("lahore");
        // ArrayAdapter filters off the main thread and matches by prefix, ignoring case. "lahore"
        // leaves two of the three tehsils, so the count is polled until it settles.
        waitFor(() -> area.getAdapter().getCount() == 2);
        assertEquals("Lahore Cantt", area.getAdapter().getItem(0).toString());
    }

    @Test
    public void incompleteComplaintIsRefused() {
        PublicActivity activity = open();
        // Seven digits are too few for the phone check. This dashed CNIC is refused with an error
        // on its own field instead of a toast.
        type(activity.findViewById(R.id.phone), "0300123");
        type(activity.findViewById(R.id.cnic), "12345-1234567-1");
        // A name that is not among the tehsils is cleared from Area, and the quack area toast is
        // shown.
        type(activity.findViewById(R.id.Area), "Nowhere");
        activity.findViewById(R.id.Submit).performClick();
        List<String> messages = List.of("Please enter your name", "Please enter valid phone number",
                "Please select quack name", "Please enter quack area", "Please enter clinic name", "Please enter clinic address");
        // Exactly six toasts, one per missing or invalid field.
        assertEquals(messages.size(), shadowOf(activity.getApplication()).getShownToasts().size());
        assertTrue(messages.stream().allMatch(ShadowToast::showedToast));
        assertEquals("Please enter valid CNIC", ((EditText) activity.findViewById(R.id.cnic)).getError().toString());
        assertEquals("", ((AutoCompleteTextView) activity.findViewById(R.id.Area)).getText().toString());
        // Submit stays enabled, so the user can correct the form and send it again.
        assertTrue(activity.findViewById(R.id.Submit).isEnabled());
    }

    @Test
    public void goodComplaintIsStoredAsPending() {
        PublicActivity activity = open();
        type(activity.findViewById(R.id.name), "Bilal Ahmed");
        type(activity.findViewById(R.id.phone), "03001234567");
        // Thirteen digits without dashes pass the CNIC check, and eleven digits pass the phone
        // check.
        type(activity.findViewById(R.id.cnic), "3520212345671");
        ((Spinner) activity.findViewById(R.id.nofreport)).setSelection(2);
        type(activity.findViewById(R.id.Area), "Lahore City");
        type(activity.findViewById(R.id.clinic_name), "Public Test Dental Care");
        type(activity.findViewById(R.id.address), "12 Mall Road");
        activity.findViewById(R.id.Submit).performClick();
        waitFor(() -> latestDialog() instanceof AlertDialog);
        Dialog dialog = latestDialog();
        assertEquals("Quack Reported.", title(dialog));

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the OK click posted; only then is the splash screen
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Reading complaints needs an officer token, so the test logs in first and then finds the
        // stored complaint by its clinic name.
        Screens.logIn("officer", "secret1");
        ComplainModel stored = Screens.serverComplaint("Public Test Dental Care");
        assertEquals("Pending", stored.getStatus());
        assertEquals("Lahore City", stored.getQuackTehsilName());
        // Spinner position 2 is stored as the nature of report "Dentistry".
        assertEquals("Dentistry", stored.getNatuerofReport());
        assertEquals("03001234567", stored.getComplainerContactNo());

    }

    @Test
    public void withoutInternetComplaintSaysSo() {
        PublicActivity activity = open();
        // Going offline after open() leaves the loaded tehsils in place. Even with every field
        // empty, Submit then shows the no-internet dialog.
        Screens.setOnline(false);
        activity.findViewById(R.id.Submit).performClick();
        assertEquals("No internet access, Please try again later!", title(latestDialog()));
    }
}
