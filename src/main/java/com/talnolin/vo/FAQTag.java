/*
 * Holds one keyword string behind a plain getter and setter.
 */
package com.talnolin.vo;

/**
 * A self-diagnosis keyword (faq/tag).
 */
public class FAQTag {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
