/*
 * Bundles an inspection id, an action id and a de-seal image string into one Gson-mapped object,
 * with keys fixed by the annotations; the class only stores and returns them.
 */
package com.zalrilia.anti.quacker.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DesealModel {
    @SerializedName("InspectionId")
    @Expose
    private Integer inspectionId;
    @SerializedName("ActionId")
    @Expose
    private Integer actionId;
    /**
     * The class does no encoding or size check, so whatever text the caller sets is serialized as
     * is.
     */
    @SerializedName("DeSealImage")
    @Expose
    private String deSealImage;

    public Integer getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(Integer inspectionId) {
        this.inspectionId = inspectionId;
    }

    public Integer getActionId() {
        return actionId;
    }

    public void setActionId(Integer actionId) {
        this.actionId = actionId;
    }

    public String getDeSealImage() {
        return deSealImage;
    }

    public void setDeSealImage(String deSealImage) {
        this.deSealImage = deSealImage;
    }

}
