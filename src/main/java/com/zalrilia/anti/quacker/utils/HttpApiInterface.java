/*
 * Builds one shared Retrofit client on first use and hands out typed proxies for the app's REST
 * endpoints. On its first call, getHttpService creates the client from url with OkHttp timeouts, a
 * Gson converter that only reads @Expose fields, and a main-thread callback executor, then caches
 * it in client. Later calls reuse that client and only create a new HttpService proxy. HttpService
 * declares each endpoint: Login posts form fields, and the others send JSON bodies or plain GETs,
 * many forwarding the caller's Authorization header unchanged.
 */
package com.zalrilia.anti.quacker.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalrilia.anti.quacker.Database.Geolvl;
import com.zalrilia.anti.quacker.Database.SaveReports;
import com.zalrilia.anti.quacker.Models.AppVersion;
import com.zalrilia.anti.quacker.Models.ComplainGetModel;
import com.zalrilia.anti.quacker.Models.ComplainModel;
import com.zalrilia.anti.quacker.Models.DesealModel;
import com.zalrilia.anti.quacker.Models.GenericResponseForm;
import com.zalrilia.anti.quacker.Models.OneTimePRequest;
import com.zalrilia.anti.quacker.Models.SearchModel;
import com.zalrilia.anti.quacker.Models.TehsilDistrictResponse;
import com.zalrilia.anti.quacker.Models.login;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class HttpApiInterface {
    /**
     * Read only when the client is first built, so changing it after the first getHttpService call
     * has no effect on requests.
     */
    public static String url = "https://api.example/";
    /**
     * Null until the first getHttpService call, then kept for the process lifetime.
     */
    private static Retrofit client;

    public static HttpService getHttpService() {
        if (client == null) {
            // Allows 30 seconds to connect and up to 100 seconds of read inactivity before a call
            // fails.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .build();

            // Fields without @Expose are skipped in both request and response bodies, and lenient
            // parsing tolerates loosely formed JSON.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .setLenient()
                    .create();

            client = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }

        // Each call returns a fresh proxy, but all proxies share the cached client and its
        // connection pool.
        return client.create(HttpService.class);
    }

    public interface HttpService {
        /**
         * Sends the credentials as a form-encoded body rather than JSON.
         */
        @FormUrlEncoded
        @POST("Token")
        Call<login> Login(@Field("Username") String Username,
                          @Field("Password") String Password,
                          @Field("grant_type") String grant_type);

        @GET("CommonRequestApi/GetAllDistricts")
        Call<List<TehsilDistrictResponse>> getDistricts(@Header("Authorization") String token);

        /**
         * A leading slash resolves the path from the host root, while relative paths such as Token
         * are appended to url.
         */
        @POST("/api/Inspection/SearchInspections")
        Call<List<SaveReports>> GetInspections(
                @Header("Authorization") String authorization,
                @Body SearchModel model);

        @POST("/api/Inspection/Save")
        Call<GenericResponseForm> SaveRegistration(
                @Header("Authorization") String authorization,
                @Body SaveReports body);

        @POST("/api/Inspection/Deseal")
        Call<GenericResponseForm> SaveDeseal(
                @Header("Authorization") String authorization,
                @Body DesealModel body);

        @POST("/api/Account/ChangePassword")
        Call<GenericResponseForm> SaveNewPassword(
                @Header("Authorization") String authorization,
                @Body OneTimePRequest body);

        /**
         * Sent without an Authorization header.
         */
        @POST("/Save")
        Call<GenericResponseForm> SaveComplain(@Body ComplainModel body);

        @GET("/api/Inspection/Stats")
        Call<GenericResponseForm> getCounts(@Header("Authorization") String authorization);

        /**
         * The 0 segment is fixed in the path, so no caller value is passed here.
         */
        @GET("/api/Common/Location/0/Tehsil")
        Call<List<TehsilDistrictResponse>> getGEO();

        @GET("/api/Inspection/Actions")
        Call<List<Geolvl>> getActions();

        @GET("/api/Common/Version")
        Call<AppVersion> getAppVersion();

        @GET("/GetList")
        Call<ComplainGetModel> GetComplains(
                @Header("Authorization") String authorization);

        @POST("/UpdateStatus")
        Call<GenericResponseForm> SaveComplainStatus(
                @Header("Authorization") String authorization,
                @Body ComplainModel model
        );

        @GET("/api/Common/GetAllLocation")
        Call<List<Geolvl>> getGeoLvl();
    }
}
