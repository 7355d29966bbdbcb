/*
 * Carries today's count and a total count, both read from JSON through Gson, together with the
 * string under the "$id" key. The class only stores and returns them.
 */
package com.zalrilia.anti.quacker.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("$id")
    @Expose
    private String $id;
    /**
     * Integer rather than int, so a missing count stays null and must be checked before unboxing.
     */
    @SerializedName("TodaysCount")
    @Expose
    private Integer todaysCount;
    @SerializedName("TotalCount")
    @Expose
    private Integer totalCount;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public Integer getTodaysCount() {
        return todaysCount;
    }

    public void setTodaysCount(Integer todaysCount) {
        this.todaysCount = todaysCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
