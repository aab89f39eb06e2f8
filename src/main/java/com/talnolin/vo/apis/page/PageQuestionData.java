/*
 * Carries one page of QuestionData under the field questions, beside a hasmore flag; both start as
 * false and null, and the setters store the references given.
 */
package com.talnolin.vo.apis.page;

import com.talnolin.vo.apis.QuestionData;

import java.util.List;

/**
 * A page of questions (question/get, my/question/get, answer/before).
 */
public class PageQuestionData {
    private boolean hasmore;
    private List<QuestionData> questions;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<QuestionData> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionData> questions) {
        this.questions = questions;
    }
}
