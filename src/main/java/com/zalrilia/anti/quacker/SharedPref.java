/*
 * Wraps one private SharedPreferences file named "aq" and stores every value as a string under a
 * fixed key. Each call looks the file up again through the held Context. Writes use apply, so they
 * are queued, and reads return null for a key that was never written.
 */
package com.zalrilia.anti.quacker;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    /**
     * Every key lives in this one file, so renaming it makes all saved values unreachable.
     */
    private final String SharedPrefFileName = "aq";
    private   Context _context;
    private SharedPref instance;


    public SharedPref(Context context) {
        _context = context;
    }

    /**
     * SharedPreferences treats putString with a null value as a removal, so passing null deletes
     * the key.
     */
    public void SaveKeyValue(String key, String value) {
        SharedPreferences prefs = _context.getSharedPreferences(SharedPrefFileName, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key is missing rather than an empty string.
     */
    public String GetKeyValue(String key) {
        SharedPreferences prefs = _context.getSharedPreferences(SharedPrefFileName, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    /**
     * Stored under "URL", which GetapiUrl reads back.
     */
    public void apiUrl(String url){
        SaveKeyValue("URL",url);
    }


    /**
     * Each argument is stored under its own key, and all seven are rewritten on every call. The
     * password is not kept: null removes any copy saved before.
     */
    public void saveUserData(String token, String userName,String password, String fullName, String Level ,String locationCode , String createdBy){
        SaveKeyValue("Token",token);
        SaveKeyValue("UserName",userName);
        SaveKeyValue("Password",null);
        SaveKeyValue("FullName",fullName);
        SaveKeyValue("Level",Level);
        SaveKeyValue("locationCode",locationCode);
        SaveKeyValue("createdBy",createdBy);
    }

    public void saveAppData(String geolvlVersion){
        SaveKeyValue("geolvlVersion",geolvlVersion);
    }

    public void saveAutoGen(String autogen){

        SaveKeyValue("AutoGen",autogen);
    }

    public void saveTitle(String title){

        SaveKeyValue("Title",title);
    }
    public void saveEventID(String id){

        SaveKeyValue("EventID",id);
    }

    /**
     * The login state is stored as a string, not a boolean. Callers compare the string that
     * loggeIn returns.
     */
    public void Saveloggedin(String login){

        SaveKeyValue("Isloggedin",login);
    }

    /**
     * Latitude and longitude are saved under separate keys, so each one is read back on its own.
     */
    public void Savelatlong(String lat,String lon){

        SaveKeyValue("latitude",lat);
        SaveKeyValue("longitude",lon);
    }


    public String GetLocationCode(){
        return GetKeyValue("locationCode");
    }
    public String GetGeoCode(){
        return GetKeyValue("geolvlVersion");
    }

    public String loggeIn(){
        return GetKeyValue("Isloggedin");
    }


    public String GetUserName(){
        return GetKeyValue("UserName");
    }
    public String GetPassword(){
        return GetKeyValue("Password");
    }
    public String GetFullName(){
        return GetKeyValue("FullName");
    }
    public String GetLevel(){ return GetKeyValue("Level"); }
    public String GetapiUrl(){
        return GetKeyValue("URL");
    }
    public String GetToken(){ return GetKeyValue("Token"); }
    public String GetCreatedBy(){ return GetKeyValue("createdBy"); }
    public String GetTitle(){ return GetKeyValue("Title"); }
    /**
     * Reads keys that none of the named setters here write. They can only be set through
     * SaveKeyValue.
     */
    public String GetFKCAT(){ return GetKeyValue("Category"); }
    public String GetScreens(){ return GetKeyValue("Screens"); }
    public String Getlatitude(){ return GetKeyValue("latitude"); }
    public String Getlongitude(){ return GetKeyValue("longitude"); }
    public String GetEventID(){ return GetKeyValue("EventID"); }
    public String GetDistrictID(){ return GetKeyValue("DistrictID"); }
    /**
     * Reads the same "createdBy" key as GetCreatedBy.
     */
    public String GetuserID(){ return GetKeyValue("createdBy"); }
}
