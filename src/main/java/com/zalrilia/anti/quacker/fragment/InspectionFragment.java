/*
 * Runs an inspection report form with text fields, a report-type spinner, an FIR-count spinner,
 * yes/no action radios, a multi-select list of actions and six camera photo slots. Typed text
 * reaches the `*_value` fields only when a field loses focus. Each photo goes from the camera to a
 * temp file, is compressed in the background, then is stored as a Base64 string in the matching
 * `*_64` field. On submit, chosen action names are matched to `Geolvl` rows and `validate()`
 * checks every rule. The record is then saved locally through ActiveAndroid with `Sync` 0, or sent
 * with `ServerCalls.Registration`, which falls back to the local save on failure.
 * `mCurrentPhotoPath` and `currentImage` carry state from capture to compression, and a non-null
 * `AppController.Inspection` prefills the form and supplies `ParentID`.
 */
package com.zalrilia.anti.quacker.fragment;

import static android.app.Activity.RESULT_OK;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.activeandroid.ActiveAndroid;
import com.bumptech.glide.Glide;
import com.zalrilia.anti.quacker.AppController;
import com.zalrilia.anti.quacker.Database.Geolvl;
import com.zalrilia.anti.quacker.Database.SaveReports;
import com.zalrilia.anti.quacker.MainActivity;
import com.zalrilia.anti.quacker.Models.GenericResponseForm;
import com.zalrilia.anti.quacker.MultiSelectionSpinner;
import com.zalrilia.anti.quacker.R;
import com.zalrilia.anti.quacker.SharedPref;
import com.zalrilia.anti.quacker.utils.ServerCalls;
import com.iceteck.silicompressorr.SiliCompressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The form's data lives in the `*_value`, `*_64` and `MarktoValue` fields, not in the views.
 * `submit()`, `SaveOffline()` and `validate()` read only those fields, so a view change counts
 * only once a listener has copied it across.
 */
public class InspectionFragment extends Fragment {

    //Edit texts
    EditText name,clinic_name, address,cnic,doctorName,doctorPMDCno,FIRNo,phone;
    //Buttons
    Button submit_btn;
    //Image uris
    private Uri ImageUri_p,ImageUri_C,ImageUri_s,ImageUri_f,ImageUri_cer,ImageUri_fir;
    /**
     * Content URI handed to the camera as the output target. The result is read back later by file
     * path from `mCurrentPhotoPath`, not through this URI.
     */
    Uri  capturedUri=null;
    //Strings
    String name_value=null;
    String clinic_name_value =null;
    String address_value =null;
    String action_taken_value =null;
    String cnic_value=null;
    String person_image_64=null;
    String certificate_image_64 =null;
    String clinic_image_64 =null;
    String sealed_image_64=null;
    String form_image_64 =null;
    /**
     * Null while the report spinner rests on its prompt at position 0, otherwise the chosen label
     * text.
     */
    String nature_report =null;
    String createdBy =null;
    String phone_value =null;
    String doctorName_value =null;
    String doctorPMDCno_value =null;
    String NoOfFIR_value =null;
    String FIRNo_value =null;
    String FIR_image_64 =null;
    /**
     * Comma-joined names of the chosen actions, for example "Premises Sealed,Fine", or null when
     * nothing is chosen.
     */
    String MarktoValue =null;
    /**
     * Server ID of the prefilled inspection, copied in `DoFillData()`. It stays null for a new
     * report and is sent or stored as the parent link.
     */
    String ParentID =null;
    //Integers
    private static final int CAMERA_REQUEST_1 = 1;
    private static final int CAMERA_REQUEST_2 = 2;
    private static final int CAMERA_REQUEST_3 = 3;
    private static final int CAMERA_REQUEST_4 = 4;
    private static final int CAMERA_REQUEST_5 = 5;
    private static final int CAMERA_REQUEST_6 = 6;
    /**
     * `createMediaFile()` makes a ".jpg" in Pictures when given this value and an ".mp4" in Movies
     * otherwise. Only this value is passed in the shown code.
     */
    private static final int TYPE_IMAGE = 1;
    Integer[] OffficersValue=new Integer[0];
    //Radio Buttons
    RadioButton action_yes,action_no;
    //Image Views
    ImageView ImagePreview_p,ImagePreview_C,ImagePreview_s,ImagePreview_f,ImagePreview_cer,FIRImagePreview;
    //Image Buttons
    ImageButton personImage,clinicImage,sealedImage,FormImage,certificateImage,AttachImage,FIRImage;
    //Dropdowns
    Spinner nofreport,NoOfFIR;
    //Multi Dropdown
    MultiSelectionSpinner Markto;
    //Radio Groups
    RadioGroup actionGroup;
    //Arrayadapters
    private ArrayAdapter<String> MarktoArray;
    //Strings
    String mCurrentPhotoPath;
    //Fragment Manager
    FragmentManager fragmentManager;
    //Layouts
    LinearLayout cer_lay,actionTakenLayout,firSection,sealimagelayout;
    //Offline models
    List<Geolvl> actions=new ArrayList<>();
    /**
     * `actions` holds every `Geolvl` row loaded by `MarkToInitiate()`. `Serveractions` is refilled
     * in `submit()` with the rows whose names match `MarktoValue`, and that list is what the
     * network path sends.
     */
    List<Geolvl> Serveractions=new ArrayList<>();  //for server



    /**
     * Binds the views, fills both spinners, prefills from `AppController.Inspection` when present,
     * loads the action list, then attaches every listener that keeps the value fields in step with
     * the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.inspectionfragment,container,false);

        name=view.findViewById(R.id.name);
        clinic_name =view.findViewById(R.id.clinic_name);
        address=view.findViewById(R.id.address);
        actionGroup=view.findViewById(R.id.actionGroup);
        action_yes =view.findViewById(R.id.action_yes);
        action_no =view.findViewById(R.id.action_no);
        actionTakenLayout =view.findViewById(R.id.actionTakenLayout);
        nofreport =view.findViewById(R.id.nofreport);
        cnic=view.findViewById(R.id.cnic);
        submit_btn =view.findViewById(R.id.Submit);

        personImage =view.findViewById(R.id.personImage);
        clinicImage =view.findViewById(R.id.clinicImage);
        sealedImage =view.findViewById(R.id.sealedImage);
        FIRImage =view.findViewById(R.id.FIRImage);
        FormImage =view.findViewById(R.id.FormImage);
        certificateImage =view.findViewById(R.id.certificateImage);

        cer_lay =view.findViewById(R.id.cer_lay);

        ImagePreview_p =view.findViewById(R.id.personImageImagePreview);
        ImagePreview_C =view.findViewById(R.id.clinicImageImagePreview);
        ImagePreview_s =view.findViewById(R.id.sealedImageImagePreview);
        ImagePreview_f =view.findViewById(R.id.FormImageImagePreview);
        ImagePreview_cer =view.findViewById(R.id.certificateImageImagePreview);
        FIRImagePreview =view.findViewById(R.id.FIRImagePreview);

        phone=view.findViewById(R.id.phone);
        NoOfFIR =view.findViewById(R.id.NoOfFIR);
        doctorName=view.findViewById(R.id.doctorName);
        doctorPMDCno=view.findViewById(R.id.doctorPMDCno);
        firSection =view.findViewById(R.id.firSection);
        FIRNo=view.findViewById(R.id.FIRNo);
        FIRImage =view.findViewById(R.id.FIRImage);

        Markto=view.findViewById(R.id.Markto);
        sealimagelayout =view.findViewById(R.id.sealimagelayout);

        // Position 0 is a prompt that the listener treats as no choice. The four labels "Beauty
        // Parlor", "Barber", "Massage Center" and "Physiotherapist Center" must match, character
        // for character, the strings tested in the listener below and in `validate()`.
        String[] textArray = { "Select nature of report","General Quack","Govt. employee involved in quackery","Dentistry","Homeopathic","Tibb","Pharmacy/Medical Store","Laboratory","Maternity Home","Bone Setter","Beauty Parlor", "Barber","Massage Center","Physiotherapist Center" };
        ArrayAdapter<String> natureAdapter = new ArrayAdapter<String>(MainActivity.main, android.R.layout.simple_spinner_dropdown_item, textArray);
        nofreport.setAdapter(natureAdapter);

        // Position 0 is again a prompt. Choosing "0" hides the FIR section, and any other count
        // shows it.
        String[] firCounts = { "Select No of FIRs","0","1", "2", "3", "4", "5","6","7","8","9","10" };
        ArrayAdapter<String> firCountAdapter = new ArrayAdapter<String>(MainActivity.main, android.R.layout.simple_spinner_dropdown_item, firCounts);
        NoOfFIR.setAdapter(firCountAdapter);

        fragmentManager= getFragmentManager();
        // Read once here and used only when a record is stored locally.
        createdBy = new SharedPref(getContext()).GetCreatedBy();
        // `DoFillData()` writes to views, so it must run after the `findViewById` calls above.
        if(AppController.Inspection!=null)
        {
            DoFillData();
        }

        // Created empty so that `MarkToInitiate()` can add the action names into it before it is
        // handed to the multi-select spinner.
        MarktoArray=new ArrayAdapter<String>(MainActivity.main,android.R.layout.simple_spinner_item);
        MarkToInitiate();

        // Tapping a preview opens the full image of that slot. The numbers match the request
        // codes.
        ImagePreview_p.setOnClickListener(v-> {loadPhoto(1);});
        ImagePreview_C.setOnClickListener(v-> {loadPhoto(2);});
        ImagePreview_s.setOnClickListener(v-> {loadPhoto(3);});
        ImagePreview_f.setOnClickListener(v-> {loadPhoto(4);});
        ImagePreview_cer.setOnClickListener(v-> {loadPhoto(5);});
        FIRImagePreview.setOnClickListener(v-> {loadPhoto(6);});

        // Taking focus from the field still being typed in lets its listener below copy the text.
        submit_btn.setOnClickListener(view1 ->{
            if (view.findFocus() != null) view.findFocus().clearFocus();
            submit();
        });

        // Each button starts a capture with its slot's request code, and the photo comes back
        // through `onActivityResult`.
        personImage.setOnClickListener(v-> {dispatchTakePictureIntent(CAMERA_REQUEST_1);});
        clinicImage.setOnClickListener(v-> {dispatchTakePictureIntent(CAMERA_REQUEST_2);});
        sealedImage.setOnClickListener(v-> {dispatchTakePictureIntent(CAMERA_REQUEST_3);});
        FormImage.setOnClickListener(v-> {dispatchTakePictureIntent(CAMERA_REQUEST_4);});
        certificateImage.setOnClickListener(v-> {dispatchTakePictureIntent(CAMERA_REQUEST_5);});
        FIRImage.setOnClickListener(v-> {dispatchTakePictureIntent(CAMERA_REQUEST_6);});

        // Each text field follows the same rule. Its value is copied only when focus leaves an
        // enabled field, and an empty field becomes null so that `validate()` treats it as
        // missing. Calling `setText` does not trigger these listeners.
        doctorName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && doctorName.isEnabled()) {
                if (doctorName.length()!= 0) {
                    doctorName_value = doctorName.getText().toString();
                } else {
                    doctorName_value = null;
                }
            }
        });

        doctorPMDCno.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && doctorPMDCno.isEnabled()) {
                if (doctorPMDCno.length()!= 0) {
                    doctorPMDCno_value = doctorPMDCno.getText().toString();
                } else {
                    doctorPMDCno_value = null;
                }
            }
        });

        cnic.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && cnic.isEnabled()) {
                if (cnic.length()!= 0) {
                    cnic_value = cnic.getText().toString();
                } else {
                    cnic_value = null;
                }
            }
        });

        phone.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && phone.isEnabled()) {
                if (phone.length()!= 0) {
                    phone_value = phone.getText().toString();
                } else {
                    phone_value = null;
                }
            }
        });

        FIRNo.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && FIRNo.isEnabled()) {
                if (FIRNo.length()!= 0) {
                    FIRNo_value = FIRNo.getText().toString();
                } else {
                    FIRNo_value = null;
                }
            }
        });

        name.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && name.isEnabled()) {
                if (name.length()!= 0) {
                    name_value = name.getText().toString();
                } else {
                    name_value = null;
                }

            }
        });

        clinic_name.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && clinic_name.isEnabled()) {
                if (clinic_name.length()!= 0) {
                    clinic_name_value = clinic_name.getText().toString();
                } else {
                    clinic_name_value = null;
                }
            }
        });

        address.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && address.isEnabled()) {
                if (address.length()!= 0) {
                    address_value = address.getText().toString();
                } else {
                    address_value = null;
                }
            }
        });

        // Keeps `nature_report` and the certificate section in step with the spinner.
        nofreport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view,
                                       int pos, long id) {
                // Get select item
                if (nofreport.getSelectedItemPosition() != 0) {
                    nature_report =nofreport.getSelectedItem().toString();
                    // Choosing "Barber" shows `cer_lay`, so `validate()` will demand a
                    // certificate. Choosing "Dentistry" hides it and drops any encoded
                    // certificate, so none is checked or sent.
                    if(nature_report.equals("Beauty Parlor") || nature_report.equals("Barber")||
                            nature_report.equals("Massage Center") || nature_report.equals("Physiotherapist Center")){
                        cer_lay.setVisibility(View.VISIBLE);
                    }
                    else{
                        cer_lay.setVisibility(View.GONE);
                        certificate_image_64 =null;
                    }


                }
                else {
                    // The prompt row counts as no choice. `validate()` then reports a missing
                    // nature of report.
                    nature_report =null;

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Keeps `NoOfFIR_value` and the FIR section in step with the count spinner.
        NoOfFIR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view,
                                       int pos, long id) {
                // Get select item
                if (NoOfFIR.getSelectedItemPosition() != 0) {
                    NoOfFIR_value = NoOfFIR.getSelectedItem().toString();
                    // A count of "2" shows the section. A count of "0" hides it and clears the FIR
                    // URI, its encoded image, the FIR number and the preview, so none of them is
                    // sent.
                    if(!NoOfFIR_value.equals("0")) {
                        firSection.setVisibility(View.VISIBLE);
                    }
                    else{
                        firSection.setVisibility(View.GONE);
                        ImageUri_fir=null;
                        FIR_image_64 =null;
                        FIRNo_value =null;
                        FIRImagePreview.setImageBitmap(null);
                    }


                }
                else {
                    // Going back to the prompt clears the count but leaves the section's
                    // visibility and FIR data as they were.
                    NoOfFIR_value =null;

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The stored value is the radio's label text. Both save paths and `validate()` compare it
        // with "Yes", so the yes button's label must be exactly that.
        action_yes.setOnClickListener(v ->{
            action_taken_value =action_yes.getText().toString();
            actionTakenLayout.setVisibility(View.VISIBLE);

        });
        // Choosing no hides the action section and drops the sealed and form images, so neither is
        // required or sent.
        action_no.setOnClickListener(v ->{
            action_taken_value =action_no.getText().toString();
            actionTakenLayout.setVisibility(View.GONE);

            sealed_image_64=null;
            form_image_64=null;

        });




        return  view;
    }

    /**
     * Builds the list of chosen actions, validates, and then saves either over the network or
     * locally.
     */
    void submit(){
        if(MarktoValue!=null){
            Serveractions.clear();
            // Each name is compared with every loaded `Geolvl` name. For "Premises Sealed,Fine",
            // each row whose name equals either part is added, and if two rows share a name both
            // are added.
            String[] selectedNames=MarktoValue.split(",");
            if(selectedNames.length>0){
                for(int i=0;i<selectedNames.length;i++){
                    for(int j=0;j<actions.size();j++){
                        if(selectedNames[i].equals(actions.get(j).getnAME())){
                            Serveractions.add(actions.get(j));
                        }
                    }
                }
            }

        }
        // Nothing is saved unless every rule passes. When a rule fails, its messages have already
        // been shown.
        if (validate()) {

            // The connectivity flag comes from `AppController`. When there is no access, the
            // report goes straight into local storage.
            if (!AppController.getInstance().hasinternetAccess) {

                SaveOffline();

            } else {


                // The dialog cannot be cancelled, so it stays up until a callback below dismisses
                // it.
                ProgressDialog PD = new ProgressDialog(MainActivity.main);
                PD.setMessage("Saving Record, Please Wait...");
                PD.setCancelable(false);
                PD.show();

                // This object is only a carrier for the network call and is never saved locally
                // here.
                SaveReports sr = new SaveReports();
                sr.setClinicOwner(name_value);


                // Optional identity fields are set only when present, because `validate()`
                // requires just one of cnic, phone or person image.
                if(cnic_value!=null){
                    sr.setCnic(cnic_value);
                }

                if(phone_value!=null){
                    sr.setPhone(phone_value);
                }

                if(person_image_64!=null){
                    sr.setPersonImage(person_image_64);
                }



                sr.setClinicName(clinic_name_value);
                sr.setAddress(address_value);
                sr.setClinicImage(clinic_image_64);
                sr.setNatuerofReport(nature_report);
                sr.setActionTaken(action_taken_value);
                // Without a known location, latitude and longitude are left unset.
                if(AppController.location!=null){
                    sr.setLatitude(AppController.location.getLatitude());
                    sr.setLongitude(AppController.location.getLongitude());
                }
                sr.setFIRCount(NoOfFIR_value);

                sr.setActions(Serveractions);

                if(ParentID!=null){
                    sr.setParentID(ParentID);
                }

                if(NoOfFIR_value!=null){
                    sr.setFIRCount(NoOfFIR_value);
                }

                if(certificate_image_64!=null){
                    sr.setCertificateImage(certificate_image_64);
                }

                if(FIR_image_64!=null){
                    sr.setFIRImage(FIR_image_64);
                }

                if(FIRNo_value!=null){
                    sr.setFIRNo(FIRNo_value);
                }
                if(doctorName_value!=null){
                    sr.setDoctorName(doctorName_value);
                }
                if(doctorPMDCno_value!=null){
                    sr.setDoctorPMDC(doctorPMDCno_value);
                }

                // Area code is taken from `AppController`.
                sr.setLocationCode(AppController.area);

                // The sealed and form images are sent only when the action taken is "Yes".
                // Otherwise any leftover values are left out.
                if (action_taken_value!=null &&action_taken_value.equals("Yes")) {

                    sr.setSealImage(sealed_image_64);
                    sr.setFormImage(form_image_64);



                }

                // On success with no exception flag, an alert confirms the save and its OK button
                // swaps the content frame to `DashboardFragment`. An exception flag only shows the
                // server message and keeps the form open. A failure shows the error and stores the
                // report locally.
                ServerCalls.getInstance().Registration(sr, new ServerCalls.OnRegistrationlResult() {
                    @Override
                    public void onSuccess(GenericResponseForm response) {

                        if (response.getIsException()) {

                            PD.dismiss();
                            Toast.makeText(MainActivity.main, response.getMessage(), Toast.LENGTH_LONG).show();

                        } else {

                            PD.dismiss();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.main);

                            alertDialogBuilder.setTitle("Record Save Successfully!");
                            alertDialogBuilder
                                    .setCancelable(false)
                                    .setPositiveButton("OK", (dialog, id) -> {
                                        dialog.dismiss();

                                        fragmentManager.beginTransaction().replace(R.id.content_frame, new DashboardFragment()).commit();

                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();

                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        PD.dismiss();
                        Toast.makeText(MainActivity.main, errorMessage, Toast.LENGTH_LONG).show();
                        // A failed upload is not lost. It is written locally with `Sync` 0,
                        // exactly as in the offline path.
                        SaveOffline();
                    }
                });
            }
        }

    }

    // WHEN APP IS OFFLINE AN APP IS NOT ABLE TO SAVE RECORD
    // SO IT GET SAVED HERE LOCALLY
    void SaveOffline() {
        // The single save runs inside an ActiveAndroid transaction. The transaction is marked
        // successful before the result is checked, and is then ended.
        ActiveAndroid.beginTransaction();
        SaveReports SR = new SaveReports();

        // The creation time is stamped to the millisecond in device local time, in the same
        // pattern the format string shows.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String date = df.format(Calendar.getInstance().getTime());


        SR.ClinicOwner = name_value;


        if(cnic_value!=null){
            SR.Cnic = cnic_value;
        }
        // Unlike the network path, null images are assigned directly here, which leaves those
        // columns null.
        SR.PersonImage = person_image_64;
        SR.ClinicName = clinic_name_value;
        SR.Address = address_value;
        SR.ClinicImage = clinic_image_64;
        SR.NatuerofReport = nature_report;
        if(phone_value!=null){
            SR.Phone = phone_value;

        }

        SR.ActionTaken = action_taken_value;
        if(AppController.location!=null){
            SR.Latitude = AppController.location.getLatitude();
            SR.Longitude = AppController.location.getLongitude();
        }

        SR.LocationCode = AppController.area;


        if(certificate_image_64!=null){
            SR.CertificateImage = certificate_image_64;
        }

        if(FIR_image_64!=null){
            SR.FIRImage = FIR_image_64;
        }

        if(FIRNo_value!=null){
            SR.FIRNo = FIRNo_value;
        }

        if(NoOfFIR_value!=null){
            SR.FIRCount = NoOfFIR_value;
        }
        if(doctorName_value!=null){
            SR.DoctorName = doctorName_value;
        }
        if(doctorPMDCno_value!=null){
            SR.DoctorPMDC = doctorPMDCno_value;
        }

        if (action_taken_value!=null &&action_taken_value.equals("Yes")) {

            SR.SealImage = sealed_image_64;
            SR.FormImage = form_image_64;
        }
        // Locally the chosen actions are kept as the comma-joined names in the sealing memo number
        // field. The network path sends matched `Geolvl` rows instead.
        if(MarktoValue!=null){
            SR.setSealingMemoNo(MarktoValue);
        }
        SR.ParentID = ParentID;

        SR.CreatedBy = createdBy;
        SR.CreationDate = date;

        // A `Sync` value of 0 marks the row as not yet sent to the server.
        SR.Sync = 0;
        // `save()` returns the new row ID, and the code treats -1 as a failed insert.
        long res = SR.save();
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
        if (res != -1) {
            Toast.makeText(MainActivity.main, "Record added successfully!", Toast.LENGTH_SHORT).show();
            // After a successful local save the form is replaced by the dashboard with the tag
            // "DashboardFragment". After a failure the form stays, so the user can retry.
            fragmentManager.beginTransaction().replace(R.id.content_frame, new DashboardFragment(),"DashboardFragment").commit();
        } else {
            Toast.makeText(MainActivity.main, "Failed, please retry!", Toast.LENGTH_SHORT).show();
        }
    }
    //Validation when submitting form
    public boolean validate() {
        // Every rule is checked, not just the first that fails, so all errors show at once. Once
        // any rule fails, `valid` stays false.
        boolean valid = true;

        // A certificate image is required only for the four report types that reveal `cer_lay`.
        if(nature_report ==null) {
            Toast.makeText(MainActivity.main,"Please select nature of report",Toast.LENGTH_LONG).show();
            valid = false;
        }
        else if((nature_report.equals("Beauty Parlor") || nature_report.equals("Barber")||
                nature_report.equals("Massage Center") || nature_report.equals("Physiotherapist Center"))&&certificate_image_64 ==null){
            Toast.makeText(MainActivity.main,"Please Attach Certificate Image",Toast.LENGTH_LONG).show();
            valid = false;
        }



        if (name_value ==null) {
            name.setError("Please enter owner name");
            valid = false;
        } else {
            name.setError(null);
        }

        if (clinic_name_value ==null) {
            clinic_name.setError("Please enter clinic name");
            valid = false;
        } else {
            clinic_name.setError(null);
        }

        // At least one of cnic, phone or person image is needed, and each one given must be well
        // formed. A 5-character cnic fails the 13-character rule. An 11-character phone starting
        // "03" passes, while a 10-character one, or one starting "3", fails.
        if (cnic_value ==null &&phone_value ==null && person_image_64 ==null) {
            Toast.makeText(MainActivity.main,"Please enter cnic/phone or attach person image",Toast.LENGTH_LONG).show();
            valid = false;
        }
        else   {

            if(cnic_value !=null){
                if (cnic_value.length() != 13) {
                    cnic.setError("Please enter valid CNIC");
                    valid = false;
                } else {
                    cnic.setError(null);
                }
            }
            if(phone_value!=null){
                if(!phone_value.startsWith("03")||phone_value.length()!=11){
                    phone.setError("Please enter valid phone number");
                    valid=false;
                }
                else{
                    phone.setError(null);
                }
            }



        }



        // Address and clinic image are required for every report type.
        if (address_value ==null) {
            address.setError("Please enter address");
            valid = false;
        } else {
            address.setError(null);
        }


        if(clinic_image_64 ==null) {
            Toast.makeText(MainActivity.main,"Please Attach Clinic Image",Toast.LENGTH_LONG).show();
            valid = false;
        }

        // The error is attached to the no radio because the group itself cannot show one.
        if (action_taken_value ==null){
            action_no.setError("Please select action taken");
            valid=false;
        }
        else {
            action_no.setError(null);

            // Choosing "Yes" requires at least one action and a form image. It also requires a
            // sealed image when the joined action names contain "Premises Sealed".
            if (action_taken_value.equals("Yes")){


                if(MarktoValue==null){
                    Toast.makeText(MainActivity.main,"Please select at least one action",Toast.LENGTH_LONG).show();
                    valid=false;
                }
                else{
                    // This is a substring test on the joined string, so any action name that
                    // contains "Premises Sealed" also triggers it.
                    if(MarktoValue.contains("Premises Sealed") && sealed_image_64==null){
                        Toast.makeText(MainActivity.main,"Please Attach Sealed Premises Image",Toast.LENGTH_LONG).show();
                        valid=false;
                    }
                }


                if(form_image_64==null) {
                    Toast.makeText(MainActivity.main,"Please Attach Form Image",Toast.LENGTH_LONG).show();
                    valid = false;
                }



            }

        }

        return valid;

    }

    /**
     * Holds the slot of the latest capture. `onPostExecute` reads it only when compression
     * finishes, so the result lands in whichever slot is current at that moment.
     */
    Integer currentImage=null;




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code picks the slot: 1 person, 2 clinic, 3 sealed,
        // 4 form, 5 certificate, 6 FIR. The photo is read from mCurrentPhotoPath, which
        // createMediaFile() set before the camera opened. Compressed copies go to
        // Pictures/AQ/images.
        if (requestCode == CAMERA_REQUEST_1 && resultCode == RESULT_OK) {
            currentImage=1;
            // `params[0]` is the camera's full-size file and `params[1]` is the folder where the
            // compressed copy is written.
            new ImageCompressionAsyncTask(MainActivity.main).execute(mCurrentPhotoPath,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/AQ/images");

        } else if (requestCode == CAMERA_REQUEST_2 && resultCode == RESULT_OK) {
            currentImage=2;
            new ImageCompressionAsyncTask(MainActivity.main).execute(mCurrentPhotoPath,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/AQ/images");
        } else if (requestCode == CAMERA_REQUEST_3 && resultCode == RESULT_OK) {
            currentImage=3;
            new ImageCompressionAsyncTask(MainActivity.main).execute(mCurrentPhotoPath,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/AQ/images");
        } else if (requestCode == CAMERA_REQUEST_4 && resultCode == RESULT_OK) {
            currentImage=4;
            new ImageCompressionAsyncTask(MainActivity.main).execute(mCurrentPhotoPath,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/AQ/images");
        } else if (requestCode == CAMERA_REQUEST_5 && resultCode == RESULT_OK) {
            currentImage=5;
            new ImageCompressionAsyncTask(MainActivity.main).execute(mCurrentPhotoPath,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/AQ/images");
        } else if (requestCode == CAMERA_REQUEST_6 && resultCode == RESULT_OK) {
            currentImage=6;
            new ImageCompressionAsyncTask(MainActivity.main).execute(mCurrentPhotoPath,Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/AQ/images");
        }
        else{
            // A cancelled or failed capture shows a short toast and leaves every slot as it was.
            Toast.makeText(MainActivity.main, "lol", Toast.LENGTH_SHORT).show();
        }

    }

    //Compression
    class ImageCompressionAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Passed to `SiliCompressor.with` for the compression.
         */
        Context mContext;

        public ImageCompressionAsyncTask(Context context) {
            mContext = context;
        }

        /**
         * Runs off the main thread and returns the path of the compressed file.
         */
        @Override
        protected String doInBackground(String... params) {
            return SiliCompressor.with(mContext).compress(params[0], new File(params[1]));

        }

        /**
         * Runs on the main thread. It stores a file URI for `loadPhoto`, stores the Base64 string
         * that the save paths use, and shows a preview, all for the slot in `currentImage`.
         */
        @Override
        protected void onPostExecute(String s) {
            File imageFile = new File(s);
            if(currentImage==1){
                ImageUri_p = Uri.fromFile(imageFile);
                person_image_64 =getFileToByte(imageFile.getPath());
                showPreview(ImageUri_p, ImagePreview_p);
            }
            else if(currentImage==2){
                ImageUri_C = Uri.fromFile(imageFile);
                clinic_image_64 =getFileToByte(imageFile.getPath());
                showPreview(ImageUri_C, ImagePreview_C);
            }
            else if(currentImage==3){
                ImageUri_s = Uri.fromFile(imageFile);
                sealed_image_64=getFileToByte(imageFile.getPath());
                showPreview(ImageUri_s, ImagePreview_s);
            }
            else if(currentImage==4){
                ImageUri_f = Uri.fromFile(imageFile);
                form_image_64 =getFileToByte(imageFile.getPath());
                showPreview(ImageUri_f, ImagePreview_f);
            }
            else if(currentImage==5){
                ImageUri_cer = Uri.fromFile(imageFile);
                certificate_image_64 =getFileToByte(imageFile.getPath());
                showPreview(ImageUri_cer, ImagePreview_cer);
            }
            else if(currentImage==6){
                ImageUri_fir = Uri.fromFile(imageFile);
                FIR_image_64 =getFileToByte(imageFile.getPath());
                showPreview(ImageUri_fir, FIRImagePreview);
            }

            else{
                Toast.makeText(MainActivity.main, "lol", Toast.LENGTH_SHORT).show();
            }
        }

    }

    //load full image
    private void loadPhoto(int number) {
        // A title-less dialog with a transparent background shows a plain `ImageView` at its
        // content size. A slot with no photo passes a null URI, so the view stays empty.
        Dialog builder = new Dialog(getContext());
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setOnDismissListener(dialogInterface -> {

        });

        ImageView imageView = new ImageView(getContext());

        if(number==1){
            imageView.setImageURI(ImageUri_p);
        }
        else if(number==2){
            imageView.setImageURI(ImageUri_C);
        }
        else if(number==3){
            imageView.setImageURI(ImageUri_s);
        }
        else if(number==4){
            imageView.setImageURI(ImageUri_f);
        }
        else if(number==5){
            imageView.setImageURI(ImageUri_cer);
        }
        else if(number==6){
            imageView.setImageURI(ImageUri_fir);
        }


        builder.addContentView(imageView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        builder.show();
    }

    // Encodes the image file as a Base64 JPEG string
    public static String getFileToByte(String filePath){
        // Decodes the file to a bitmap, re-encodes it as JPEG at quality 70 and Base64-encodes it
        // with `DEFAULT` flags, which adds line breaks. Any exception is printed and null is
        // returned, for example when `decodeFile` returns null and `compress` then throws, and
        // `validate()` treats that null as a missing image.
        String encodeString = null;
        try{
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            encodeString = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        }catch(Exception e){
            e.printStackTrace();
        }
        return encodeString;
    }

    /**
     * Starts a capture only when some app can handle the camera intent and the target file could
     * be created. Otherwise nothing launches and nothing comes back to `onActivityResult`.
     */
    public void dispatchTakePictureIntent(Integer requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (takePictureIntent.resolveActivity(MainActivity.main.getPackageManager()) != null) {

            File photoFile = null;
            try {
                photoFile = createMediaFile(TYPE_IMAGE);
            } catch (IOException ex) {
                Log.d("abc", "Error occurred while creating the file");
            }

            if (photoFile != null) {

                // `FileProvider` throws when this authority string does not match a provider
                // configured for the app, so the two must stay identical.
                capturedUri = FileProvider.getUriForFile(MainActivity.main,
                        "com.zalrilia.anti.quacker.fileprovider", photoFile);

                Log.d("abc", "Log1: " + capturedUri);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedUri);
                // Calling the fragment's own `startActivityForResult` sends the result back to
                // this fragment's `onActivityResult` with the same code.
                startActivityForResult(takePictureIntent, requestCode);
            }

        }
        else
        {
            Log.d("lol", "Log1: " );

        }
    }

    /**
     * The name is "JPEG_" plus a timestamp and an underscore, then a random suffix from
     * `createTempFile` and ".jpg". As a side effect the file's absolute path is stored in
     * `mCurrentPhotoPath`, which `onActivityResult` later reads.
     */
    private File createMediaFile(int type) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String prepend = type == TYPE_IMAGE ? "JPEG_" + timeStamp + "_" : "VID_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(type == TYPE_IMAGE ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
        // The public Pictures folder is created if it is missing, because `createTempFile` needs
        // an existing directory.
        if (!storageDir.exists()) storageDir.mkdirs();
        File mediaFile = File.createTempFile(prepend, type == TYPE_IMAGE ? ".jpg" : ".mp4", storageDir);
        mCurrentPhotoPath = mediaFile.getAbsolutePath();
        Log.d("abc", "mCurrentPhotoPath: " + mCurrentPhotoPath);
        return mediaFile;
    }

    // Set Image from Uri
    void showPreview(Uri uri, ImageView preview) {
        // Loads the full bitmap through the content resolver, then Glide centre-crops it into the
        // view. An `IOException` is only printed, and the preview is left as it was.
        try {
            Bitmap bitmap =
                    MediaStore.Images.Media.getBitmap(MainActivity.main.getContentResolver(), uri);

            Glide.with(MainActivity.main).load(bitmap)
                    .centerCrop().into(preview);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the spinner's selection flags into the comma-joined `MarktoValue` and shows or hides
     * the sealed image section to match.
     */
    private class MarktoSelectionListener implements MultiSelectionSpinner.MultiSpinnerListener {

        public void onItemsSelected(boolean[] selected) {
            StringBuilder stringBuilder = new StringBuilder();
            // Index i of the flags is a position in `MarktoArray`. With items A, B, C and flags
            // true, false, true, the builder holds "A,C,".
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    stringBuilder.append(MarktoArray.getItem(i)).append(",");
                }
            }
            // `removeEnd` strips only the last comma, so "A,C," becomes "A,C" and an empty builder
            // gives "".
            MarktoValue = StringUtils.removeEnd(stringBuilder.toString(), ",");

            // Removing "Premises Sealed" hides the section and drops the sealed image and its
            // preview, so the image is neither required nor kept.
            if(MarktoValue.contains("Premises Sealed")){
                sealimagelayout.setVisibility(View.VISIBLE);
            }
            else{
                sealimagelayout.setVisibility(View.GONE);
                sealed_image_64=null;
                ImagePreview_s.setImageBitmap(null);
            }
            // An empty selection becomes null only after the `contains` test, which must run on ""
            // rather than on null.
            if(MarktoValue.equals("")){
              MarktoValue=null;
            }


        }

    }
    /**
     * One listener instance is handed to the spinner in `MarkToInitiate()`.
     */
    private MultiSelectionSpinner.MultiSpinnerListener MarktoSelected = new MarktoSelectionListener();

    void  MarkToInitiate(){
        // Replaces `actions` with every stored `Geolvl` row. `submit()` later matches names
        // against this same list.
        actions = Geolvl.getAll();

        if(actions!=null){

            if(actions.size()>0){

                // Rows with a null name are skipped, so spinner positions can differ from
                // `actions` indexes. That is why selections are matched back by name, not by
                // index.
                for(int i=0;i<actions.size();i++){
                    if(actions.get(i).getnAME()!=null){
                        MarktoArray.add(actions.get(i).getnAME());
                    }
                }

                // The adapter is attached only when at least one row exists. An empty or null list
                // leaves the spinner without items and shows a toast.
                Markto.setAdapter(MarktoArray, false, MarktoSelected);

            }

            else{
                Toast.makeText(MainActivity.main, "No action available", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Toast.makeText(MainActivity.main, "Action list not found", Toast.LENGTH_SHORT).show();
        }




    }

    /**
     * Copies the owner, clinic name, address, cnic, phone and doctor fields from
     * `AppController.Inspection` into both the views and the value fields. Both are needed because
     * `setText` does not trigger the focus listeners. Report type, images and actions are not
     * prefilled.
     */
    void DoFillData() {
        if(AppController.Inspection.getClinicOwner()!=null) {
            name_value= AppController.Inspection.getClinicOwner();
            name.setText(name_value);
        }
        if(AppController.Inspection.getClinicName()!=null) {
            clinic_name_value= AppController.Inspection.getClinicName();
            clinic_name.setText(clinic_name_value);
        }
        if(AppController.Inspection.getAddress()!=null) {
            address_value= AppController.Inspection.getAddress();
            address.setText(address_value);
        }
        if(AppController.Inspection.getCnic()!=null) {
            cnic_value= AppController.Inspection.getCnic();
            cnic.setText(cnic_value);
        }
        if(AppController.Inspection.getPhone()!=null) {
            phone_value= AppController.Inspection.getPhone();
            phone.setText(phone_value);
        }
        if(AppController.Inspection.getDoctorName()!=null) {
            doctorName_value= AppController.Inspection.getDoctorName();
            doctorName.setText(doctorName_value);
        }
        if(AppController.Inspection.getDoctorPMDC()!=null) {
            doctorPMDCno_value= AppController.Inspection.getDoctorPMDC();
            doctorPMDCno.setText(doctorPMDCno_value);
        }


        // Set even when the server ID is null, in which case the report is saved without a parent
        // link.
        ParentID=AppController.Inspection.getServerID();


    }
}
