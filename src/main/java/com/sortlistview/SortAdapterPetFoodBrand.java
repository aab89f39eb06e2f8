package com.sortlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chongguanjia.R;
import com.talnolin.activities.mypet.PetFoodBrandActivity;

import java.util.List;

/**
 * The A-Z list of pet food brands. Like SortAdapter, and each row shows a check mark while its
 * brand is in PetFoodBrandActivity.checkedPetFoodNameList; the row's tag is its ViewHolder.
 */
public class SortAdapterPetFoodBrand extends SortAdapter {

    public SortAdapterPetFoodBrand(Context mContext, List<SortModel> list) {
        super(mContext, list, R.layout.sort_item_food_brand);
    }

    @Override
    public SortModel getItem(int position) {
        return (SortModel) super.getItem(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        boolean checked = PetFoodBrandActivity.checkedPetFoodNameList.contains(getItem(position).getName());
        viewHolder.checked_rbtn.setChecked(checked);
        viewHolder.checked_rbtn.setVisibility(checked ? View.VISIBLE : View.GONE);
        return view;
    }
}
