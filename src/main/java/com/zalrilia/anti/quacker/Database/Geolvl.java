/*
 * Maps geographic level rows between JSON, through Gson annotations, and an ActiveAndroid table,
 * through @Column names. Rows form a tree: fKCODE holds the code of a row's parent and lVL names
 * its level. The static queries read all rows, the District rows, or the District or Tehsil rows
 * under one parent code.
 */
package com.zalrilia.anti.quacker.Database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Geolvl extends Model {
    /**
     * JSON key Id lands here and is saved in column PKCODE, apart from the Id key column that
     * ActiveAndroid's Model keeps on its own.
     */
    @SerializedName("Id")
    @Column(name = "PKCODE")
    @Expose
    public String pKCODE;
    /**
     * Parent code; getAllDistrict(String) and getTehsil match it exactly against the code they are
     * given.
     */
    @SerializedName("FKCODE")
    @Expose
    @Column(name = "FKCODE")
    public String fKCODE;
    @SerializedName("CODE")
    @Expose
    @Column(name = "CODE")
    public String cODE;
    @SerializedName("Name")
    @Expose
    @Column(name = "NAME")
    public String nAME;
    /**
     * Level name; the queries compare it with the literal strings District and Tehsil, so other
     * spellings are not returned.
     */
    @SerializedName("LVL")
    @Column(name = "LVL")
    @Expose
    public String lVL;
    @SerializedName("LNTH")
    @Expose
    @Column(name = "LNTH")
    public Integer lNTH;
    @SerializedName("LAT")
    @Expose
    @Column(name = "LAT")
    public Double lAT;
    @SerializedName("LONG")
    @Expose
    @Column(name = "LONG")
    public Double lONG;
    @SerializedName("NO")
    @Expose
    @Column(name = "NO")
    public String nO;

    public String getpKCODE() {
        return pKCODE;
    }

    public void setpKCODE(String pKCODE) {
        this.pKCODE = pKCODE;
    }

    public String getfKCODE() {
        return fKCODE;
    }

    public void setfKCODE(String fKCODE) {
        this.fKCODE = fKCODE;
    }


    public String getcODE() {
        return cODE;
    }

    public void setcODE(String cODE) {
        this.cODE = cODE;
    }

    public String getnAME() {
        return nAME;
    }

    public void setnAME(String nAME) {
        this.nAME = nAME;
    }

    public String getlVL() {
        return lVL;
    }

    public void setlVL(String lVL) {
        this.lVL = lVL;
    }

    public Integer getlNTH() {
        return lNTH;
    }

    public void setlNTH(Integer lNTH) {
        this.lNTH = lNTH;
    }

    public Double getlAT() {
        return lAT;
    }

    public void setlAT(Double lAT) {
        this.lAT = lAT;
    }

    public Double getlONG() {
        return lONG;
    }

    public void setlONG(Double lONG) {
        this.lONG = lONG;
    }

    public String getnO() {
        return nO;
    }

    public void setnO(String nO) {
        this.nO = nO;
    }


    public static List<Geolvl> getAll(){
        return new Select().from(Geolvl.class).execute();
    }

    public static List<Geolvl> getAllDistrict(){
        return new Select().from(Geolvl.class).where("LVL = ?", "District").execute();
    }

    /**
     * Same District filter as above, narrowed further to rows whose FKCODE equals districtCode;
     * when no row matches, the result is an empty list.
     */
    public static List<Geolvl> getAllDistrict(String districtCode){
        return new Select().from(Geolvl.class).where("LVL = ?", "District").where("FKCODE = ?", districtCode).execute();
    }

    public static List<Geolvl> getTehsil(String districtCode){
        return new Select().from(Geolvl.class).where("LVL = ?", "Tehsil").where("FKCODE = ?", districtCode).execute();
    }

}
