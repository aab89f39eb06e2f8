package com.sortlistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.controllers.ImageController;

import java.util.List;

/**
 * Rows of an A-Z list sorted by section letter: the first row of each letter shows the letter
 * above its name. A section is the letter's char, as the SideBar hands it on.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list;
    private Context mContext;
    private int mLayoutId;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this(mContext, list, R.layout.sort_item);
    }

    /**
     * Rows of the given layout, which holds sort_catalog, sort_title and sort_image.
     */
    protected SortAdapter(Context mContext, List<SortModel> list, int layoutId) {
        this.mContext = mContext;
        this.list = list;
        this.mLayoutId = layoutId;
    }

    /**
     * Shows another list, e.g. the entries that match a search.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        final SortModel model = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.sort_catalog);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.sort_title);
            viewHolder.ivImage = (ImageView) view.findViewById(R.id.sort_image);
            viewHolder.checked_rbtn = (RadioButton) view.findViewById(R.id.checked_rbtn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // the first row of a letter carries the letter
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(model.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(model.getName());
        if (TextUtils.isEmpty(model.getImage())) {
            viewHolder.ivImage.setVisibility(View.GONE);
        } else {
            viewHolder.ivImage.setVisibility(View.VISIBLE);
            ImageController.getInstance().displayImage(model.getImage(), viewHolder.ivImage);
        }
        return view;
    }

    public static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        ImageView ivImage;
        /** the check mark of a row that has one (SortAdapterPetFoodBrand's), else null */
        public RadioButton checked_rbtn;
    }

    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * The first row whose letter is the given char, or -1 when no row has it.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
