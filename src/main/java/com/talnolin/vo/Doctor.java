package com.talnolin.vo;

/**
 * A doctor on the consult home page. The name's JSON key is "dName".
 */
public class Doctor {
    private String did;
    private String dName;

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
}
