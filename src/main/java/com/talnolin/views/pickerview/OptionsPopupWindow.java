/*
 * Shows one NumberPicker wheel whose labels are the given strings and whose values are their
 * indices. setPicker must supply the options before the popup is shown; confirm reports the
 * wheel's value, and either button closes the popup.
 */
package com.talnolin.views.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.chongguanjia.R;
import com.talnolin.base.utils.ViewUtils;

import java.util.ArrayList;

/**
 * A popup with one wheel of options and a cancel / confirm bar. Confirm hands the picked index to
 * the listener as its first option (the other two are 0, there being one wheel) and closes.
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface OnOptionsSelectListener {
        /**
         * Here the second and third values are always 0.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker mPicker;
    private OnOptionsSelectListener mListener;

    public OptionsPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pw_options, null);
        ViewUtils.relayoutViewHierarchy(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        mPicker = (NumberPicker) view.findViewById(R.id.pw_options_picker);
        // Keeps the wheel's text field from taking focus, so choices are made only by scrolling.
        mPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        view.findViewById(R.id.pw_options_cancel).setOnClickListener(this);
        view.findViewById(R.id.pw_options_submit).setOnClickListener(this);
    }

    public void setPicker(ArrayList<String> options) {
        // Old labels are cleared before the range changes, so the wheel never looks up a larger
        // new range in an earlier, shorter label array.
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        // An empty list still leaves a range of 0 to 0, since the maximum may not fall below the
        // minimum; the wheel then shows the bare number 0 and confirm reports 0.
        mPicker.setMaxValue(Math.max(0, options.size() - 1));
        if (options.size() > 0) {
            mPicker.setDisplayedValues(options.toArray(new String[options.size()]));
        }
        // Each new list starts the wheel at the first option.
        mPicker.setValue(0);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pw_options_submit && mListener != null) {
            mListener.onOptionsSelect(mPicker.getValue(), 0, 0);
        }
        dismiss();
    }
}
