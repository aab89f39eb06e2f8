package com.talnolin.vo.apis;

import com.talnolin.vo.Doctor;

/**
 * The result of doctor/detail: the doctor and how many questions the doctor has answered.
 */
public class DoctorData {
    private Doctor doctor;
    private int answernum;

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public int getAnswernum() {
        return answernum;
    }

    public void setAnswernum(int answernum) {
        this.answernum = answernum;
    }
}
