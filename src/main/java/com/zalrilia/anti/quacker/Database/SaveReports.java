/*
 * Holds one inspection report as an ActiveAndroid row in table InspectionForm and as a Gson
 * object, with most fields carrying both a column name and a JSON key. The static methods read
 * rows with Sync 0 for one creator, read rows by DoctorPMDC, and set Sync to 1 for one row id. A
 * row stays in getAllReports until UpdateData is called with its Id. Fields without @Column,
 * serverID and Actions, travel only through JSON and are not stored in the table.
 */
package com.zalrilia.anti.quacker.Database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "InspectionForm")
public class SaveReports extends Model {

    /**
     * The adapter's search filter matches against this field by prefix.
     */
    @Column(name = "ClinicName")
    @SerializedName("ClinicName")
    @Expose
    public String ClinicName;

    @Column(name = "ParentID")
    @Expose
    @SerializedName("ParentID")
    public String ParentID;
    @Column(name = "ClinicOwner")
    @SerializedName("ClinicOwner")
    @Expose
    public String ClinicOwner;
    @Column(name = "Name")
    @Expose
    @SerializedName("Name")
    public String Name;
    /**
     * The adapter joins Cnic and Phone into one line of text; a null value appears there as the
     * text null.
     */
    @Column(name = "Cnic")
    @Expose
    @SerializedName("Cnic")
    public String Cnic;
    @Column(name = "FatherName")
    @Expose
    @SerializedName("FatherName")
    public String FatherName;
    @Column(name = "Phone")
    @Expose
    @SerializedName("Phone")
    public String Phone;
    @Column(name = "Address")
    @Expose
    @SerializedName("Address")
    public String Address;
    @Column(name = "CreationDate")
    @Expose
    @SerializedName("CreationDate")
    public String CreationDate;
    @Column(name = "CreatedBy")
    @Expose
    @SerializedName("CreatedBy")
    public String CreatedBy;
    /**
     * Stored in column Letitude while the field and JSON key are Latitude; SQL written against
     * this table must use Letitude.
     */
    @SerializedName("Latitude")
    @Expose
    @Column(name = "Letitude")
    public Double Latitude;
    @SerializedName("Longitude")
    @Expose
    @Column(name = "Longitude")
    public Double Longitude;
    @SerializedName("LocationCode")
    @Expose
    @Column(name = "LocationCode")
    public String LocationCode;
    @SerializedName("Id")
    @Expose
    public String serverID;
    /**
     * Filled only from JSON as a list of Geolvl objects; nothing here saves it with the report.
     */
    @Expose
    @SerializedName("Actions")
    public List<Geolvl> Actions;
    @Column(name = "NatuerofReport")
    @SerializedName("NatuerofReport")
    @Expose
    public String NatuerofReport;
    @Column(name = "ActionTaken")
    @SerializedName("ActionTaken")
    @Expose
    public String ActionTaken;
    @Column(name = "FIRNo")
    @SerializedName("FIRNo")
    @Expose
    public String FIRNo;
    @Column(name = "ArrestMade")
    @Expose
    @SerializedName("ArrestMade")
    public String ArrestMade;
    @Column(name = "FineImpossed")
    @SerializedName("FineImpossed")
    @Expose
    public String FineImpossed;
    @Column(name = "WarningIssue")
    @Expose
    @SerializedName("WarningIssue")
    public String WarningIssue;
    @Column(name = "ChallanwithoutSeal")
    @Expose
    @SerializedName("ChallanwithoutSeal")
    public String ChallanwithoutSeal;
    @Column(name = "DisciplinaryProceeding")
    @Expose
    @SerializedName("DisciplinaryProceeding")
    public String DisciplinaryProceeding;
    @Column(name = "FIRImage")
    @Expose
    @SerializedName("FirImage")
    public String FIRImage;
    @Column(name = "FIRCount")
    @Expose
    @SerializedName("FirCount")
    public String FIRCount;
    @Column(name = "DoctorName")
    @Expose
    @SerializedName("DocterName")
    public String DoctorName;
    /**
     * getRegistration looks rows up by this column.
     */
    @Column(name = "DoctorPMDC")
    @Expose
    @SerializedName("PMDCNo")
    public String DoctorPMDC;
    /**
     * The list adapter shows its Deseal button when this holds exactly Seal and hides it when it
     * is null or Deseal.
     */
    @Column(name = "PremisesSealed")
    @Expose
    @SerializedName("PremisesSealed")
    public String PremisesSealed;
    @Column(name = "SealingMemoNo")
    @Expose
    public String SealingMemoNo;
    @Column(name = "SamplesCollected")
    @Expose
    @SerializedName("SamplesCollected")
    public String SamplesCollected;
    /**
     * Holds a file name, not image data: the adapter appends it to the server's Uploads/Images/
     * path, and a null value makes it show a local picture instead.
     */
    @Column(name = "PersonImage")
    @Expose
    @SerializedName("PersonImage")
    public String PersonImage;
    @Column(name = "ClinicImage")
    @Expose
    @SerializedName("ClinicImage")
    public String ClinicImage;
    /**
     * Saved in column SealedImage but read from and written to JSON as SealImage.
     */
    @Column(name = "SealedImage")
    @Expose
    @SerializedName("SealImage")
    public String SealImage;
    @Column(name = "FormImage")
    @Expose
    @SerializedName("FormImage")
    public String FormImage;
    @Column(name = "CertificateImage")
    @Expose
    @SerializedName("CertificateImage")
    public String CertificateImage;


    /**
     * Stored as an integer but given no Gson annotations. A value of 0 puts the row in
     * getAllReports, and UpdateData sets it to 1. A new object starts at 0, Java's default for
     * int.
     */
    @Column(name = "Sync")
    public int Sync;

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public List<Geolvl> getActions() {
        return Actions;
    }

    public void setActions(List<Geolvl> actions) {
        Actions = actions;
    }

    public String getWarningIssue() {
        return WarningIssue;
    }

    public void setWarningIssue(String warningIssue) {
        WarningIssue = warningIssue;
    }

    public String getChallanwithoutSeal() {
        return ChallanwithoutSeal;
    }

    public void setChallanwithoutSeal(String challanwithoutSeal) {
        ChallanwithoutSeal = challanwithoutSeal;
    }

    public String getDisciplinaryProceeding() {
        return DisciplinaryProceeding;
    }

    public void setDisciplinaryProceeding(String disciplinaryProceeding) {
        DisciplinaryProceeding = disciplinaryProceeding;
    }

    public String getFIRImage() {
        return FIRImage;
    }

    public void setFIRImage(String FIRImage) {
        this.FIRImage = FIRImage;
    }

    public String getFIRCount() {
        return FIRCount;
    }

    public void setFIRCount(String FIRCount) {
        this.FIRCount = FIRCount;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getDoctorPMDC() {
        return DoctorPMDC;
    }

    public void setDoctorPMDC(String doctorPMDC) {
        DoctorPMDC = doctorPMDC;
    }

    public String getClinicOwner() {
        return ClinicOwner;
    }

    public void setClinicOwner(String clinicOwner) {
        ClinicOwner = clinicOwner;
    }

    public String getClinicName() {
        return ClinicName;
    }

    public void setClinicName(String clinicName) {
        ClinicName = clinicName;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public String getLocationCode() {
        return LocationCode;
    }

    public void setLocationCode(String locationCode) {
        LocationCode = locationCode;
    }

    public String getCreationDate() {
        return CreationDate;
    }

    public void setCreationDate(String creationDate) {
        CreationDate = creationDate;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getNatuerofReport() {
        return NatuerofReport;
    }

    public void setNatuerofReport(String natuerofReport) {
        NatuerofReport = natuerofReport;
    }

    public String getActionTaken() {
        return ActionTaken;
    }

    public void setActionTaken(String actionTaken) {
        ActionTaken = actionTaken;
    }

    public String getFIRNo() {
        return FIRNo;
    }

    public void setFIRNo(String FIRNo) {
        this.FIRNo = FIRNo;
    }

    public String getArrestMade() {
        return ArrestMade;
    }

    public void setArrestMade(String arrestMade) {
        ArrestMade = arrestMade;
    }

    public String getFineImpossed() {
        return FineImpossed;
    }

    public void setFineImpossed(String fineImpossed) {
        FineImpossed = fineImpossed;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCnic() {
        return Cnic;
    }

    public void setCnic(String cnic) {
        Cnic = cnic;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPremisesSealed() {
        return PremisesSealed;
    }

    public void setPremisesSealed(String premisesSealed) {
        PremisesSealed = premisesSealed;
    }

    public String getSealingMemoNo() {
        return SealingMemoNo;
    }

    public void setSealingMemoNo(String sealingMemoNo) {
        SealingMemoNo = sealingMemoNo;
    }

    public String getSamplesCollected() {
        return SamplesCollected;
    }

    public void setSamplesCollected(String samplesCollected) {
        SamplesCollected = samplesCollected;
    }

    public String getPersonImage() {
        return PersonImage;
    }

    public void setPersonImage(String personImage) {
        PersonImage = personImage;
    }

    public String getClinicImage() {
        return ClinicImage;
    }

    public void setClinicImage(String clinicImage) {
        ClinicImage = clinicImage;
    }

    public String getSealImage() {
        return SealImage;
    }

    public void setSealImage(String sealImage) {
        SealImage = sealImage;
    }

    public String getFormImage() {
        return FormImage;
    }

    public void setFormImage(String formImage) {
        FormImage = formImage;
    }

    public String getCertificateImage() {
        return CertificateImage;
    }

    public void setCertificateImage(String certificateImage) {
        CertificateImage = certificateImage;
    }

    public int getSync() {
        return Sync;
    }

    public void setSync(int sync) {
        Sync = sync;
    }

    /**
     * Returns rows with Sync 0 that were made by createdBy. The condition is written with sync,
     * but SQLite matches column names without regard to case. The text argument 0 is compared as a
     * number because the column has integer affinity, so rows holding 0 match.
     */
    public static List<SaveReports> getAllReports(String createdBy) {
        return new Select().from(SaveReports.class).where("sync = ?", "0").where("CreatedBy = ?", createdBy).execute();
    }

    /**
     * Returns every row whose DoctorPMDC equals mr exactly, whatever its Sync value; an unknown
     * value gives an empty list.
     */
    public static List<SaveReports> getRegistration(String mr) {
        return new Select().from(SaveReports.class).where("DoctorPMDC = ?", mr).execute();
    }

    /**
     * Sets Sync to 1 on the row whose ActiveAndroid row id equals id, which drops it from
     * getAllReports; an id with no row changes nothing and raises no error. The change is written
     * straight to the table, so SaveReports objects already loaded keep their old Sync value.
     */
    public static void UpdateData(String id) {
        new Update(SaveReports.class).set("Sync = 1").where("Id = ?", id).execute();

    }


}
