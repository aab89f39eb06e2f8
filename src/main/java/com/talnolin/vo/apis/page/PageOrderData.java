package com.talnolin.vo.apis.page;

import com.talnolin.vo.apis.OrderData;

import java.util.List;

/**
 * My orders of a category (my/order/get). The list's JSON key is "questions".
 */
public class PageOrderData {
    private List<OrderData> questions;

    public List<OrderData> getQuestions() {
        return questions;
    }

    public void setQuestions(List<OrderData> questions) {
        this.questions = questions;
    }
}
