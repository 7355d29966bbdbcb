/*
 * Tests the complaints screen. Complaints are saved on the server through the app's own
 * SaveComplain call, then the officer from Screens.officer() opens the list from the dashboard,
 * filters it with the toolbar's SearchView, and opens a row's popup to pick an action and save.
 * The helpers work in a chain: complaints() returns the RecyclerView, status() waits until a row
 * is laid out and returns its status text, open() clicks that row's card and returns the newest
 * dialog, and chooseAction() picks from the popup's action list. One server serves the whole run,
 * so each test uses quack names of its own and filters on them.
 */
package com.zalrilia.anti.quacker.fragment;

import static com.zalrilia.anti.quacker.Screens.latestDialog;
import static com.zalrilia.anti.quacker.Screens.officer;
import static com.zalrilia.anti.quacker.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrilia.anti.quacker.MainActivity;
import com.zalrilia.anti.quacker.Models.ComplainModel;
import com.zalrilia.anti.quacker.R;
import com.zalrilia.anti.quacker.Screens;
import com.zalrilia.anti.quacker.utils.ServerCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplainsTest {

    /**
     * Only the quack name varies; complainer, address, geo level and coordinates are fixed, and
     * the list builds each row's address from them.
     */
    static void complain(String quack) {
        ComplainModel complaint = new ComplainModel();
        complaint.setComplainerName("Bilal Ahmed");
        complaint.setQuackName(quack);
        complaint.setQuackAddress("Main Bazaar");
        complaint.setQuackGeoLvlId("354");
        complaint.setQuackLatitude(31.5497);
        complaint.setQuackLongitude(74.3436);
        Screens.Saved saved = new Screens.Saved();
        // Saved acts as the generic-result callback here, and await fails the test if the server
        // answers with an exception.
        ServerCalls.getInstance().SaveComplain(complaint, saved);
        saved.await();
    }

    /**
     * Opens the complaints and filters them by the quack name's start.
     */
    static RecyclerView complaints(MainActivity main, String query) {
        main.findViewById(R.id.complains).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ViewComplainsFragment);
        View list = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        // Waits for both rows and the search item, since the query can only be set once the
        // toolbar menu holds it; setQuery with submit false then filters through the query-text
        // change alone.
        waitFor(() -> rows.getAdapter().getItemCount() > 0 && toolbar.getMenu().findItem(R.id.action_search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        return rows;
    }

    static Dialog open(RecyclerView rows, int position) {
        // Waiting through status() first makes sure the row has a view holder before its card is
        // clicked.
        status(rows, position);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card).performClick();
        // If the click opened no dialog, this still returns whichever dialog was shown last.
        return latestDialog();
    }

    static void chooseAction(Dialog popup) {
        popup.findViewById(R.id.actions).performClick();
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        // Item index 2 is the action the test later expects the server to hold as "Warning
        // Issued".
        shadowOf(actions).clickOnItem(2);
        // Dismissing and idling runs the work the click posted, so the popup holds the choice
        // before Save is tapped.
        actions.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView status(RecyclerView rows, int position) {
        // A view holder exists only for a laid-out row, so this waits for it instead of reading
        // null.
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.status);
    }

    @Test
    public void complaintsShowTheirStatusAndFilterByQuackName() {
        MainActivity main = officer();
        complain("Listed Hakeem");
        complain("Listed Bone Setter");
        complain("Other Quack");
        RecyclerView rows = complaints(main, "listed");
        // Of the three complaints, the two whose names start with "Listed" remain, so the
        // lowercase query matches regardless of case.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        TextView status = status(rows, 0);
        // A new complaint shows as Pending, in the exact colour checked next.
        assertEquals("Pending", status.getText().toString());
        assertEquals(Color.parseColor("#C62828"), status.getCurrentTextColor());
        // The row shows the stored "Main Bazaar" followed by ", Model Town", which the complaint's
        // own fields do not contain.
        assertEquals("Main Bazaar, Model Town", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.address)).getText().toString());
    }

    @Test
    public void addressingAComplaintMarksItAddressed() {
        MainActivity main = officer();
        complain("Addressed Dispensary");
        complain("Addressed Dispensary Annex");
        RecyclerView rows = complaints(main, "Addressed Disp");
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        Dialog popup = open(rows, 0);
        // Saving before any action is chosen is refused with a toast.
        popup.findViewById(R.id.Save).performClick();
        assertTrue(ShadowToast.showedToast("Please select action!"));

        chooseAction(popup);
        // Save is tapped straight after typing, while the remarks still have the focus.
        EditText remarks = popup.findViewById(R.id.remarks);
        remarks.requestFocus();
        remarks.setText("Warned in person");
        popup.findViewById(R.id.Save).performClick();
        // The server's confirmation arrives on the looper, hence the wait for its toast.
        waitFor(() -> ShadowToast.showedToast("Updated Successfully!"));

        // The row changes to Addressed, with a different colour from a pending row.
        waitFor(() -> status(rows, 0).getText().toString().equals("Addressed"));
        assertEquals(Color.parseColor("#2E7D32"), status(rows, 0).getCurrentTextColor());
        // Read back from the server to check that the status, the chosen action and the typed
        // remarks were all sent.
        ComplainModel addressed = Screens.serverComplaint("Addressed Dispensary");
        assertEquals("Addressed", addressed.getStatus());
        assertEquals("Warning Issued", addressed.getActions().get(0).getnAME());
        assertEquals("Warned in person", addressed.getRemarks());

        // Tapping an addressed row opens no new dialog, so the count of shown dialogs stays the
        // same.
        int shown = ShadowDialog.getShownDialogs().size();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // The next complaint starts with no action and no remarks of its own.
        popup = open(rows, 1);
        popup.findViewById(R.id.Save).performClick();
        // Checks the latest toast rather than any toast, because the earlier refusal for the first
        // row would also match.
        assertEquals("Please select action!", ShadowToast.getTextOfLatestToast());
        chooseAction(popup);
        popup.findViewById(R.id.Save).performClick();
        waitFor(() -> status(rows, 1).getText().toString().equals("Addressed"));
        // The remarks typed for the first complaint are not sent with this one.
        assertNull(Screens.serverComplaint("Addressed Dispensary Annex").getRemarks());
    }
}
