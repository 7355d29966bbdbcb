/*
 * Runs the dashboard screen: it shows server totals, counts the locally saved reports still
 * waiting to be synced, uploads them, searches inspections on the server and exports the local
 * database. onCreateView binds the views, loads pending reports through updateEntry and wires
 * every listener. Syncing is a callback loop: SaveUnsyncData calls sendData for the report at
 * CurrentIndex, and each server success advances the index and calls SaveUnsyncData again.
 * Searching relies on the spinner setting searchby_value and on focus listeners storing field
 * values, which Search forces by clearing focus before validate and LoadInspections read them.
 */
package com.zalrilia.anti.quacker.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalrilia.anti.quacker.AppController;
import com.zalrilia.anti.quacker.Database.Geolvl;
import com.zalrilia.anti.quacker.Database.SaveReports;
import com.zalrilia.anti.quacker.MainActivity;
import com.zalrilia.anti.quacker.Models.GenericResponseForm;
import com.zalrilia.anti.quacker.Models.SearchModel;
import com.zalrilia.anti.quacker.Models.item;
import com.zalrilia.anti.quacker.R;
import com.zalrilia.anti.quacker.SharedPref;
import com.zalrilia.anti.quacker.utils.ServerCalls;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pending-report list and sync position shared by the sync methods, plus one text field,
 * layout and captured value for each search key.
 */
public class DashboardFragment extends Fragment {

    /**
     * Set to the instance whose view was created most recently.
     */
    public static DashboardFragment df;
    TextView syncCount,total,today;
    Button syncButton;
    ImageView export;
    Button NewRecord;
    ProgressDialog PD;

    String createdBy = null;
    FragmentManager fragmentManager;
    /**
     * Reports for createdBy, reloaded by updateEntry; the sync loop walks it by CurrentIndex and
     * the sync button reads its size.
     */
    public List<SaveReports> InsUnsyc;
    /**
     * Index of the next report to send; it is advanced only after a server success and reset to 0
     * by updateEntry.
     */
    Integer CurrentIndex = 0;
    String authorization = null;

    Spinner SearchBy;
    Button Search;

    EditText RegistrationNo;
    LinearLayout RegistrationNoLayout;
    EditText DoctorName;
    LinearLayout DoctorNameLayout;
    EditText OwnerCnic;
    LinearLayout OwnerCnicLayout;
    EditText OwnerPhone;
    LinearLayout OwnerPhoneLayout;
    EditText ClinicName;
    LinearLayout ClinicNameLayout;
    EditText OwnerName;
    LinearLayout OwnerNameLayout;

    /**
     * Server key chosen in the spinner; null until an item is selected, after onNothingSelected,
     * and after a search that returns results.
     */
    String searchby_value = null;
    /**
     * Each of these values is set by its field's focus listener only when the text has at least 3
     * characters; otherwise it stays null and validate rejects that key.
     */
    String RegistrationNo_value = null;
    String DoctorName_value = null;
    String OwnerCnic_value = null;
    String OwnerPhone_value = null;
    String ClinicName_value = null;
    String OwnerName_value = null;

    /**
     * Every Geolvl record, loaded once per view creation; sendData matches memo entries against
     * their names. serveractions is rebuilt for each report that has a memo.
     */
    List<Geolvl> actions = new ArrayList<>();
    List<Geolvl> serveractions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // One dialog per view, shared by the button handler, sendData and finishSync for the whole
        // sync run.
        PD = new ProgressDialog(getActivity());
        syncButton = view.findViewById(R.id.syncButton);
        syncCount = view.findViewById(R.id.syncCount);
        export = view.findViewById(R.id.export);
        NewRecord = view.findViewById(R.id.NewRecord);

        RegistrationNo = view.findViewById(R.id.RegistrationNo);
        DoctorName = view.findViewById(R.id.DoctorName);
        OwnerCnic = view.findViewById(R.id.OwnerCnic);
        OwnerPhone = view.findViewById(R.id.OwnerPhone);
        ClinicName = view.findViewById(R.id.ClinicName);
        OwnerName = view.findViewById(R.id.OwnerName);

        RegistrationNoLayout = view.findViewById(R.id.RegistrationNoLayout);
        DoctorNameLayout = view.findViewById(R.id.DoctorNameLayout);
        OwnerCnicLayout = view.findViewById(R.id.OwnerCnicLayout);
        OwnerPhoneLayout = view.findViewById(R.id.OwnerPhoneLayout);
        ClinicNameLayout = view.findViewById(R.id.ClinicNameLayout);
        OwnerNameLayout = view.findViewById(R.id.OwnerNameLayout);

        Search = view.findViewById(R.id.Search);
        SearchBy = view.findViewById(R.id.SearchBy);

        total = view.findViewById(R.id.total);
        today = view.findViewById(R.id.today);


        df = this;
        fragmentManager = MainActivity.main.getSupportFragmentManager();
        // Token with a "bearer " prefix, passed as-is to GetCounts().
        authorization = "bearer " + new SharedPref(MainActivity.main).GetToken();
        // Chooses which local reports are counted and synced; exportDB reads the same value again
        // to name its output file.
        createdBy = new SharedPref(getActivity()).GetCreatedBy();
        actions = Geolvl.getAll();
        // Counts are requested, and Search is made visible, only while AppController reports
        // network access at view creation.
        if (AppController.getInstance().hasinternetAccess) {
           getCounts();
            Search.setVisibility(View.VISIBLE);
        }
        // Must run before the sync button can be pressed, because its handler reads
        // InsUnsyc.size().
        updateEntry();


        SearchBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Clears every stored value and field text, so a value typed for the previous key
                // is never sent under the new one.
                resetter();
                // The display labels must match the spinner entries exactly. The server keys they
                // map to must match the strings checked in searchValue() and validate(). A label not
                // listed here keeps its display text, searchValue() then returns "", and validate() lets
                // it through.
                searchby_value = SearchBy.getSelectedItem().toString();
                // setVisible takes registration, doctor, CNIC, phone, clinic, owner name in that
                // order; for example, "Owner Name" shows only the last layout.
                if (searchby_value.equals("Owner Name")) {
                    setVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
                    searchby_value = "ClinicOwner";
                } else if (searchby_value.equals("Owner Phone No.")) {
                    setVisible(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
                    searchby_value = "Phone";
                } else if (searchby_value.equals("Owner CNIC No.")) {
                    setVisible(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                    searchby_value = "Cnic";
                } else if (searchby_value.equals("Clinic Name")) {
                    setVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
                    searchby_value = "ClinicName";
                } else if (searchby_value.equals("Doctor Name")) {
                    setVisible(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
                    searchby_value = "DocterName";
                } else if (searchby_value.equals("Registration No.")) {
                    setVisible(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                    searchby_value = "PMDCNo";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // A null key makes validate refuse the search.
                searchby_value = null;
            }
        });

        // A search value is captured only when its field loses focus, which Search makes happen
        // for text still being typed. Fewer than 3 characters clears the value, so validate()
        // rejects the search.
        RegistrationNo.setOnFocusChangeListener((v, hasFocus) -> {
            // A disabled field never records a value. For example, "ab" leaves
            // RegistrationNo_value null and shows a toast, while "abc" stores "abc".
            if (!hasFocus && RegistrationNo.isEnabled()) {
                if (RegistrationNo.length() >= 3) {
                    RegistrationNo_value = RegistrationNo.getText().toString();
                } else {
                    RegistrationNo_value = null;
                    Toast.makeText(MainActivity.main, "Please enter minimum 3 characters", Toast.LENGTH_SHORT).show();
                }


            }

        });
        DoctorName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && DoctorName.isEnabled()) {
                if (DoctorName.length() >= 3) {
                    DoctorName_value = DoctorName.getText().toString();
                } else {
                    DoctorName_value = null;
                    Toast.makeText(MainActivity.main, "Please enter minimum 3 characters", Toast.LENGTH_SHORT).show();
                }


            }

        });
        OwnerCnic.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && OwnerCnic.isEnabled()) {
                if (OwnerCnic.length() >= 3) {
                    OwnerCnic_value = OwnerCnic.getText().toString();
                } else {
                    OwnerCnic_value = null;
                    Toast.makeText(MainActivity.main, "Please enter minimum 3 characters", Toast.LENGTH_SHORT).show();
                }


            }

        });
        OwnerPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && OwnerPhone.isEnabled()) {
                if (OwnerPhone.length() >= 3) {
                    OwnerPhone_value = OwnerPhone.getText().toString();
                } else {
                    OwnerPhone_value = null;
                    Toast.makeText(MainActivity.main, "Please enter minimum 3 characters", Toast.LENGTH_SHORT).show();
                }

            }

        });
        ClinicName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && ClinicName.isEnabled()) {
                if (ClinicName.length() >= 3) {
                    ClinicName_value = ClinicName.getText().toString();
                } else {
                    ClinicName_value = null;
                    Toast.makeText(MainActivity.main, "Please enter minimum 3 characters", Toast.LENGTH_SHORT).show();
                }


            }

        });
        OwnerName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && OwnerName.isEnabled()) {
                if (OwnerName.length() >= 3) {
                    OwnerName_value = OwnerName.getText().toString();
                } else {
                    OwnerName_value = null;
                    Toast.makeText(MainActivity.main, "Please enter minimum 3 characters", Toast.LENGTH_SHORT).show();
                }
            }

        });
        NewRecord.setOnClickListener(view1 -> {
            // Clears AppController.Inspection, then swaps in a new InspectionFragment; the
            // back-stack entry makes Back return to this dashboard.
            AppController.Inspection = null;
            fragmentManager.beginTransaction().replace(R.id.content_frame, new
                    InspectionFragment(), "InspectionFragment").addToBackStack("InspectionFragment").commit();
        });


        Search.setOnClickListener(view12 -> {
            // Clearing focus fires the focused field's listener, so text still being typed is
            // stored before validate reads it.
            if (view.findFocus() != null) view.findFocus().clearFocus();
            // Validation runs before the network check, so missing-input toasts appear even
            // offline.
            if (validate()) {
                if (AppController.getInstance().hasinternetAccess) {
                  LoadInspections();
                } else {
                    Toast.makeText(MainActivity.main, "No Internet Access!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        export.setOnClickListener(v -> {
            exportDB();
        });
        syncButton.setOnClickListener(v -> {
            // The button stays disabled for the run; only sendData's error paths enable it again.
            syncButton.setEnabled(false);
            PD.setTitle("Syncing Record, Please wait...");
            // Starts at 0 of the pending count, for example "Progress : 0/3".
            PD.setMessage("Progress : 0/" + InsUnsyc.size());
            PD.setCancelable(false);
            PD.show();
            SaveUnsyncData();
        });


        return view;
    }


    /**
     * One step of the sequential upload. For three reports, indices 0, 1 and 2 are sent in list
     * order, each only after the previous success, and index 3 equals the size and ends the run. A
     * Retry from sendData's error dialog calls this without changing CurrentIndex, so the same
     * report is sent again.
     */
    void SaveUnsyncData() {
        if (CurrentIndex < InsUnsyc.size()) {
            sendData(InsUnsyc.get(CurrentIndex), String.valueOf(CurrentIndex));
        } else {
            // Dismisses progress, reloads the pending list and count and resets CurrentIndex
            // before the success dialog is shown.
            finishSync();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.main);

            // set title
            alertDialogBuilder.setTitle("Data Sync Successfully!");

            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    /**
     * Ends a completed run; reloading through updateEntry refreshes the count and hides the sync
     * button when nothing is pending or the device is offline.
     */
    void finishSync() {
        PD.dismiss();
        updateEntry();

    }

    /**
     * Reloads pending reports for createdBy and resets CurrentIndex to 0 so the next run starts at
     * the head of the new list. The sync button shows only when at least one report is pending and
     * network access is reported.
     */
    void updateEntry() {
        InsUnsyc = SaveReports.getAllReports(createdBy);
        syncCount.setText(InsUnsyc.size() + "");
        CurrentIndex = 0;

        if (InsUnsyc.size() > 0 && AppController.getInstance().hasinternetAccess) {
            syncButton.setVisibility(View.VISIBLE);
        } else {
            syncButton.setVisibility(View.GONE);
        }

    }

    void sendData(SaveReports SL, String pos) {
        // Shows how many reports have finished; while the second of three is sent it reads
        // "Progress : 1/3".
        PD.setMessage("Progress : " + CurrentIndex + "/" + InsUnsyc.size());
        if (!PD.isShowing()) {
            PD.show();
        }
        // Map the comma-separated sealing memo entries to known actions by name
        if (SL.getSealingMemoNo() != null) {
            // The shared list is cleared first so actions from the previous report are not sent
            // with this one. When the memo is null, setActions is not called for this report.
            serveractions.clear();
            // Entries are compared with equals and not trimmed, so "A, B" yields " B", which
            // matches only a name that has the same leading space. A name listed twice is added
            // twice.
            String[] memoEntries = SL.getSealingMemoNo().split(",");
            if (memoEntries.length > 0) {
                for (int i = 0; i < memoEntries.length; i++) {
                    for (int j = 0; j < actions.size(); j++) {
                        if (memoEntries[i].equals(actions.get(j).getnAME())) {
                            serveractions.add(actions.get(j));
                        }

                    }
                }
            }
            SL.setActions(serveractions);
        }
        // The callbacks continue the loop: success advances it, and an exception flag or a failure
        // stops it with a dialog.
        ServerCalls.getInstance().Registration(SL, new ServerCalls.OnRegistrationlResult() {
            @Override
            public void onSuccess(GenericResponseForm stats) {
                // A response without the exception flag counts as accepted. The local record is
                // updated by id before the index moves on.
                if (!stats.getIsException()) {
                    SaveReports.UpdateData(String.valueOf(SL.getId()));
                    CurrentIndex += 1;
                    SaveUnsyncData();
                } else {
                    // Server-reported error: the loop stops at the current index. Retry resends
                    // the same report; Cancel reloads the list and resets the index.
                    PD.dismiss();
                    syncButton.setEnabled(true);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.main);
                    // set title
                    alertDialogBuilder.setTitle("Error!");

                    // set dialog message
                    alertDialogBuilder.setMessage(stats.getMessage());
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("Retry", (dialog, id) -> SaveUnsyncData())
                            .setNegativeButton("Cancel", (dialog, which) -> {
                                dialog.cancel();
                                updateEntry();
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }

            }

            @Override
            public void onFailed(int errorCode, final String errorMessage) {
                // Request failure: after Ok the list is reloaded and the index reset, so the next
                // run starts from the first report still pending.
                PD.dismiss();
                syncButton.setEnabled(true);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.main);

                // set title
                alertDialogBuilder.setTitle(errorMessage);

                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                updateEntry();
                                CurrentIndex = 0;
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });


    }


    /**
     * Copies the app database into Pictures/AQ as aq_<createdBy>.db, then offers it through the
     * share sheet. An IOException is logged and shown, and nothing is shared.
     */
    private void exportDB() {

        try {
            // Target folder is AQ under the public Pictures directory; mkdirs runs only when the
            // folder is missing, and a false result stops the export with a toast.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/AQ");
            boolean success = true;
            if (!folder.exists()) {
                success = folder.mkdirs();
            }
            if (success) {
                // Source is the app database file named antiQuackery.db.
                File dbFile = new File(MainActivity.main.getDatabasePath("antiQuackery.db").getAbsolutePath());


                String outFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/AQ" + File.separator + "aq_" + new SharedPref(getActivity()).GetCreatedBy() + ".db";

                // Both streams are closed when the copy ends, also when it fails
                try (FileInputStream fis = new FileInputStream(dbFile);
                     OutputStream output = new FileOutputStream(outFileName)) {
                    // Transfer bytes from the input file to the output file
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    while ((length = fis.read(buffer)) > 0) {
                        output.write(buffer, 0, length);
                    }
                    output.flush();
                }
                // Reached only when the copy finished without an IOException.
                shareFile(new File(outFileName));

            } else {
                Toast.makeText(MainActivity.main, "Failed to create directory", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Log.e("dbBackup:", "Export failed", e);
            Toast.makeText(MainActivity.main, "Export failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }    // exportDB

    private void shareFile(File file) {
        // The authority string must match the FileProvider declared in the app manifest, or
        // getUriForFile throws IllegalArgumentException.
        Uri u = FileProvider.getUriForFile(MainActivity.main, "com.zalrilia.anti.quacker.fileprovider", file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, u);
        shareIntent.setType("text/*");
        startActivity(Intent.createChooser(shareIntent, "Share File"));
    }


    /**
     * Sends the bearer token built in onCreateView; on success with non-null data it fills the
     * total and today views, and on failure it shows the error in a toast.
     */
    void getCounts(){
        ServerCalls.getInstance().GetCounts(authorization, new ServerCalls.OnCountResult() {
            @Override
            public void onSuccess(GenericResponseForm stats) {
                if(stats.getData() != null) {
                    total.setText(stats.getData().getTotalCount() + "");
                    today.setText(stats.getData().getTodaysCount() + "");
                }
            }

            @Override
            public void onFailed(int errorCode, final String errorMessage) {

                Toast.makeText(MainActivity.main, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clears the six stored search values and the text of all six fields; it runs on every spinner
     * selection.
     */
    void resetter() {
        RegistrationNo_value = null;
        DoctorName_value = null;
        OwnerCnic_value = null;
        OwnerPhone_value = null;
        ClinicName_value = null;
        OwnerName_value = null;

        RegistrationNo.setText(null);
        DoctorName.setText(null);
        OwnerCnic.setText(null);
        OwnerPhone.setText(null);
        ClinicName.setText(null);
        OwnerName.setText(null);

    }

    /**
     * Parameters follow the field order registration, doctor, CNIC, phone, clinic, owner name;
     * each takes a View visibility constant.
     */
    void setVisible(int r, int d, int oc, int op, int c, int on) {

        RegistrationNoLayout.setVisibility(r);
        DoctorNameLayout.setVisibility(d);
        OwnerCnicLayout.setVisibility(oc);
        OwnerPhoneLayout.setVisibility(op);
        ClinicNameLayout.setVisibility(c);
        OwnerNameLayout.setVisibility(on);

    }

    /**
     * Builds a one-filter, one-sort query for the chosen key and, on a non-empty result, opens the
     * inspection list screen.
     */
    private void LoadInspections() {
        // A local dialog that shadows the field PD, so a sync dialog is not touched by a search.
        final ProgressDialog PD = new ProgressDialog(MainActivity.main);
        PD.setMessage("Fetching Inspections, Please Wait...");
        PD.setCancelable(false);
        PD.show();
        List<item> filters = new ArrayList<item>();
        List<item> sorts = new ArrayList<item>();
        final item filter = new item();
        // One "contains" filter on the selected server key. searchValue() supplies its value.
        filter.setFunction("contains");
        filter.setName(searchby_value);
        filter.setType("string");
        filter.setValue(searchValue(searchby_value));
        filters.add(filter);

        // Results are ordered by ClinicName ascending.
        final item sort = new item();
        sort.setName("ClinicName");
        sort.setSort("asc");
        sorts.add(sort);

        SearchModel searchModel = new
                SearchModel();
        // Requests page 0 with up to 1000 rows; no further pages are fetched.
        searchModel.setPageSize(1000);
        searchModel.setPage(0);
        searchModel.setFilters(filters);
        searchModel.setSorts(sorts);



        ServerCalls.getInstance().GetInspections(searchModel, new ServerCalls.OnGetInspectionResult() {
            @Override
            public void onSuccess(List<SaveReports> inspections) {
                PD.dismiss();
                if (inspections.size() != 0) {
                    // Replaces the shared AppController.InspectionList contents with this result
                    // before ViewInspectionsFragment is shown.
                    AppController.InspectionList.clear();
                    AppController.InspectionList.addAll(inspections);

                    // Clears the chosen key once results are shown.
                    searchby_value = null;
                    fragmentManager.beginTransaction().replace(R.id.content_frame, new
                            ViewInspectionsFragment(), "ViewInspectionFragment").addToBackStack("ViewInspectionFragment").commit();
                } else {
                    PD.dismiss();

                    // An empty result, like a failure, shows a toast and stays on the dashboard.
                    Toast.makeText(MainActivity.main,
                            "No Inspection Found!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                PD.dismiss();
                Toast.makeText(MainActivity.main, errorMessage, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Maps a server key to its stored field value; for example, "Cnic" returns OwnerCnic_value. A
     * key outside the six gives "".
     */
    String searchValue(String search) {
        if (search.equals("ClinicOwner")) {
            return OwnerName_value;
        } else if (search.equals("Phone")) {
            return OwnerPhone_value;
        } else if (search.equals("Cnic")) {
            return OwnerCnic_value;
        } else if (search.equals("ClinicName")) {
            return ClinicName_value;
        } else if (search.equals("DocterName")) {
            return DoctorName_value;
        } else if (search.equals("PMDCNo")) {
            return RegistrationNo_value;
        }

        return "";
    }

    /**
     * Returns false with a toast when no key is chosen or when the chosen key's stored value is
     * null. Only the field for the selected key is checked, and any other non-null key passes.
     */
    public boolean validate() {
        boolean valid = true;
        if (searchby_value != null) {
            if (searchby_value.equals("ClinicOwner") && OwnerName_value == null) {
                Toast.makeText(getContext(), "Please enter Owner Name.", Toast.LENGTH_SHORT).show();

                valid = false;
            } else if (searchby_value.equals("Phone") && OwnerPhone_value == null) {
                Toast.makeText(getContext(), "Please enter Owner Phone No.", Toast.LENGTH_SHORT).show();

                valid = false;
            } else if (searchby_value.equals("Cnic") && OwnerCnic_value == null) {
                Toast.makeText(getContext(), "Please enter Owner CNIC No.", Toast.LENGTH_SHORT).show();

                valid = false;
            } else if (searchby_value.equals("ClinicName") && ClinicName_value == null) {
                Toast.makeText(getContext(), "Please enter Clinic Name.", Toast.LENGTH_SHORT).show();

                valid = false;
            } else if (searchby_value.equals("DocterName") && DoctorName_value == null) {
                Toast.makeText(getContext(), "Please enter Doctor Name.", Toast.LENGTH_SHORT).show();

                valid = false;
            } else if (searchby_value.equals("PMDCNo") && RegistrationNo_value == null) {
                Toast.makeText(getContext(), "Please enter Registration No.", Toast.LENGTH_SHORT).show();

                valid = false;
            }
        } else {
            Toast.makeText(getContext(), "Please select search by", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }


}
