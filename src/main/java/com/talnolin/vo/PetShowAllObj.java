/*
 * Bundles a show post, an index post, a list of index posts and a comment into one object with
 * public fields and a field-by-field toString; unlike its parts, it is not Parcelable.
 */
package com.talnolin.vo;

import java.util.ArrayList;

public class PetShowAllObj {
    public PetShowObj showVo;
    public PetShowObj showIndexVo;

    public ArrayList<PetShowObj> showIndexVos;

    public PetShowCommentObj showCommentsVo;

    @Override
    public String toString() {
        return "PetShowAllObj{" +
                "showVo=" + showVo +
                ", showIndexVo=" + showIndexVo +
                ", showIndexVos=" + showIndexVos +
                ", showCommentsVo=" + showCommentsVo +
                '}';
    }
}
