/*
 * Robolectric tests of the inspections list. Each test seeds reports through the shared Screens
 * and DashboardTest helpers, opens the list with results(main, query), then drives the toolbar
 * search or a row's buttons. Each test then checks the list, the toasts, or what serverReports and
 * the local SaveReports store hold. The row helper is the common way in. Reinspection, de-seal and
 * image preview open another fragment or a dialog, so the tests wait on the fragment in
 * content_frame or on latestDialog before acting.
 */
package com.zalrilia.anti.quacker.fragment;

import static com.zalrilia.anti.quacker.Screens.latestDialog;
import static com.zalrilia.anti.quacker.Screens.officer;
import static com.zalrilia.anti.quacker.Screens.photo;
import static com.zalrilia.anti.quacker.Screens.sendReport;
import static com.zalrilia.anti.quacker.Screens.serverReports;
import static com.zalrilia.anti.quacker.Screens.waitFor;
import static com.zalrilia.anti.quacker.fragment.DashboardTest.report;
import static com.zalrilia.anti.quacker.fragment.DashboardTest.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrilia.anti.quacker.Database.Geolvl;
import com.zalrilia.anti.quacker.Database.SaveReports;
import com.zalrilia.anti.quacker.MainActivity;
import com.zalrilia.anti.quacker.R;
import com.zalrilia.anti.quacker.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewInspectionsTest {

    /**
     * Gives the item view at an adapter position, waiting first because
     * findViewHolderForAdapterPosition returns null until a holder is bound there.
     */
    static View row(ViewInspectionsFragment list, int position) {
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void toolbarSearchKeepsClinicNamesStartingWithTheQuery() {
        MainActivity main = officer();
        sendReport(report("Filter Alpha Clinic", null));
        sendReport(report("Filter Beta Clinic", null));
        // Both clinics start with "Filter", so the list shows two rows before the toolbar search
        // narrows it.
        ViewInspectionsFragment list = results(main, "Filter");
        Toolbar toolbar = list.getView().findViewById(R.id.toolbar);
        // The search item is looked up only once the menu holds it; getActionView would otherwise
        // be called on null.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);

        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("filter b", false);
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Filter Beta Clinic", ((android.widget.TextView) row(list, 0).findViewById(R.id.ClinicName)).getText());
    }

    @Test
    public void reinspectionCarriesTheOldReportsId() throws IOException {
        MainActivity main = officer();
        sendReport(report("Reinspected Clinic", null));
        // The stored report's server id, which the re-inspection must later name as its parent.
        String oldId = serverReports("Reinspected Clinic").get(0).getServerID();
        // Inspect replaces content_frame with an InspectionFragment prefilled from this row's
        // report, as the two asserts below check.
        row(results(main, "Reinspected Clinic"), 0).findViewById(R.id.Inspect).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof InspectionFragment);
        InspectionFragment form = (InspectionFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("Reinspected Clinic", form.clinic_name.getText().toString());
        assertEquals("Rashid Ali", form.name.getText().toString());

        InspectionTest.fillAndSubmit(form, "Reinspected Clinic");
        // The re-inspection arrives as a second report under the same clinic name, and index 1 is
        // taken as the newer one.
        waitFor(() -> serverReports("Reinspected Clinic").size() == 2);
        assertEquals(oldId, serverReports("Reinspected Clinic").get(1).getParentID());

        // Kept offline, the re-inspection keeps the old report's id in its local row.
        waitFor(() -> latestDialog() instanceof AlertDialog);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The post-submit dialog's positive button leads back to DashboardFragment before the list
        // is searched again.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment);
        row(results(main, "Reinspected Clinic"), 0).findViewById(R.id.Inspect).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof InspectionFragment);
        // Offline, the second submit is read back from the local store through
        // SaveReports.getAllReports("7") rather than from the server.
        Screens.setOnline(false);
        InspectionTest.fillAndSubmit((InspectionFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame), "Reinspected Clinic");
        assertEquals(oldId, SaveReports.getAllReports("7").get(0).getParentID());
    }

    @Test
    public void desealNeedsAPhotoAndClearsTheSeal() throws IOException {
        MainActivity main = officer();
        // The server marks a report that carries an action named "Premises Sealed" as sealed, and
        // that is what shows the Deseal button.
        SaveReports sealed = report("Sealed Clinic", null);
        Geolvl seal = new Geolvl();
        seal.setnAME("Premises Sealed");
        sealed.setActions(List.of(seal));
        sendReport(sealed);
        // The same object is sent again under a second name, so searching "Sealed Clinic" lists
        // two sealed rows; the second is used at the end.
        sealed.ClinicName = "Sealed Clinic Annex";
        sendReport(sealed);
        ViewInspectionsFragment list = results(main, "Sealed Clinic");
        View deseal = row(list, 0).findViewById(R.id.Deseal);
        assertEquals(View.VISIBLE, deseal.getVisibility());

        deseal.performClick();
        Dialog popup = latestDialog();
        // Saving before a photo is attached must be refused with a toast.
        popup.findViewById(R.id.Save).performClick();
        assertTrue(ShadowToast.showedToast("Please attach de-seal image!"));
        // photo() attaches an image through the cdImage view and waits until the fragment's
        // cd_Image_value is set, which Save then sends.
        photo(popup.findViewById(R.id.cdImage), () -> list.cd_Image_value != null);
        popup.findViewById(R.id.Save).performClick();
        waitFor(() -> ShadowToast.showedToast("Updated Successfully!"));

        assertEquals("Deseal", serverReports("Sealed Clinic").get(0).getPremisesSealed());
        // After the de-seal, the row's Deseal button must go from visible to gone.
        waitFor(() -> row(list, 0).findViewById(R.id.Deseal).getVisibility() == View.GONE);

        // The next inspection needs a photo of its own.
        row(list, 1).findViewById(R.id.Deseal).performClick();
        // Row 1 gets no photo, so a value left from row 0 in cd_Image_value would wrongly let this
        // save through.
        latestDialog().findViewById(R.id.Save).performClick();
        // The latest toast's text is read instead of showedToast, because the same text was
        // already shown earlier in this test.
        assertEquals("Please attach de-seal image!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personImageComesFromTheServer() {
        MainActivity main = officer();
        SaveReports portrait = report("Portrait Clinic", null);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 40x40 bitmap compressed as JPEG at quality 90 gives real image bytes to send
        // Base64 as the person image.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        portrait.setPersonImage(Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT));
        sendReport(portrait);

        row(results(main, "Portrait Clinic"), 0).findViewById(R.id.ImagePreview).performClick();
        Dialog shown = latestDialog();
        // The dialog's content view holds the ImageView as its first child.
        ImageView image = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        // The server keeps PersonImage as a file served under Uploads/Images/, so the drawable
        // appears only once that load finishes.
        waitFor(() -> image.getDrawable() != null);
        assertNotNull(serverReports("Portrait Clinic").get(0).getPersonImage());
    }
}
