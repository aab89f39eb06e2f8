/*
 * Pairs a question string with a nested Answer object; both stay null until set.
 */
package com.talnolin.vo;

/**
 * A self-diagnosis entry (faq/search): the question and the page that answers it.
 */
public class FAQ {
    private String question;
    private Answer answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    /**
     * The answer is its own object holding the answer page's address, read as
     * getAnswer().getAnswerurl(); getAnswer() returns null until an answer is set.
     */
    public static class Answer {
        private String answerurl;

        public String getAnswerurl() {
            return answerurl;
        }

        public void setAnswerurl(String answerurl) {
            this.answerurl = answerurl;
        }
    }
}
