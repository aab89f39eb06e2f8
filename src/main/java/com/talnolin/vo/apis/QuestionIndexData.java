/*
 * Holds the three lists of the consult home page as parsed from one reply. It has no logic, and a
 * list stays null when its key is missing.
 */
package com.talnolin.vo.apis;

import com.talnolin.vo.Banner;
import com.talnolin.vo.Doctor;

import java.util.List;

/**
 * The consult home page (question/online): doctors, banners and the latest questions.
 */
public class QuestionIndexData {
    private List<Doctor> doctors;
    private List<Banner> banners;
    /**
     * Each entry is a full QuestionData, which is Parcelable, so it can be put in an Intent extra
     * as it is.
     */
    private List<QuestionData> questions;

    public List<Doctor> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<Doctor> doctors) {
        this.doctors = doctors;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<QuestionData> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionData> questions) {
        this.questions = questions;
    }
}
