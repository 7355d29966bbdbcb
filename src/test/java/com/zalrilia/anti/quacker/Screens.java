/*
 * Helpers that drive the app's screens under Robolectric and read back what the server holds. Most
 * of them end in waitFor, which advances the main looper until a condition holds, because the
 * server's answers are delivered there. officer() sets up storage, a camera, location permission
 * and a GPS location, logs in through logIn, and returns a MainActivity with its dashboard loaded.
 * photo() relies on that activity being MainActivity.main and on the Pictures folder set up by
 * officer(). serverReports, serverComplaint and sendReport call ServerCalls directly, and Saved
 * collects a save's answer and fails the test on a refusal.
 */
package com.zalrilia.anti.quacker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zalrilia.anti.quacker.Database.Geolvl;
import com.zalrilia.anti.quacker.Database.SaveReports;
import com.zalrilia.anti.quacker.Models.ComplainGetModel;
import com.zalrilia.anti.quacker.Models.ComplainModel;
import com.zalrilia.anti.quacker.Models.GenericResponseForm;
import com.zalrilia.anti.quacker.Models.SearchModel;
import com.zalrilia.anti.quacker.Models.item;
import com.zalrilia.anti.quacker.utils.ServerCalls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * What the tests do on the app's screens as a person would, against the stand-in server.
 */
public class Screens {


    /**
     * Runs the main looper, where the server's answers arrive, until done holds.
     */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is in wall-clock time, while each step below advances the looper's clock by
        // 50 ms, so a wait gets 15 real seconds however many simulated steps that takes.
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once without running queued work.
        while (!done.getAsBoolean()) {
            // Fails the test rather than looping forever when the condition never comes true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Types into a field and leaves it, which is when the screens read a field.
     */
    public static void type(EditText field, String text) {
        // The order is focus, then text, then leaving the field, so the focus-loss handling sees
        // the new text.
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }

    /**
     * Robolectric's record of the last dialog shown, or null before any; callers poll it with
     * instanceof to wait for a particular kind of dialog.
     */
    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The title of an androidx AlertDialog.
     */
    public static String title(Dialog dialog) {
        // Looks the title view up by the appcompat id, so a dialog without that view throws a
        // NullPointerException here.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Only callbacks the app has registered by now are told; one registered later misses the
        // change.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (online) {
                // Both branches use a network with the same id, so a callback that tracks networks
                // sees the lost network as the one it was given.
                callback.onAvailable(ShadowNetwork.newInstance(1));
            } else {
                callback.onLost(ShadowNetwork.newInstance(1));
            }
        }
    }

    /**
     * Logs in through LoginActivity and returns the activity it opened.
     */
    public static Intent logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login button being enabled again is taken as the end of the login request.
        waitFor(() -> login.findViewById(R.id.btn_login).isEnabled());
        // Null when login started no activity, for example after a refusal; officer() checks that
        // it names MainActivity.
        Intent next = shadowOf(login).getNextStartedActivity();
        return next;
    }

    /**
     * An officer logged in and on MainActivity's dashboard, with a camera and a location fix.
     */
    public static MainActivity officer() {
        Application app = RuntimeEnvironment.getApplication();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The storage root becomes the parent of Pictures, so the Pictures folder that photo() and
        // the export write into lies under the app's external storage.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // FileProvider keeps the roots it found in a static cache, which outlives a test's folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // A resolvable camera activity for ACTION_IMAGE_CAPTURE, so the app finds something to
        // start when a photo button is tapped; photo() then answers in its place.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "CameraActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Fine location is granted up front, so no permission request stands between the app and
        // the location simulated below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Intent main = logIn("officer", "secret1");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is built from the intent that login produced, so it gets whatever extras
        // login put in it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // InspectionTest expects the server to store this latitude, 31.52, with an online
        // inspection.
        fix.setLatitude(31.52);
        fix.setLongitude(74.35);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Waits for exactly three Geolvl rows and a fragment in the content frame; the fragment
        // tests take this as the dashboard being ready.
        waitFor(() -> Geolvl.getAll().size() == 3 && activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return activity;
    }

    /**
     * Takes a photo with the camera that the button opens, and waits until the screen took it in.
     */
    public static void photo(View button, BooleanSupplier taken) throws IOException {
        button.performClick();
        // The intent is taken from MainActivity.main, not from the button's activity, so this
        // needs that static to be the activity on screen; it throws when the click started no
        // activity for result.
        Intent capture = shadowOf(MainActivity.main).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file goes into Pictures under the output Uri's last segment, which assumes that
        // segment is the name of the file the app expects there.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            // A blank 200 by 100 bitmap written as JPEG at quality 90 gives the app a real image
            // to read.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty RESULT_OK intent, as a camera returns when it wrote to EXTRA_OUTPUT.
        shadowOf(MainActivity.main).receiveResult(capture, Activity.RESULT_OK, new Intent());
        waitFor(taken);
    }

    /**
     * What the server holds for an exact clinic name, asked through the app's own search.
     */
    public static List<SaveReports> serverReports(String clinicName) {
        item filter = new item();
        // A "contains" filter can return other clinics whose names include this one, hence the
        // exact match applied at the end.
        filter.setFunction("contains");
        filter.setName("ClinicName");
        filter.setValue(clinicName);
        SearchModel search = new SearchModel();
        search.setFilters(List.of(filter));
        AtomicReference<List<SaveReports>> found = new AtomicReference<>();
        ServerCalls.getInstance().GetInspections(search, new ServerCalls.OnGetInspectionResult() {
            @Override
            public void onSuccess(List<SaveReports> response) {
                found.set(response);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // Thrown from the callback, which runs inside waitFor's idling, so a failed
                // request fails the test.
                throw new AssertionError(errorMessage);
            }
        });
        waitFor(() -> found.get() != null);
        // Keeps only exact name matches; the list is empty when the server has none.
        return found.get().stream().filter(r -> clinicName.equals(r.getClinicName())).collect(Collectors.toList());
    }

    /**
     * The server's complaint against this quack, asked through the app's own call.
     */
    public static ComplainModel serverComplaint(String quackName) {
        AtomicReference<ComplainGetModel> list = new AtomicReference<>();
        ServerCalls.getInstance().GetComplains(new ServerCalls.OnGetComplainResult() {
            @Override
            public void onSuccess(ComplainGetModel response) {
                list.set(response);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        waitFor(() -> list.get() != null);
        // findFirst().get() throws NoSuchElementException when no complaint has this quack name;
        // when several do, the first one the server listed is returned.
        return list.get().getData().stream().filter(c -> quackName.equals(c.getQuackName())).findFirst().get();
    }

    /**
     * The server's answer to a save, checked to be no refusal.
     */
    public static class Saved implements ServerCalls.OnGenericResult, ServerCalls.OnRegistrationlResult {
        /**
         * Null until the server answers; nothing resets it, so after the first answer await
         * returns at once. The class serves both the generic and the registration callback, so one
         * type covers complaint saves and report saves.
         */
        private GenericResponseForm response;

        @Override
        public void onSuccess(GenericResponseForm response) {
            this.response = response;
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            throw new AssertionError(errorMessage);
        }

        public void await() {
            waitFor(() -> response != null);
            // An answer with IsException set fails the test, with the server's message as the
            // failure text.
            assertFalse(response.getMessage(), response.getIsException());
        }
    }

    /**
     * Stores a report on the server as another of the officer's devices would.
     */
    public static void sendReport(SaveReports report) {
        Saved saved = new Saved();
        // Registration is the app's own call for saving a report, and Saved receives its answer
        // through the registration callback interface.
        ServerCalls.getInstance().Registration(report, saved);
        saved.await();
    }
}
