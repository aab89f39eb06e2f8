/*
 * List adapter that shows each doctor's name in a cell from question_index_doctor_item; a null
 * list shows nothing.
 */
package com.talnolin.adapter.question;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.vo.Doctor;

import java.util.List;

/**
 * The doctors on the home page, one name cell each, for the horizontal list.
 */
public class IndexDoctorAdapter extends BaseAdapter {
    private List<Doctor> mDoctors;
    private Activity mActivity;

    public IndexDoctorAdapter(List<Doctor> doctors, Activity activity) {
        mDoctors = doctors;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero, so getItem is never called on it.
        return mDoctors == null ? 0 : mDoctors.size();
    }

    @Override
    public Doctor getItem(int position) {
        return mDoctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new cells are inflated and relaid out; a reused cell keeps its layout and just gets
        // the new name.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.question_index_doctor_item, parent, false);
            ViewUtils.relayoutViewHierarchy(convertView);
        }
        // No holder is kept, so the name view is looked up again on every bind.
        TextView nameView = (TextView) convertView.findViewById(R.id.index_doctor_name);
        nameView.setText(getItem(position).getdName());
        return convertView;
    }
}
