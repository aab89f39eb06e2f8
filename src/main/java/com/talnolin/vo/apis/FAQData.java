/*
 * Reads the search reply into one list, which stays null when the reply lacks that key.
 */
package com.talnolin.vo.apis;

import com.talnolin.vo.FAQ;

import java.util.List;

/**
 * The answer of faq/search.
 */
public class FAQData {
    private List<FAQ> faqs;

    public List<FAQ> getFaqs() {
        return faqs;
    }

    public void setFaqs(List<FAQ> faqs) {
        this.faqs = faqs;
    }
}
