/*
 * Holds one complaint as a Gson-mapped bean, pairing details about the complainer with details
 * about the reported quack, plus tracking, status and a list of Geolvl actions. Each field's JSON
 * key comes from its @SerializedName value and not from the Java field name, so the wire format
 * stays fixed even where field names are spelled or capitalised differently. There is no logic or
 * validation: the getters and setters only read and write fields. Every field is a reference type,
 * so any key missing from the JSON leaves its field null.
 */
package com.zalrilia.anti.quacker.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalrilia.anti.quacker.Database.Geolvl;

import java.util.List;

public class ComplainModel {

    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("ComplainerName")
    @Expose
    private String complainerName;
    @SerializedName("ComplainerContactNo")
    @Expose
    private String complainerContactNo;
    @SerializedName("ComplainerEmail")
    @Expose
    private String complainerEmail;
    /**
     * Both GeoLvl ids, here and in quackGeoLvlId, are String rather than Integer, so comparing
     * them with numeric ids needs a conversion first.
     */
    @SerializedName("ComplainerGeoLvlId")
    @Expose
    private String complainerGeoLvlId;
    @SerializedName("ComplainerCnic")
    @Expose
    private String complainerCnic;
    @SerializedName("ComplainerAddress")
    @Expose
    private String complainerAddress;
    @SerializedName("QuackName")
    @Expose
    private String quackName;
    @SerializedName("QuackAddress")
    @Expose
    private String quackAddress;
    /**
     * Latitude and longitude are Double, so Gson binds decimal JSON values to them.
     */
    @SerializedName("QuackLatitude")
    @Expose
    private Double quackLatitude;
    @SerializedName("QuackLongitude")
    @Expose
    private Double quackLongitude;
    @SerializedName("QuackGeoLvlId")
    @Expose
    private String quackGeoLvlId;
    /**
     * The capital first letter changes neither the accessors, which are getQuackTehsilName and
     * setQuackTehsilName, nor the JSON key, which comes from the annotation.
     */
    @SerializedName("QuackTehsilName")
    @Expose
    private String QuackTehsilName;
    @SerializedName("QuackContactNo")
    @Expose
    private String quackContactNo;
    @SerializedName("QuackEmail")
    @Expose
    private String quackEmail;
    @SerializedName("QuackCnic")
    @Expose
    private String quackCnic;
    /**
     * Dates are kept as raw strings here and in lastStatusChangedDate. Gson does no date parsing
     * for them, so the server's format passes through unchanged and callers must parse it
     * themselves.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("IMEI")
    @Expose
    private String iMEI;
    @SerializedName("TrackingId")
    @Expose
    private String trackingId;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("LastStatusChangedDate")
    @Expose
    private String lastStatusChangedDate;
    /**
     * The field name's spelling differs from the key "NatureOfReport", but only the annotation
     * value decides the JSON key. Renaming the field is harmless to the wire format, while editing
     * the annotation string is not.
     */
    @SerializedName("NatureOfReport")
    @Expose
    private String NatuerofReport;
    @SerializedName("Remarks")
    @Expose
    private String Remarks;
    @SerializedName("Actions")
    @Expose
    public List<Geolvl> Actions;


    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * Returns the stored list itself, not a copy, and the field is also public, so changes made
     * through either route alter this model directly.
     */
    public List<Geolvl> getActions() {
        return Actions;
    }

    public void setActions(List<Geolvl> actions) {
        Actions = actions;
    }

    /**
     * Returns null when the JSON had no Id; assigning the result to an int unboxes it and throws
     * NullPointerException in that case.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getComplainerName() {
        return complainerName;
    }

    public void setComplainerName(String complainerName) {
        this.complainerName = complainerName;
    }

    public String getComplainerContactNo() {
        return complainerContactNo;
    }

    public void setComplainerContactNo(String complainerContactNo) {
        this.complainerContactNo = complainerContactNo;
    }

    public String getComplainerEmail() {
        return complainerEmail;
    }

    public void setComplainerEmail(String complainerEmail) {
        this.complainerEmail = complainerEmail;
    }

    public String getComplainerGeoLvlId() {
        return complainerGeoLvlId;
    }

    public void setComplainerGeoLvlId(String complainerGeoLvlId) {
        this.complainerGeoLvlId = complainerGeoLvlId;
    }

    public String getComplainerCnic() {
        return complainerCnic;
    }

    public void setComplainerCnic(String complainerCnic) {
        this.complainerCnic = complainerCnic;
    }

    public String getComplainerAddress() {
        return complainerAddress;
    }

    public void setComplainerAddress(String complainerAddress) {
        this.complainerAddress = complainerAddress;
    }

    public String getQuackName() {
        return quackName;
    }

    public void setQuackName(String quackName) {
        this.quackName = quackName;
    }

    public String getQuackAddress() {
        return quackAddress;
    }

    public void setQuackAddress(String quackAddress) {
        this.quackAddress = quackAddress;
    }

    /**
     * Each coordinate is bound from its own key, so latitude and longitude can be null
     * independently; check both before unboxing to double.
     */
    public Double getQuackLatitude() {
        return quackLatitude;
    }

    public void setQuackLatitude(Double quackLatitude) {
        this.quackLatitude = quackLatitude;
    }

    public Double getQuackLongitude() {
        return quackLongitude;
    }

    public void setQuackLongitude(Double quackLongitude) {
        this.quackLongitude = quackLongitude;
    }

    public String getQuackGeoLvlId() {
        return quackGeoLvlId;
    }

    public void setQuackGeoLvlId(String quackGeoLvlId) {
        this.quackGeoLvlId = quackGeoLvlId;
    }

    public String getQuackTehsilName() {
        return QuackTehsilName;
    }

    public void setQuackTehsilName(String quackTehsilName) {
        QuackTehsilName = quackTehsilName;
    }

    public String getQuackContactNo() {
        return quackContactNo;
    }

    public void setQuackContactNo(String quackContactNo) {
        this.quackContactNo = quackContactNo;
    }

    public String getQuackEmail() {
        return quackEmail;
    }

    public void setQuackEmail(String quackEmail) {
        this.quackEmail = quackEmail;
    }

    public String getQuackCnic() {
        return quackCnic;
    }

    public void setQuackCnic(String quackCnic) {
        this.quackCnic = quackCnic;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getiMEI() {
        return iMEI;
    }

    public void setiMEI(String iMEI) {
        this.iMEI = iMEI;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastStatusChangedDate() {
        return lastStatusChangedDate;
    }

    public void setLastStatusChangedDate(String lastStatusChangedDate) {
        this.lastStatusChangedDate = lastStatusChangedDate;
    }

    public String getNatuerofReport() {
        return NatuerofReport;
    }

    public void setNatuerofReport(String natuerofReport) {
        NatuerofReport = natuerofReport;
    }
}
