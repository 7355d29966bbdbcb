/*
 * Reads the login reply: the access token plus the officer's full name, level, location code, user
 * id and whether the password was changed.
 */
package com.zalrilia.anti.quacker.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class login {
    /**
     * This key is snake case, unlike the others, so each name must match the server's exactly.
     */
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("Level")
    @Expose
    private String level;
    @SerializedName("LocationCode")
    @Expose
    private String locationCode;
    @SerializedName("UserId")
    @Expose
    private String userId;
    /**
     * A Boolean, so a reply without IsPasswordChanged gives null, not false; a caller has to
     * handle all three values.
     */
    @SerializedName("IsPasswordChanged")
    @Expose
    private Boolean isPasswordChanged;

    public String getAccessToken() {
        return accessToken;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLevel() {
        return level;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getUserId() {
        return userId;
    }

    public Boolean getIsPasswordChanged() {
        return isPasswordChanged;
    }
}
