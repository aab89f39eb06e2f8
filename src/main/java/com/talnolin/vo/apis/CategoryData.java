/*
 * Reads the category list reply into one list field. The list stays null if the reply has no
 * categorys key.
 */
package com.talnolin.vo.apis;

import com.talnolin.vo.Category;

import java.util.List;

/**
 * The answer of shop/category.
 */
public class CategoryData {
    private List<Category> categorys;

    public List<Category> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<Category> categorys) {
        this.categorys = categorys;
    }
}
