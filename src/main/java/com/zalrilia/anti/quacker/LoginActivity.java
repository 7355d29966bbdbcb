/*
 * Signs a user in from a username and password form and routes on the server's answer. The click
 * handler validates both fields and checks AppController's connectivity flag before calling
 * CheckLogin, which disables the button until a ServerCalls callback runs. A successful login
 * either forces a one-time password change, reusing the same progress dialog for that second
 * request, or stores the session through SharedPref and opens MainActivity. The userid and userPas
 * fields hold the text copied at the last click and are read again inside the callbacks.
 */
package com.zalrilia.anti.quacker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalrilia.anti.quacker.Models.GenericResponseForm;
import com.zalrilia.anti.quacker.Models.OneTimePRequest;
import com.zalrilia.anti.quacker.Models.login;
import com.zalrilia.anti.quacker.utils.ServerCalls;

public class LoginActivity extends AppCompatActivity {

    EditText edtuserid, edtpass;
    Button btnlogin;
    /**
     * Copies of the field text taken when the button is pressed; later edits to the fields do not
     * change what an in-flight request or the password-change step uses.
     */
    String userid,userPas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keeps the soft keyboard closed when the screen first opens, even if a text field takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        edtuserid = findViewById(R.id.input_email);
        edtpass = findViewById(R.id.input_password);

        btnlogin = findViewById(R.id.btn_login);
        btnlogin.setOnClickListener(v -> {
            userid = edtuserid.getText().toString();
            userPas = edtpass.getText().toString();
            if (validate()) {
                if (AppController.getInstance().hasinternetAccess) {
                    // Disabling first stops repeated taps from sending overlapping logins; each of
                    // the three login callbacks turns it back on.
                    btnlogin.setEnabled(false);
                    CheckLogin();
                } else {
                    NoInternet();
                }
            }


        });

    }

    @Override
    public void onBackPressed() {
        // Starts SplashActivity without calling the superclass, so the default back handling that
        // would close this screen does not run.
        startActivity(new Intent(LoginActivity.this, SplashActivity.class));
    }

    /**
     * Checks both fields without stopping at the first failure, so empty username and password
     * show both errors at once. Only empty text fails; spaces pass. Passing null clears an error
     * left by an earlier attempt.
     */
    public boolean validate() {
        boolean valid = true;

        String email = edtuserid.getText().toString();
        String password = edtpass.getText().toString();

        if (email.isEmpty() ) {
            edtuserid.setError("Please enter username");
            valid = false;
        } else {
            edtuserid.setError(null);
        }

        if (password.isEmpty() ) {
            edtpass.setError("Please enter password");
            valid = false;
        } else {
            edtpass.setError(null);
        }

        return valid;
    }


    public void CheckLogin() {
        // One non-cancelable dialog serves both the login request and the later password-change
        // request, blocking the screen until a callback dismisses it.
        ProgressDialog PD = new ProgressDialog(this);
        PD.setMessage("Authenticating user, Please Wait...");
        PD.setCancelable(false);
        PD.show();


        ServerCalls.getInstance().LogIn( userid, userPas, new ServerCalls.OnLoginResult() {
            @Override
            public void onLoggedIn(login loginResponse) {
                PD.dismiss();
                btnlogin.setEnabled(true);

                // The password has to be changed before the user can continue
                if(!loginResponse.getIsPasswordChanged()){
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoginActivity.this);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.edittext_dialog, null);
                    dialogBuilder.setView(dialogView);

                    EditText edt = dialogView.findViewById(R.id.passwordText);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setTitle("Password Change.");
                    // Done is the only way out of this non-cancelable dialog. It sends the
                    // original login password as the old value and the dialog text as both new and
                    // confirm values, so confirmation always matches; the login's access token
                    // authorizes the call.
                    dialogBuilder.setPositiveButton("Done", (dialog, whichButton) -> {

                        PD.setMessage("Changing Password, Please Wait...");
                        PD.setCancelable(false);
                        PD.show();

                        String NewPassword = edt.getText().toString();
                        String auth = "bearer " + loginResponse.getAccessToken();
                        dialog.dismiss();
                        OneTimePRequest op = new OneTimePRequest();
                        op.setOldPassword(userPas);
                        op.setNewPassword(NewPassword);
                        op.setConfirmPassword(NewPassword);
                        ServerCalls.getInstance().SavePassword(auth , op, new ServerCalls.OnPaswordResult() {
                            @Override
                            public void onSuccess(GenericResponseForm response) {
                                PD.dismiss();
                                if(!response.getIsException()) {
                                    Toast.makeText(LoginActivity.this, "Password Changed Successfully, Please login again to continue!", Toast.LENGTH_LONG ).show();
                                    // After a successful change the user starts over on a fresh
                                    // login screen with the new password.
                                    startActivity(new Intent(LoginActivity.this,LoginActivity.class));
                                } else {
                                    Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_LONG ).show();
                                }
                            }

                            @Override
                            public void onFailed(int errorCode, String errorMessage) {
                                PD.dismiss();
                                Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_LONG ).show();
                            }
                        });
                    });
                    dialogBuilder.create().show();
                }else{
                    PD.dismiss();

                    // Token, credentials and profile fields are stored and the logged-in flag set
                    // before MainActivity starts.
                    new SharedPref(getApplicationContext()).saveUserData(
                            loginResponse.getAccessToken(), userid, userPas,
                            loginResponse.getFullName(), loginResponse.getLevel(),
                            loginResponse.getLocationCode(), loginResponse.getUserId());
                    new SharedPref(getApplicationContext()).Saveloggedin("true");
                    startActivity(new Intent(LoginActivity.this,MainActivity.class));
                }



            }

            @Override
            public void onLoginFailed() {
                // A rejected login only closes the progress dialog and re-enables the button; no
                // message is shown here.
                PD.dismiss();
                btnlogin.setEnabled(true);
            }


            @Override
            public void onRequestFailed(int errorCode, String errorMessage) {
                btnlogin.setEnabled(true);
                PD.dismiss();
                Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_LONG ).show();
            }
        });

    }

    void NoInternet() {


        // Acknowledging the offline message closes the app with finishAffinity instead of
        // returning to the form for a retry.
        new AlertDialog.Builder(this)
                .setTitle("No internet access, Please try again later!")
                .setCancelable(false).setPositiveButton("Ok", (dialog1, which) -> {
                    dialog1.dismiss();
                    finishAffinity();
                })
                .show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Hide the keyboard when touching outside the focused text field
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Touches inside the focused field's visible rectangle leave focus and keyboard as
                // they are.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event always continues to normal dispatch, so the tap still reaches the view that
        // was touched.
        return super.dispatchTouchEvent(event);
    }


}
