/*
 * Holds a server reply: its IsException flag, Message text and Data payload.
 */
package com.zalrilia.anti.quacker.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenericResponseForm {
    /**
     * A Boolean, not boolean, so a reply without IsException leaves it null rather than false.
     */
    @SerializedName("IsException")
    @Expose
    private Boolean isException;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Data")
    @Expose
    private Data data;

    public Boolean getIsException() {
        return isException;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
