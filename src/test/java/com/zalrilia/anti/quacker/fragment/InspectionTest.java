/*
 * Tests the inspection form that the dashboard's NewRecord button opens. A blank submit is
 * refused, and a complete sealing inspection is stored by the server when online or kept in the
 * local database when offline. When the app has no location, the inspection is sent without one.
 * fillAndSubmit fills the form field by field, takes its three photos through Screens.photo, and
 * picks "Premises Sealed" as the action before submitting. DashboardTest reuses newRecord to leave
 * the dashboard and return to a fresh one.
 */
package com.zalrilia.anti.quacker.fragment;

import static com.zalrilia.anti.quacker.Screens.officer;
import static com.zalrilia.anti.quacker.Screens.photo;
import static com.zalrilia.anti.quacker.Screens.serverReports;
import static com.zalrilia.anti.quacker.Screens.title;
import static com.zalrilia.anti.quacker.Screens.type;
import static com.zalrilia.anti.quacker.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrilia.anti.quacker.AppController;
import com.zalrilia.anti.quacker.Database.SaveReports;
import com.zalrilia.anti.quacker.MainActivity;
import com.zalrilia.anti.quacker.R;
import com.zalrilia.anti.quacker.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InspectionTest {

    static InspectionFragment newRecord(MainActivity main) {
        // Waits for the form to replace the dashboard and returns it, so callers can reach its
        // fields directly.
        main.findViewById(R.id.NewRecord).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof InspectionFragment);
        return (InspectionFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Fills a sealing inspection of the clinic and submits it.
     */
    static void fillAndSubmit(InspectionFragment form, String clinic) throws IOException {
        ((Spinner) form.getView().findViewById(R.id.nofreport)).setSelection(1);
        // Text fields are filled through Screens.type, so each one is read when it loses focus.
        type(form.name, "Rashid Ali");
        type(form.clinic_name, clinic);
        type(form.address, "5 Canal Road");
        // The last field keeps the focus, as when Submit is tapped straight after typing.
        form.cnic.requestFocus();
        form.cnic.setText("3520212345671");
        // Each photo waits for its base64 field, so the next step starts only after the image was
        // taken in.
        photo(form.clinicImage, () -> form.clinic_image_64 != null);
        // Answering yes for action taken lets Markto open the list of actions.
        form.action_yes.performClick();
        form.Markto.performClick();
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        // The first entry must be "Premises Sealed", the memo that the server stores as
        // PremisesSealed "Seal".
        assertEquals("Premises Sealed", actions.getListView().getAdapter().getItem(0));
        shadowOf(actions).clickOnItem(0);
        // Dismissing the list and waiting for MarktoValue makes sure the choice is recorded before
        // the remaining photos.
        actions.dismiss();
        waitFor(() -> "Premises Sealed".equals(form.MarktoValue));
        photo(form.sealedImage, () -> form.sealed_image_64 != null);
        photo(form.FormImage, () -> form.form_image_64 != null);
        // nature_report comes from the report-type spinner set first; the blank-form test shows
        // that a missing one is refused.
        waitFor(() -> form.nature_report != null);
        form.submit_btn.performClick();
    }

    @Test
    public void incompleteInspectionIsRefused() {
        MainActivity main = officer();
        InspectionFragment form = newRecord(main);
        // Submitting a blank form shows several refusals at once, as toasts and as field errors.
        form.submit_btn.performClick();
        assertTrue(ShadowToast.showedToast("Please select nature of report"));
        assertTrue(ShadowToast.showedToast("Please enter cnic/phone or attach person image"));
        assertTrue(ShadowToast.showedToast("Please Attach Clinic Image"));
        assertEquals("Please enter owner name", form.name.getError().toString());
        assertEquals("Please select action taken", form.action_no.getError().toString());
        // The form stays on screen and no report is saved locally.
        assertSame(form, main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertTrue(SaveReports.getAllReports("7").isEmpty());
    }

    @Test
    public void onlineInspectionIsStoredByTheServer() throws IOException {
        MainActivity main = officer();
        fillAndSubmit(newRecord(main), "Online Shifa Clinic");
        // The save ends with an androidx AlertDialog, whose title is checked next.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals("Record Save Successfully!", title(ShadowDialog.getLatestDialog()));

        SaveReports stored = serverReports("Online Shifa Clinic").get(0);
        assertEquals("Seal", stored.getPremisesSealed());
        assertEquals("Premises Sealed", stored.getActions().get(0).getnAME());
        // CreatedBy and the location code come from the officer's login, and the latitude from the
        // location that officer() simulated.
        assertEquals("7", stored.getCreatedBy());
        assertEquals("352", stored.getLocationCode());
        assertEquals(31.52, stored.getLatitude(), 0.001);
        // The server holds the images as names ending in .jpg.
        assertTrue(stored.getClinicImage().endsWith(".jpg"));
        assertTrue(stored.getFormImage().endsWith(".jpg"));
    }

    @Test
    public void onlineInspectionBeforeALocationFix() throws IOException {
        InspectionFragment form = newRecord(officer());
        // Clearing the app's location after the form opened makes the submit run without one, and
        // the server then keeps the latitude null.
        AppController.location = null;
        fillAndSubmit(form, "Unlocated Clinic");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertNull(serverReports("Unlocated Clinic").get(0).getLatitude());
    }

    @Test
    public void offlineInspectionIsKeptLocally() throws IOException {
        MainActivity main = officer();
        // The app's network callbacks are told the network was lost before the form is filled.
        Screens.setOnline(false);
        fillAndSubmit(newRecord(main), "Offline Care Clinic");
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment);
        assertTrue(ShadowToast.showedToast("Record added successfully!"));
        assertEquals("1", ((TextView) main.findViewById(R.id.syncCount)).getText().toString());

        // Opens the app's database file directly to see the row as the app wrote it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("antiQuackery.db").getPath(), null, 0);
        try (Cursor row = db.rawQuery("SELECT ClinicName, Sync, SealingMemoNo, CreatedBy FROM InspectionForm", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Offline Care Clinic", row.getString(0));
            // Sync 0 marks the row as not yet sent, and the dashboard's sync count of 1 counts
            // that row.
            assertEquals(0, row.getInt(1));
            assertEquals("Premises Sealed", row.getString(2));
            assertEquals("7", row.getString(3));
            // This row is the only one in InspectionForm.
            assertEquals(1, row.getCount());
        }
        assertTrue(serverReports("Offline Care Clinic").isEmpty());
        // While offline, the sync button stays hidden even though a report is unsynced.
        assertEquals(View.GONE, main.findViewById(R.id.syncButton).getVisibility());

        // Back online, the form round trip rebuilds the dashboard, which then shows the sync
        // button again.
        Screens.setOnline(true);
        newRecord(main);
        main.onBackPressed();
        waitFor(() -> main.findViewById(R.id.syncButton) != null && main.findViewById(R.id.syncButton).isShown());
    }
}
