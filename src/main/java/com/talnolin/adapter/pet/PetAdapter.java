/*
 * Lists the user's pets with a checkbox per row and tracks a single selected pet in mChecked.
 * addAll preselects the first pet of the added list. A click on a row's checkbox, or on the row
 * itself, replaces the selection and calls notifyDataSetChanged, so rows redraw their checkboxes
 * against mChecked. getChecked returns the current choice.
 */
package com.talnolin.adapter.pet;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.chongguanjia.R;
import com.talnolin.adapter.CommonAdapter;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.views.RoundedTransformation;
import com.talnolin.vo.Pet;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PetAdapter extends CommonAdapter<Pet> implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Selected pet, compared with equals in onBindData; null until addAll has run.
     */
    private Pet mChecked;

    public PetAdapter(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.question_pet_item;
    }

    @Override
    public void addAll(List<Pet> datas) {
        super.addAll(datas);
        // Selects the first pet of the batch just added, replacing any earlier choice. An empty
        // list makes get(0) throw.
        mChecked=datas.get(0);
    }

    public Pet getChecked(){
        return mChecked;
    }

    @Override
    protected void onBindData(Object viewHolder, Pet data) {
        PetViewHolder holder = (PetViewHolder) viewHolder;
        holder.contentView.setText(data.getPetdesc());
        // The checkbox carries its Pet as a tag, so onClick can tell which pet was clicked without
        // knowing the row position.
        holder.checkBoxView.setOnClickListener(this);
        if(data.equals(mChecked)){
            holder.checkBoxView.setChecked(true);
        }else {
            holder.checkBoxView.setChecked(false);
        }
        holder.checkBoxView.setTag(data);
        // The icon is resized to a square with ViewUtils.scaleViewSize(91) on each side and
        // rounded before it is displayed.
        Picasso.with(mActivity).load(data.getPeticon()).
                resize(ViewUtils.scaleViewSize(91),ViewUtils.scaleViewSize(91)).transform(new RoundedTransformation(100,0)).into(holder.iconView);
    }

    @Override
    protected Object newViewHolder() {
        return new PetViewHolder();
    }

    @Override
    public void onClick(View v) {
        Pet pet=(Pet)v.getTag();
        switch (v.getId()){
            case R.id.pet_item_checkbox:
                mChecked=pet;
                notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mChecked=mDatas.get(position);
        notifyDataSetChanged();
    }


    public static class PetViewHolder {
        @Bind(R.id.pet_item_icon)
        ImageView iconView;
        @Bind(R.id.pet_item_content)
        TextView contentView;
        @Bind(R.id.pet_item_checkbox)
        CheckBox checkBoxView;
    }
}
