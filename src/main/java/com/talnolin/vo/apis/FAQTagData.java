package com.talnolin.vo.apis;

import com.talnolin.vo.ADObj;
import com.talnolin.vo.FAQTag;

import java.util.List;

/**
 * The answer of faq/tag (tags) and of app/ad (adVos).
 */
public class FAQTagData {
    private List<FAQTag> tags;
    public List<ADObj> adVos;

    public List<FAQTag> getTags() {
        return tags;
    }

    public void setTags(List<FAQTag> tags) {
        this.tags = tags;
    }
}
