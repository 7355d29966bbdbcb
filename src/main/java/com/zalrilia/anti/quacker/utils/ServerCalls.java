/*
 * Wraps each server request in a method that builds the Retrofit call from HttpApiInterface and
 * hands it to enqueue. enqueue turns the reply into onSuccess with the body, or onFailed with a
 * code and message. Most callbacks are named subinterfaces of Result, fixed to their body type;
 * login alone has its own three-way callback. Calls that need a login either build a bearer header
 * from the saved token or take the header from the caller. The login, complaint, tehsil and action
 * requests send no header.
 */
package com.zalrilia.anti.quacker.utils;

import com.zalrilia.anti.quacker.AppController;
import com.zalrilia.anti.quacker.Database.Geolvl;
import com.zalrilia.anti.quacker.Database.SaveReports;
import com.zalrilia.anti.quacker.Models.ComplainGetModel;
import com.zalrilia.anti.quacker.Models.ComplainModel;
import com.zalrilia.anti.quacker.Models.DesealModel;
import com.zalrilia.anti.quacker.Models.GenericResponseForm;
import com.zalrilia.anti.quacker.Models.OneTimePRequest;
import com.zalrilia.anti.quacker.Models.SearchModel;
import com.zalrilia.anti.quacker.Models.TehsilDistrictResponse;
import com.zalrilia.anti.quacker.Models.login;
import com.zalrilia.anti.quacker.SharedPref;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screens' calls to the server. Each answer reaches its callback on the main thread; a reply
 * that is not 2xx and a call that gets no reply both go to onFailed.
 */
public class ServerCalls {

    /**
     * Created on first use and then kept; the object holds no state of its own.
     */
    private static ServerCalls instance;

    public static ServerCalls getInstance() {
        if (instance == null) {
            instance = new ServerCalls();
        }
        return instance;
    }

    public interface Result<T> {
        void onSuccess(T response);

        /**
         * errorCode is the HTTP status for a reply outside 2xx, and 0 when no reply arrived.
         */
        void onFailed(int errorCode, String errorMessage);
    }

    public interface OnLoginResult {
        void onLoggedIn(login loginResponse);

        void onLoginFailed();

        void onRequestFailed(int errorCode, String errorMessage);
    }

    public interface OnPaswordResult extends Result<GenericResponseForm> {
    }

    public interface OnGenericResult extends Result<GenericResponseForm> {
    }

    public interface OnRegistrationlResult extends Result<GenericResponseForm> {
    }

    public interface OnCountResult extends Result<GenericResponseForm> {
    }

    public interface OnDesealResult extends Result<GenericResponseForm> {
    }

    public interface OnGeoResult extends Result<List<TehsilDistrictResponse>> {
    }

    public interface OnGetInspectionResult extends Result<List<SaveReports>> {
    }

    public interface OnGetComplainResult extends Result<ComplainGetModel> {
    }

    public interface OnActionsResult extends Result<List<Geolvl>> {
    }

    /**
     * Reads the saved token again on each call, so a fresh login takes effect at once.
     */
    private static String token() {
        return "bearer " + new SharedPref(AppController.getInstance()).GetToken();
    }

    private static <T> void enqueue(Call<T> call, Result<T> result) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    // A 2xx reply with no content, such as 204, gives a null body here.
                    result.onSuccess(response.body());
                } else {
                    // For a 404 with the reason Not Found, the message reads "Error 404 Not
                    // Found".
                    result.onFailed(response.code(), "Error " + response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // The throwable's message is passed on as it is, so it can be null.
                result.onFailed(0, t.getMessage());
            }
        });
    }

    /**
     * The server answers HTTP 400 to a wrong user name or password.
     */
    public void LogIn(String userName, String password, OnLoginResult result) {
        enqueue(HttpApiInterface.getHttpService().Login(userName, password, "password"), new Result<login>() {
            @Override
            public void onSuccess(login response) {
                result.onLoggedIn(response);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // Only status 400 counts as rejected credentials. Any other status, and a missing
                // reply (code 0), go to onRequestFailed, so the screen can tell a wrong password
                // from a server or network problem.
                if (errorCode == 400) {
                    result.onLoginFailed();
                } else {
                    result.onRequestFailed(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Unlike the calls that use token(), here and in GetCounts the caller supplies the whole
     * authorization header.
     */
    public void SavePassword(String authorization, OneTimePRequest request, OnPaswordResult result) {
        enqueue(HttpApiInterface.getHttpService().SaveNewPassword(authorization, request), result);
    }

    public void SaveComplain(ComplainModel complain, OnGenericResult result) {
        enqueue(HttpApiInterface.getHttpService().SaveComplain(complain), result);
    }

    public void GetTehsil(OnGeoResult result) {
        enqueue(HttpApiInterface.getHttpService().getGEO(), result);
    }

    public void GetActions(OnActionsResult result) {
        enqueue(HttpApiInterface.getHttpService().getActions(), result);
    }

    public void Registration(SaveReports report, OnRegistrationlResult result) {
        enqueue(HttpApiInterface.getHttpService().SaveRegistration(token(), report), result);
    }

    public void GetCounts(String authorization, OnCountResult result) {
        enqueue(HttpApiInterface.getHttpService().getCounts(authorization), result);
    }

    public void GetInspections(SearchModel search, OnGetInspectionResult result) {
        enqueue(HttpApiInterface.getHttpService().GetInspections(token(), search), result);
    }

    public void SaveDeseal(DesealModel deseal, OnDesealResult result) {
        enqueue(HttpApiInterface.getHttpService().SaveDeseal(token(), deseal), result);
    }

    public void GetComplains(OnGetComplainResult result) {
        enqueue(HttpApiInterface.getHttpService().GetComplains(token()), result);
    }

    public void SaveComplainStatus(ComplainModel complain, OnGenericResult result) {
        enqueue(HttpApiInterface.getHttpService().SaveComplainStatus(token(), complain), result);
    }
}
