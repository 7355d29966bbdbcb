/*
 * Shows the server's complaint list in a searchable RecyclerView and lets the user mark one
 * complaint as addressed. LoadComplains fills cList in place, which is the list the adapter was
 * built on, so one notifyDataSetChanged shows the rows. Tapping a row calls onComplainSelected,
 * which opens a dialog with a multi-select of action names from Geolvl.getAll() and a remarks box;
 * MarktoSpinnerListener keeps the ticked names as one comma-joined string. Submit runs
 * validatePopup, which maps those names back to Geolvl objects in Serveractions, then posts the
 * id, actions, status and remarks and updates the tapped row locally on success.
 */
package com.zalrilia.anti.quacker.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrilia.anti.quacker.Database.Geolvl;
import com.zalrilia.anti.quacker.MainActivity;
import com.zalrilia.anti.quacker.Models.ComplainGetModel;
import com.zalrilia.anti.quacker.Models.ComplainModel;
import com.zalrilia.anti.quacker.Models.GenericResponseForm;
import com.zalrilia.anti.quacker.MultiSelectionSpinner;
import com.zalrilia.anti.quacker.MyDividerItemDecoration;
import com.zalrilia.anti.quacker.R;
import com.zalrilia.anti.quacker.ViewComplainsAdapter;
import com.zalrilia.anti.quacker.utils.ServerCalls;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ViewComplainsFragment extends Fragment implements ViewComplainsAdapter.ViewComplainsAdapterListener {
    private RecyclerView recyclerView;
    private ViewComplainsAdapter mAdapter;
    private SearchView searchView;
    FragmentManager fragmentManager;
    AlertDialog alertDialog;
    ComplainModel selectedComplain;
    /**
     * Index of the tapped row, taken from onComplainSelected.
     */
    int position = 0;
    String RemarksValue = null;
    EditText Remarks;
    String complainID = null, remarks_value = null;

    /**
     * True while the action dialog is on screen; onComplainSelected creates and shows a new dialog
     * only when it is false, and Close or a successful save sets it back.
     */
    Boolean isShowing = false;

    MultiSelectionSpinner Markto;
    /**
     * Comma-joined names of the ticked actions, e.g. "A,C"; null when nothing is ticked or when a
     * new complaint is selected, which validatePopup treats as no choice.
     */
    String MarktoValue = null;
    private ArrayAdapter<String> MarktoArray;
    private MultiSelectionSpinner.MultiSpinnerListener MarktoSelected = new MarktoSpinnerListener();
    /**
     * The Geolvl records loaded by MarkToInitiate for the open dialog; validatePopup matches the
     * ticked names against them.
     */
    List<Geolvl> actions = new ArrayList<>();
    /**
     * Backing list handed to the adapter; it is cleared and refilled rather than replaced, so the
     * adapter keeps the same reference.
     */
    List<ComplainModel> cList = new ArrayList<>();
    /**
     * The Geolvl objects sent with the status update, rebuilt by each validatePopup call.
     */
    List<Geolvl> Serveractions = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called, so the search action
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_inspection, container, false);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        // The fragment's own toolbar becomes the activity's action bar, which is where the options
        // menu with the search field is inflated.
        MainActivity.main.setSupportActionBar(toolbar);
        recyclerView = v.findViewById(R.id.recyclerView);
        fragmentManager = getFragmentManager();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.main);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(MainActivity.main, DividerItemDecoration.VERTICAL, 36));
        // The adapter gets cList itself, so LoadComplains only has to refill that list and notify.
        mAdapter = new ViewComplainsAdapter(MainActivity.main, cList, this);
        recyclerView.setAdapter(mAdapter);
        // The fetch runs each time the view is created, e.g. on return from the back stack, and
        // replaces whatever cList held.
        LoadComplains();
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        SearchManager searchManager = (SearchManager) MainActivity.main.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(MainActivity.main.getComponentName()));
        // Lets the expanded search field take the full toolbar width instead of the default limit.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both submit and every keystroke filter the adapter, so rows narrow as the user
                // types; returning false leaves the SearchView's default handling in place.
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // The search item expands its own action view, so the click is consumed here with
            // nothing more to do.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onComplainSelected(ComplainModel listItem, int pos) {
        selectedComplain = listItem;
        complainID = listItem.getId().toString();
        position = pos;
        // Choices and remarks made for an earlier complaint don't carry over to this one.
        MarktoValue = null;
        remarks_value = null;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.main);
        LayoutInflater inflater = (LayoutInflater) MainActivity.main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.complain_action_popup, null);
        TextView title = dialogView.findViewById(R.id.title);
        Button Save = dialogView.findViewById(R.id.Save);
        Button close = dialogView.findViewById(R.id.Close);
        Markto = dialogView.findViewById(R.id.actions);
        EditText remarks = dialogView.findViewById(R.id.remarks);
        // Remarks are read only when the box loses focus, and a disabled box keeps the previous
        // value. Empty text becomes null, so no blank remark is sent.
        remarks.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus || !remarks.isEnabled())
                return;
            remarks_value = remarks.length() == 0 ? null : remarks.getText().toString();
        });
        // A fresh adapter for each dialog, so names from an earlier dialog don't pile up in the
        // selector.
        MarktoArray = new ArrayAdapter<String>(MainActivity.main, android.R.layout.simple_spinner_item);
        MarkToInitiate();
        title.setText(listItem.getQuackName());
        dialogBuilder.setView(dialogView);
        // Not cancelable, so only Close or a successful save removes the dialog.
        dialogBuilder.setCancelable(false);
        if (!isShowing) {
            alertDialog = dialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            isShowing = true;
        }
        // Taking focus from the remarks lets their listener copy what is still being typed.
        Save.setOnClickListener(view -> {
            remarks.clearFocus();
            Submit();
        });
        close.setOnClickListener(view -> {
            alertDialog.dismiss();
            isShowing = false;
        });
    }

    /**
     * Reads complainID, Serveractions and remarks_value as the dialog left them; when
     * validatePopup fails nothing is sent and the dialog stays open for another try.
     */
    void Submit() {
        if (validatePopup()) {
            final ProgressDialog PD = new ProgressDialog(MainActivity.main);
            PD.setMessage("Updating Status, Please Wait...");
            PD.show();
            ComplainModel statusUpdate = new ComplainModel();
            // complainID came from getId().toString(), so parsing it back gives the same integer.
            statusUpdate.setId(Integer.parseInt(complainID));
            statusUpdate.setActions(Serveractions);
            statusUpdate.setStatus("Addressed");
            statusUpdate.setRemarks(remarks_value);
            ServerCalls.getInstance().SaveComplainStatus(statusUpdate, new ServerCalls.OnGenericResult() {
                @Override
                public void onSuccess(GenericResponseForm response) {
                    PD.dismiss();
                    // A reply with no body, one flagged as an exception, and a failed call each
                    // keep the dialog open and only show a toast.
                    if (response != null) {
                        if (!response.getIsException()) {
                            alertDialog.dismiss();
                            isShowing = false;
                            // The tapped row is marked addressed locally instead of reloading the
                            // list from the server.
                            selectedComplain.setStatus("Addressed");
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(MainActivity.main, "Updated Successfully!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(MainActivity.main, response.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    } else {
                        Toast.makeText(MainActivity.main, "Response is null", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    PD.dismiss();
                    Toast.makeText(MainActivity.main, errorMessage, Toast.LENGTH_LONG).show();

                }
            });
        }
    }

    /**
     * Fails only when no action is ticked. Otherwise it splits MarktoValue on commas and adds
     * every Geolvl whose name equals a piece; e.g. "A,C" against actions named A, B and C yields
     * the A and C records, and two records both named A would both be added. A name that matches
     * nothing is dropped without failing validation.
     */
    public boolean validatePopup() {
        boolean valid = true;

        if (MarktoValue == null) {
            Toast.makeText(MainActivity.main, "Please select action!", Toast.LENGTH_SHORT).show();
            valid = false;
        } else {
            // Cleared first so that a retry after a failed save doesn't send the actions twice.
            Serveractions.clear();
            String[] selectedNames = MarktoValue.split(",");
            if (selectedNames.length > 0) {
                for (int i = 0; i < selectedNames.length; i++) {
                    {
                        for (int j = 0; j < actions.size(); j++) {
                            if (selectedNames[i].equals(actions.get(j).getnAME())) {
                                Serveractions.add(actions.get(j));
                            }
                        }
                    }
                }
            }
        }
        return valid;
    }

    void MarkToInitiate() {
        // Actions are reread for each dialog, so the selector reflects what Geolvl returns now.
        actions = Geolvl.getAll();
        if (actions != null) {
            if (actions.size() > 0) {
                for (int i = 0; i < actions.size(); i++) {
                    // Records without a name are left out of the selector, so spinner positions
                    // need not line up with indexes in actions; matching in validatePopup goes by
                    // name for that reason.
                    if (actions.get(i).getnAME() == null) continue;
                    MarktoArray.add(actions.get(i).getnAME());
                }
                Markto.setAdapter(MarktoArray, false, MarktoSelected);
            } else {
                Toast.makeText(MainActivity.main, "No action available", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(MainActivity.main, "Action list not found", Toast.LENGTH_SHORT).show();
        }
    }

    private void LoadComplains() {
        final ProgressDialog PD = new ProgressDialog(MainActivity.main);
        PD.setMessage("Fetching Complains, Please Wait...");
        // The user can't dismiss this dialog; it blocks the screen until the call succeeds or
        // fails.
        PD.setCancelable(false);
        PD.show();
        ServerCalls.getInstance().GetComplains(new ServerCalls.OnGetComplainResult() {
            @Override
            public void onSuccess(ComplainGetModel complains) {
                PD.dismiss();
                // An empty result keeps whatever rows cList already holds and only shows a toast.
                if (complains.getData().size() != 0) {
                    cList.clear();
                    cList.addAll(complains.getData());
                    mAdapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(MainActivity.main, "No Complains Found!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                PD.dismiss();
                Toast.makeText(MainActivity.main, errorMessage, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Rebuilds MarktoValue from the whole selection each time the spinner reports, so it mirrors
     * the current ticks; selected[i] lines up with position i in MarktoArray.
     */
    class MarktoSpinnerListener implements MultiSelectionSpinner.MultiSpinnerListener {

        @Override
        public void onItemsSelected(boolean[] selected) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    stringBuilder.append(MarktoArray.getItem(i));
                    stringBuilder.append(",");
                }
            }
            // Drops the trailing comma: ticks on positions 0 and 2 of "A","B","C" build "A,C,"
            // which becomes "A,C", while no ticks give "" and then null.
            MarktoValue = StringUtils.removeEnd(stringBuilder.toString(), ",");
            if (MarktoValue.equals(""))
                MarktoValue = null;
        }
    }


}
