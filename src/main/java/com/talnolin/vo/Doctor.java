package com.talnolin.vo;

/**
 * A doctor on the consult home page. The name's JSON key is "dName". uid is the doctor's user id,
 * under which the doctor's answers are kept; the rest is shown on the doctor's page.
 */
public class Doctor {
    private String did;
    private String dName;
    private String uid;
    private String icon;
    private String title;
    private String hospital;
    private String intro;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
