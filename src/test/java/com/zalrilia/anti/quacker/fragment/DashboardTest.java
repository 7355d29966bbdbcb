/*
 * Tests the dashboard: its counts of server and local reports, a login token the server refuses,
 * syncing locally saved reports, the retry offered when the server refuses a sync, exporting the
 * database, and searching the server's inspections by clinic name. Reports reach the server
 * through Screens.sendReport or stay on the device through SaveReports.save(). Their CreatedBy
 * value decides which local reports count as the logged-in user's. Most tests start from
 * Screens.officer(), whose reports carry CreatedBy "7" here.
 */
package com.zalrilia.anti.quacker.fragment;

import static com.zalrilia.anti.quacker.Screens.latestDialog;
import static com.zalrilia.anti.quacker.Screens.officer;
import static com.zalrilia.anti.quacker.Screens.sendReport;
import static com.zalrilia.anti.quacker.Screens.serverReports;
import static com.zalrilia.anti.quacker.Screens.title;
import static com.zalrilia.anti.quacker.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalrilia.anti.quacker.Database.SaveReports;
import com.zalrilia.anti.quacker.MainActivity;
import com.zalrilia.anti.quacker.R;
import com.zalrilia.anti.quacker.Screens;
import com.zalrilia.anti.quacker.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Only clinic, owner and creator are set; serverRefusalOffersRetry passes a null clinic to get
     * a report the server refuses.
     */
    static SaveReports report(String clinic, String createdBy) {
        SaveReports report = new SaveReports();
        report.ClinicName = clinic;
        report.ClinicOwner = "Rashid Ali";
        report.CreatedBy = createdBy;
        return report;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Searches the server's inspections by clinic name from the dashboard.
     */
    static void searchClinic(MainActivity main, String clinic) {
        ((Spinner) main.findViewById(R.id.SearchBy)).setSelection(3);
        // Spinner position 3 is the clinic-name search, recognised by its input layout becoming
        // visible.
        waitFor(() -> main.findViewById(R.id.ClinicNameLayout).getVisibility() == View.VISIBLE);
        // Search is tapped straight after typing, while the field still has the focus.
        EditText field = main.findViewById(R.id.ClinicName);
        field.requestFocus();
        field.setText(clinic);
        // The server answers later, so callers wait for the effect themselves.
        main.findViewById(R.id.Search).performClick();
    }

    static ViewInspectionsFragment results(MainActivity main, String clinic) {
        searchClinic(main, clinic);
        // The results replace the dashboard in the content frame only after the search answer has
        // arrived.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ViewInspectionsFragment);
        return (ViewInspectionsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void dashboardCountsLocalAndServerReports() {
        // Logs in as a second user and ignores the returned intent; the MainActivity built below
        // gets no intent from it.
        Screens.logIn("inspector", "secret3");
        SaveReports old = report("Counted Old Clinic", null);
        // An old CreationDate keeps this report out of today's count while it still counts in the
        // total.
        old.CreationDate = "2020-01-15 10:00:00.000";
        sendReport(old);
        sendReport(report("Counted New Clinic", null));
        // Two unsynced local reports with different CreatedBy values; the expected sync count of 1
        // means only one of them counts for this login.
        report("Unsynced Clinic", "9").save();
        report("Another Officer's Clinic", "7").save();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A total of 2 and a today count of 1 come from the two sent reports, one of them with the
        // old date.
        waitFor(() -> text(main, R.id.total).equals("2"));
        assertEquals("1", text(main, R.id.today));
        assertEquals("1", text(main, R.id.syncCount));
        assertEquals(View.VISIBLE, main.findViewById(R.id.syncButton).getVisibility());
    }

    @Test
    public void staleLoginIsRefusedByTheServer() {
        SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());
        // A token the server does not know, saved with the officer's other details and marked as
        // logged in, so MainActivity opens without logging in.
        pref.saveUserData("stale-token", "officer", "secret1", "Asad Khan", "District", "352", "7");
        pref.Saveloggedin("true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("Error 401 Unauthorized"));
        // The refused request leaves the total at 0.
        assertEquals("0", text(main, R.id.total));
    }

    @Test
    public void syncSendsEachUnsyncedReportWithItsActions() {
        MainActivity main = officer();
        for (String clinic : new String[]{"Synced First Clinic", "Synced Second Clinic"}) {
            SaveReports offline = report(clinic, "7");
            // The sealing memo "Premises Sealed" is expected back from the server as
            // PremisesSealed "Seal" after the sync.
            offline.SealingMemoNo = "Premises Sealed";
            offline.save();
        }
        // Opening a form and going back gives a fresh dashboard, whose sync count includes the
        // reports saved above.
        InspectionTest.newRecord(main);
        main.onBackPressed();
        // The dashboard's views are rebuilt on return, so the wait also covers the sync button not
        // existing yet.
        waitFor(() -> main.findViewById(R.id.syncButton) != null && text(main, R.id.syncCount).equals("2"));

        main.findViewById(R.id.syncButton).performClick();
        // The sync ends with an androidx AlertDialog, whose title tells success from failure.
        waitFor(() -> latestDialog() instanceof AlertDialog);
        assertEquals("Data Sync Successfully!", title(latestDialog()));
        assertEquals("0", text(main, R.id.syncCount));
        // A successful sync leaves no local reports for the officer.
        assertTrue(SaveReports.getAllReports("7").isEmpty());
        assertEquals("Seal", serverReports("Synced First Clinic").get(0).getPremisesSealed());
        assertEquals("Seal", serverReports("Synced Second Clinic").get(0).getPremisesSealed());
    }

    @Test
    public void serverRefusalOffersRetry() {
        MainActivity main = officer();
        // A report with no clinic name, which the server refuses on sync.
        report(null, "7").save();
        InspectionTest.newRecord(main);
        main.onBackPressed();
        waitFor(() -> main.findViewById(R.id.syncButton) != null && main.findViewById(R.id.syncButton).isShown());

        main.findViewById(R.id.syncButton).performClick();
        waitFor(() -> latestDialog() instanceof AlertDialog);
        Dialog refusal = latestDialog();
        assertEquals("Error!", title(refusal));
        assertEquals("Retry", ((AlertDialog) refusal).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", ((AlertDialog) refusal).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The refused report stays on the device and the sync button is enabled again for another
        // attempt.
        assertEquals(1, SaveReports.getAllReports("7").size());
        assertTrue(main.findViewById(R.id.syncButton).isEnabled());
    }

    @Test
    public void exportCopiesTheDatabaseAndSharesIt() {
        MainActivity main = officer();
        main.findViewById(R.id.export).performClick();
        // The copy is named after the officer's CreatedBy value and placed in Pictures/AQ, under
        // the storage root that officer() set.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AQ/aq_7.db");
        // Equal lengths show that the whole app database was copied.
        assertEquals(main.getDatabasePath("antiQuackery.db").length(), copy.length());
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser as EXTRA_INTENT and carries the file as a
        // content Uri from the app's FileProvider authority.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals("com.zalrilia.anti.quacker.fileprovider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("aq_7.db"));
    }

    @Test
    public void searchFindsTheServersInspections() {
        MainActivity main = officer();
        sendReport(report("Qurtaba Health", null));
        sendReport(report("Qurtaba Medicos", null));

        // A two-letter query is refused with two toasts, one for the minimum length and one for
        // the clinic name.
        searchClinic(main, "Qu");
        assertTrue(ShadowToast.showedToast("Please enter minimum 3 characters"));
        assertTrue(ShadowToast.showedToast("Please enter Clinic Name."));

        // Two results, the two clinics sent above; no other test here sends a clinic containing
        // "Qurtaba".
        ViewInspectionsFragment found = results(main, "Qurtaba");
        assertEquals(2, found.getView().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recyclerView)
                .getAdapter().getItemCount());
    }

    @Test
    public void searchWithoutMatchesSaysSo() {
        MainActivity main = officer();
        searchClinic(main, "No Such Clinic Anywhere");
        // No match gives only a toast: the dashboard stays in the content frame and the activity
        // stays open.
        waitFor(() -> ShadowToast.showedToast("No Inspection Found!"));
        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment);
    }
}
