/*
 * Lists the inspections held in AppController.InspectionList in a searchable RecyclerView and
 * handles the adapter's three row actions. Opening a row stores it in AppController.Inspection and
 * swaps in InspectionFragment; viewing the image pops up the person's picture fetched from the
 * server; de-sealing opens a dialog where the user photographs the premises. The camera writes to
 * a file made by createMediaFile, onActivityResult passes that path to ImageCompressionAsyncTask,
 * and its result becomes cd_Image_value and the preview. Submit sends that value with the
 * inspection's server id and marks the row as de-sealed once the server accepts it.
 */
package com.zalrilia.anti.quacker.fragment;

import static android.app.Activity.RESULT_OK;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrilia.anti.quacker.AppController;
import com.zalrilia.anti.quacker.Database.SaveReports;
import com.zalrilia.anti.quacker.MainActivity;
import com.zalrilia.anti.quacker.Models.DesealModel;
import com.zalrilia.anti.quacker.Models.GenericResponseForm;
import com.zalrilia.anti.quacker.MyDividerItemDecoration;
import com.zalrilia.anti.quacker.R;
import com.zalrilia.anti.quacker.ViewInspectionsAdapter;
import com.zalrilia.anti.quacker.utils.HttpApiInterface;
import com.zalrilia.anti.quacker.utils.ServerCalls;
import com.iceteck.silicompressorr.SiliCompressor;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewInspectionsFragment extends Fragment implements ViewInspectionsAdapter.ViewInspectionsAdapterListener {
    private RecyclerView recyclerView;
    private ViewInspectionsAdapter mAdapter;
    private SearchView searchView;
    FragmentManager fragmentManager;
    AlertDialog alertDialog;
    /**
     * The row whose de-seal dialog is open; its sealed status is changed in place after a
     * successful save.
     */
    SaveReports selectedReport;
    int position = 0;
    String RemarksValue = null;
    EditText Remarks;
    /**
     * Request code checked in onActivityResult to recognise the camera's reply.
     */
    private static final int CAMERA_REQUEST_1 = 1;
    String inspectionID = null;

    /**
     * True while the de-seal dialog is shown; a new dialog is created only when it is false.
     */
    Boolean isShowing = false;

    /**
     * Absolute path of the file the camera writes into, set by createMediaFile; onActivityResult
     * reads it because a capture with EXTRA_OUTPUT writes to that file instead of returning the
     * image in the result.
     */
    String mCurrentPhotoPath;
    /**
     * Encoded photo from InspectionFragment.getFileToByte; null means no photo is attached yet,
     * which blocks Submit.
     */
    String cd_Image_value = null;
    /**
     * File Uri of the compressed photo that loadPhoto shows.
     */
    private Uri ImageUri_cd;
    /**
     * Content Uri from the FileProvider that is handed to the camera app.
     */
    Uri capturedUri = null;
    CircleImageView cdImagePreview;
    /**
     * Chooses picture naming, folder and extension in createMediaFile; any other value gives the
     * video ones.
     */
    private static final int TYPE_IMAGE = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_inspection, container, false);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        MainActivity.main.setSupportActionBar(toolbar);
        recyclerView = v.findViewById(R.id.recyclerView);
        fragmentManager = getFragmentManager();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.main);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(MainActivity.main, DividerItemDecoration.VERTICAL, 36));
        // Rows come from the shared list filled elsewhere; when it is empty no adapter is set and
        // the fragment leaves at once through the activity's back handling.
        if (AppController.InspectionList.size() > 0) {
            mAdapter = new ViewInspectionsAdapter(MainActivity.main, AppController.InspectionList, this);
            recyclerView.setAdapter(mAdapter);
        } else {
            Toast.makeText(MainActivity.main, "No Inspection Found!", Toast.LENGTH_SHORT).show();
            MainActivity.main.onBackPressed();
        }

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        inflater.inflate(R.menu.main_menu, menu);
        SearchManager searchManager = (SearchManager) MainActivity.main.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(MainActivity.main.getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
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
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onInspectSelected(SaveReports listItem, int pos) {
        // The chosen report is left in the shared AppController field before InspectionFragment
        // replaces this one; the back-stack entry lets Back return to the list.
        AppController.Inspection = listItem;
        fragmentManager.beginTransaction().replace(R.id.content_frame, new InspectionFragment()).addToBackStack("InspectionFragment2").commit();
    }

    @Override
    public void onDesealSelected(SaveReports listItem, int pos) {
        selectedReport = listItem;
        inspectionID = listItem.getServerID();
        position = pos;
        // A photo taken for an earlier inspection is no evidence for this one.
        cd_Image_value = null;
        ImageUri_cd = null;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.main);
        LayoutInflater inflater = (LayoutInflater) MainActivity.main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.deseal_popup, null);
        TextView title = dialogView.findViewById(R.id.title);
        cdImagePreview = dialogView.findViewById(R.id.cdImagePreview);
        Button Save = dialogView.findViewById(R.id.Save);
        Button close = dialogView.findViewById(R.id.Close);
        ImageButton cdImage = dialogView.findViewById(R.id.cdImage);

        title.setText(listItem.getClinicName());
        dialogBuilder.setView(dialogView);
        // Not cancelable, so only Close or a successful save removes the dialog.
        dialogBuilder.setCancelable(false);
        if (!isShowing) {
            alertDialog = dialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            isShowing = true;
        }
        // Tapping the preview shows the compressed photo larger, while the cdImage button starts a
        // new capture.
        cdImagePreview.setOnClickListener(view -> loadPhoto());
        // Save goes through validatePopup, so without a photo it only shows a toast.
        Save.setOnClickListener(view -> Submit());
        close.setOnClickListener(view -> {
            alertDialog.dismiss();
            isShowing = false;
        });
        cdImage.setOnClickListener(view -> {
            dispatchTakePictureIntent();
        });
    }


    @Override
    public void onImageSelected(SaveReports listItem, int pos) {

        // A title-less, transparent dialog that holds only the image view, so just the picture
        // appears over the screen.
        Dialog builder = new Dialog(MainActivity.main);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setOnDismissListener(dialogInterface -> {
        });

        ImageView imageView = new ImageView(MainActivity.main);
        Glide
                .with(MainActivity.main)
                .load(HttpApiInterface.url + "Uploads/Images/" + listItem.getPersonImage())
                .centerCrop()
                .into(imageView);
        builder.addContentView(imageView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        builder.show();
    }

    /**
     * Sends the fixed action id 7 with the inspection id and the photo; nothing is sent unless a
     * photo is attached.
     */
    void Submit() {
        if (validatePopup()) {
            final ProgressDialog PD = new ProgressDialog(MainActivity.main);
            PD.setMessage("Updating Status, Please Wait...");
            PD.show();
            DesealModel deseal = new DesealModel();
            deseal.setActionId(7);
            // getServerID() is a string, so it must hold a decimal integer or parseInt throws
            // NumberFormatException.
            deseal.setInspectionId(Integer.parseInt(inspectionID));
            deseal.setDeSealImage(cd_Image_value);
            ServerCalls.getInstance().SaveDeseal(deseal, new ServerCalls.OnDesealResult() {
                @Override
                public void onSuccess(GenericResponseForm response) {
                    PD.dismiss();
                    // A reply with no body, an exception flag or a failed call each keep the
                    // dialog open with a toast, so the user can retry with the same photo.
                    if (response != null) {
                        if (!response.getIsException()) {
                            alertDialog.dismiss();
                            isShowing = false;
                            // The tapped row is updated locally instead of refetching.
                            selectedReport.setPremisesSealed("Deseal");
                            // The object the adapter passed to onDesealSelected was changed, so
                            // redrawing shows the new status.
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
     * Valid only once a compressed photo has been encoded; nothing else is checked.
     */
    public boolean validatePopup() {
        boolean valid = true;

        if (cd_Image_value == null) {
            Toast.makeText(MainActivity.main, "Please attach de-seal image!", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    public void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(MainActivity.main.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // On IOException photoFile stays null and the capture is skipped.
                photoFile = createMediaFile(TYPE_IMAGE);
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.d("abc", "Error occurred while creating the file");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app gets a content Uri from the FileProvider under this authority
                // rather than a raw file path; getUriForFile throws IllegalArgumentException if
                // the file's folder isn't configured for that provider.
                capturedUri = FileProvider.getUriForFile(MainActivity.main,
                        "com.zalrilia.anti.quacker.fileprovider", photoFile);

                Log.d("abc", "Log1: " + capturedUri);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedUri);
                // The fragment's own startActivityForResult routes the reply to this fragment's
                // onActivityResult.
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_1);
            }
        } else {
            Log.d("lol", "Log1: ");
        }

    }

    /**
     * Makes an empty, uniquely named file in the shared Pictures folder, or Movies for any other
     * type, and records its path. createTempFile puts random digits between prefix and suffix,
     * giving "JPEG_" + timestamp + "_" + digits + ".jpg", so two captures in the same second still
     * get different files.
     */
    private File createMediaFile(int type) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = (type == TYPE_IMAGE) ? "JPEG_" + timeStamp + "_" : "VID_" + timeStamp + "_";
        File outputImageDir = Environment.getExternalStoragePublicDirectory(type == TYPE_IMAGE
                ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
        if (!outputImageDir.exists()) {
            outputImageDir.mkdirs();
        }
        // If the folder couldn't be made, this throws IOException, which dispatchTakePictureIntent
        // treats as no file.
        File image = File.createTempFile(imageFileName, type == TYPE_IMAGE ? ".jpg" : ".mp4", outputImageDir);

        // Recorded here because onActivityResult needs the path after the camera returns.
        mCurrentPhotoPath = image.getAbsolutePath();
        Log.d("abc", "mCurrentPhotoPath: " + mCurrentPhotoPath);

        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled captures and other requests are ignored, leaving cd_Image_value as it was,
        // null right after a new dialog opens.
        if (requestCode == CAMERA_REQUEST_1 && resultCode == RESULT_OK) {
            // First parameter is the full photo's path, second the folder for the compressed copy,
            // Pictures/AQ/images.
            new ImageCompressionAsyncTask(MainActivity.main).execute(mCurrentPhotoPath, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/AQ/images");
        }
    }

    /**
     * Compresses the photo off the main thread; onPostExecute then runs on the main thread, where
     * it can update cdImagePreview.
     */
    class ImageCompressionAsyncTask extends AsyncTask<String, Void, String> {

        Context mContext;

        public ImageCompressionAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the source path and params[1] the destination folder; the return value
            // is the compressed file's path.
            return SiliCompressor.with(mContext).compress(params[0], new File(params[1]));

        }

        @Override
        protected void onPostExecute(String s) {
            File file = new File(s);
            ImageUri_cd = Uri.fromFile(file);
            // Set before the preview is decoded, so a failed preview still leaves the photo
            // attached for Submit.
            cd_Image_value = InspectionFragment.getFileToByte(file.getPath());
            try {
                Bitmap bitmap = MediaStore.Images.Media.
                        getBitmap(MainActivity.main.getContentResolver(), ImageUri_cd);
                Glide
                        .with(MainActivity.main)
                        .load(bitmap)
                        .centerCrop()
                        .into(cdImagePreview);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows ImageUri_cd in a bare dialog; before any capture in the current dialog it is null and
     * the dialog shows no image.
     */
    private void loadPhoto() {
        Dialog builder = new Dialog(MainActivity.main);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setOnDismissListener(dialogInterface -> {
        });

        ImageView imageView = new ImageView(getContext());
        imageView.setImageURI(ImageUri_cd);
        builder.addContentView(imageView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        builder.show();
    }
}
