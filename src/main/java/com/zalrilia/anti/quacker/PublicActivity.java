/*
 * Collects a public complaint about a quack through a form and sends it to the server. Each text
 * field copies its text into a matching *_value field only when it loses focus, so validate and
 * SubmitRecord read those cached values and not the widgets. The tehsil list is fetched
 * asynchronously at start, and the Area box turns typed text into a tehsil id only when the text
 * matches a loaded name. Submit checks the app's connectivity flag, disables itself, validates,
 * and then sends a ComplainModel. The button is re-enabled when validation fails or when the
 * server replies.
 */
package com.zalrilia.anti.quacker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalrilia.anti.quacker.Models.ComplainModel;
import com.zalrilia.anti.quacker.Models.GenericResponseForm;
import com.zalrilia.anti.quacker.Models.TehsilDistrictResponse;
import com.zalrilia.anti.quacker.utils.ServerCalls;

import java.util.List;

public class PublicActivity extends AppCompatActivity {

    EditText name,clinic_name,address,cnic,phone;
    Spinner nofreport;
    AutoCompleteTextView Area;
    Button Submit;

    /**
     * Cached form values written by the focus listeners. Null means the field was empty or never
     * left. Area_value holds a tehsil id, not the typed text.
     */
    String name_value=null,clinic_name_value=null,address_value=null,cnic_value=null,Area_value=null,phone_value=null;
    String nature_value;
    /**
     * Set by the tehsil callback. It stays null until the server replies, and the Area listener's
     * loop allows for that.
     */
    List<TehsilDistrictResponse> TehsilsList;
    /**
     * Starts as an empty array so it is never null before the tehsils load.
     */
    String[] tehsilNames=new String[0];

    /**
     * Stays null until tehsils load with at least one entry. Until then the Area box has no
     * suggestions.
     */
    CustomerAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publicfragment);

        // Keeps the keyboard closed when the screen opens, even though a field may take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        name =findViewById(R.id.name);
        clinic_name=findViewById(R.id.clinic_name);
        address=findViewById(R.id.address);
        nofreport=findViewById(R.id.nofreport);
        cnic=findViewById(R.id.cnic);
        phone=findViewById(R.id.phone);
        Area=findViewById(R.id.Area);
        Submit=findViewById(R.id.Submit);

        // Index 0 is a prompt, not a category. The item listener maps it to a null nature_value,
        // so validate rejects a report with no category picked.
        String[] textArray = { "Select nature of report", "General Quack", "Dentistry","Homeopathic","Tibb","Pharmacy/Medical Store",
                                "Laboratory","Maternity Home","Bone Setter","Beauty Parlor","Barber","Massage Center","Physiotherapist Center"
        };
        ArrayAdapter<String> natureAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, textArray);
        nofreport.setAdapter(natureAdapter);

        // Only starts the request. The list arrives later, so any text typed into Area before then
        // cannot match and is cleared.
        initializeTehsils();

        // A value is captured only on focus loss. dispatchTouchEvent clears focus on a touch
        // outside the field, so tapping Submit runs this listener before the click reads
        // cnic_value. A disabled field keeps its previous value.
        cnic.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (cnic.isEnabled()) {
                    if (cnic.length() != 0) {
                        cnic_value = cnic.getText().toString();
                    } else {
                        cnic_value = null;
                    }
                }
            }
        });

        phone.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (phone.isEnabled()) {
                    if (phone.length() != 0) {
                        phone_value = phone.getText().toString();
                    } else {
                        phone_value = null;
                    }
                }
            }
        });

        name.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (name.isEnabled()) {
                    if (name.length() != 0) {
                        name_value = name.getText().toString();
                    } else {
                        name_value = null;
                    }
                }
            }
        });

        clinic_name.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (clinic_name.isEnabled()) {
                    if (clinic_name.length() != 0) {
                        clinic_name_value = clinic_name.getText().toString();
                    } else {
                        clinic_name_value = null;
                    }
                }
            }
        });
        address.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (address.isEnabled()) {
                    if (address.length() != 0) {
                        address_value = address.getText().toString();
                    } else {
                        address_value = null;
                    }
                }
            }
        });
        nofreport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the spinner's current selection rather than the position argument.
                // Position 0, the prompt, gives null.
                if (nofreport.getSelectedItemPosition() != 0)
                    nature_value = nofreport.getSelectedItem().toString();
                else
                    nature_value = null;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do Nothing
            }
        });

        // Done clears focus, which runs the Area focus listener below and so checks the text.
        // Returning false lets the default Done handling go on.
        Area.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Area.clearFocus();
            }
            return false;
        });
        // On focus loss the typed text must equal a tehsil name exactly, including case.
        // Area_value stores that tehsil's id, not its name. Empty text clears Area_value.
        Area.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                String selected = Area.getText().toString();
                String comparedName=null;

                if (!selected.equals("")) {
                    // Accept the typed text only if it matches a loaded tehsil name
                    for (int i = 0; TehsilsList != null && i < TehsilsList.size(); ++i) {
                        comparedName=TehsilsList.get(i).getName();
                        if (selected.equals(comparedName)) {
                            Area_value = TehsilsList.get(i).getId();
                            Area.clearFocus();
                            break;
                        }
                    }
                    // comparedName holds the last name compared, so it equals the text only after a
                    // match. If the list is null or empty, comparedName stays null and any typed text
                    // is cleared.
                    if (!selected.equals(comparedName)) {
                        Area_value = null;
                        Area.setText("");
                        Area.clearFocus();
                    }
                } else {
                    // Empty text leaves the box as it is and only drops the id.
                    Area_value = null;
                }
            } else {
                // Gaining focus opens the suggestion list straight away, before anything is typed.
                Area.showDropDown();
            }
        });

        // Disabling first stops a second tap from sending a duplicate while a request is in
        // flight. validate re-enables the button only when the button stays on this screen.
        Submit.setOnClickListener(v->{
            // The connectivity flag is read from AppController. This screen does not check the
            // network itself.
            if (AppController.getInstance().hasinternetAccess) {
                Submit.setEnabled(false);
                if (validate()) {
                    SubmitRecord();
                } else {
                    Submit.setEnabled(true);
                }
            } else {
                NoInternet();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Checks every rule instead of stopping at the first failure, so all problems are reported
     * together, and returns true only when none failed. Name, nature, area, clinic name and
     * address are required. Phone and CNIC are optional, but each must pass its format check when
     * given.
     */
    public boolean validate(){
        boolean valid=true;
            if (name_value==null) {
                Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
                valid = false;
            }
            // A phone number must be exactly 11 characters long and start with "03". An
            // 11-character entry beginning "03" passes. A 10-character entry fails, and so does an
            // 11-character entry beginning "04".
            if (phone_value!=null&&(!phone_value.startsWith("03")||phone_value.length()!=11)) {
                Toast.makeText(this, "Please enter valid phone number", Toast.LENGTH_SHORT).show();
                valid = false;
            }
            // Only the length is checked, so any 13 characters pass. The error appears on the
            // field itself rather than as a toast.
            if (cnic_value!=null&& cnic_value.length()!=13){
                cnic.setError("Please enter valid CNIC");
                valid=false;
            }
            if (nature_value==null) {
                Toast.makeText(this, "Please select quack name", Toast.LENGTH_SHORT).show();
                valid = false;
            }
            if (Area_value==null) {
                Toast.makeText(this, "Please enter quack area", Toast.LENGTH_SHORT).show();
                valid = false;
            }
            if (clinic_name_value==null) {
                Toast.makeText(this, "Please enter clinic name", Toast.LENGTH_SHORT).show();
                valid = false;
            }
            if (address_value==null) {
                Toast.makeText(this, "Please enter clinic address", Toast.LENGTH_SHORT).show();
                valid = false;
            }
        return valid;
    }

    /**
     * Builds a ComplainModel from the cached values and sends it. The progress dialog cannot be
     * cancelled, so the user waits for one of the two callbacks. Each callback dismisses the
     * dialog and re-enables Submit.
     */
    public void SubmitRecord(){
        ProgressDialog PD=new ProgressDialog(this);
        PD.setMessage("Submitting Complain, Please Wait...");
        PD.setCancelable(false);
        PD.show();
        ComplainModel cm = new ComplainModel();
        cm.setComplainerName(name_value);
        cm.setComplainerContactNo(phone_value);
        cm.setComplainerCnic(cnic_value);
        cm.setQuackName(clinic_name_value);
        cm.setQuackAddress(address_value);
        // Sends the tehsil id resolved by the Area listener, not the name shown in the box.
        cm.setQuackGeoLvlId(Area_value);
        cm.setNatuerofReport(nature_value);
        ServerCalls.getInstance().SaveComplain(cm, new ServerCalls.OnGenericResult() {
            @Override
            public void onSuccess(GenericResponseForm response) {
                PD.dismiss();
                Submit.setEnabled(true);
                // A reply can arrive and still carry the exception flag. In that case the server's
                // message is shown as an error, and the user stays on the form to retry.
                if (!response.getIsException()) {
                    new AlertDialog.Builder(PublicActivity.this)
                            .setTitle("Quack Reported.")
                            .setMessage("Thank you for being a responsible citizen.")
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog, which) -> {
                                dialog.dismiss();
                                startActivity(new Intent(PublicActivity.this,SplashActivity.class));
                            })
                            .show();
                } else {
                    new AlertDialog.Builder(PublicActivity.this)
                            .setTitle("ERROR")
                            .setMessage(response.getMessage())
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                            .show();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                PD.dismiss();
                Submit.setEnabled(true);
                new AlertDialog.Builder(PublicActivity.this)
                        .setTitle("ERROR")
                        .setMessage(errorMessage)
                        .setCancelable(false)
                        .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                        .show();
            }
        });
    }

    /**
     * The only button closes this activity and every activity below it in the task through
     * finishAffinity. The app cannot be used again until it is restarted.
     */
    void NoInternet() {
        new AlertDialog.Builder(PublicActivity.this)
                .setTitle("No internet access, Please try again later!")
                .setCancelable(false)
                .setPositiveButton("Ok", (dialog, which) -> {
                    dialog.dismiss();
                    finishAffinity();
                })
                .show();
    }

    /**
     * On success it stores the list and binds a CustomerAdapter to Area. An empty list binds no
     * adapter and clears Area_value. A null list only sets TehsilsList. A failure shows a toast
     * and leaves Area without suggestions, so no area can be accepted and validate keeps failing.
     */
    private void initializeTehsils() {
        ServerCalls.getInstance().GetTehsil(new ServerCalls.OnGeoResult() {
            @Override
            public void onSuccess(List<TehsilDistrictResponse> districtList) {
                TehsilsList = districtList;
                if (TehsilsList != null) {
                    if (TehsilsList.size() > 0) {
                        tehsilNames = new String[TehsilsList.size()];
                        for (int i = 0; i < TehsilsList.size(); i++) {
                            // Null names become "UNDEFINED" in tehsilNames. The Area adapter is built
                            // from TehsilsList itself.
                            if (TehsilsList.get(i).getName() != null)
                                tehsilNames[i] = TehsilsList.get(i).getName();
                            else
                                tehsilNames[i] = "UNDEFINED";
                        }
                        adapter = new CustomerAdapter(PublicActivity.this, TehsilsList);
                        Area.setAdapter(adapter);
                    } else
                        Area_value = null;
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                Toast.makeText(PublicActivity.this, "Error Loading Areas", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Clear focus and hide the keyboard when touching outside the focused EditText
        if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // The raw coordinates are screen positions, which match the global visible rect. A
                // touch inside the focused field keeps both focus and the keyboard.
                if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // Always passes the event on. This is why Submit still gets its click after focus has been
        // cleared and the value has been captured.
        return super.dispatchTouchEvent( event );
    }

}
