/*
 * Carries the old, new and confirmation passwords that ServerCalls.SavePassword sends; it has
 * setters only, because Gson reads the fields directly when writing the body.
 */
package com.zalrilia.anti.quacker.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OneTimePRequest {
    /**
     * A field left unset stays null, and Gson by default leaves null fields out of the JSON.
     */
    @SerializedName("OldPassword")
    @Expose
    private String oldPassword;
    @SerializedName("NewPassword")
    @Expose
    private String newPassword;
    @SerializedName("ConfirmPassword")
    @Expose
    private String confirmPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
