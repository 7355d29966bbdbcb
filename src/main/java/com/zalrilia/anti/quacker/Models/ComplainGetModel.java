/*
 * Reads the complaint list from the reply's Data key; getData gives null when that key is absent.
 */
package com.zalrilia.anti.quacker.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ComplainGetModel {
    @SerializedName("Data")
    @Expose
    private List<ComplainModel> data;

    public List<ComplainModel> getData() {
        return data;
    }
}
