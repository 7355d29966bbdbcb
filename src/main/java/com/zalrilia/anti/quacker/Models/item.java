/*
 * Holds one row of Function, Name, Type, Value and Sort strings, written to JSON under those keys;
 * it has only setters, so code fills it and Gson reads the fields.
 */
package com.zalrilia.anti.quacker.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class item {
    @SerializedName("Function")
    @Expose
    private String function;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("Value")
    @Expose
    private String value;
    /**
     * Sort is a string too, so an ordering number must be given as text, for example "2".
     */
    @SerializedName("Sort")
    @Expose
    private String sort;

    public void setFunction(String function) {
        this.function = function;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
