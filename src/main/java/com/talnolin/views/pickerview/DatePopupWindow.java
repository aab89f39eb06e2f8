/*
 * Shows five NumberPicker wheels for a date and time and returns the picked moment. The
 * constructor inflates the layout, looks up the wheels, fills each with a range and the current
 * value, and hides hour and minute for NO_HOUR_MIN. A shared listener on year and month keeps the
 * day wheel's maximum right for the picked month. On confirm, onClick builds a Calendar from the
 * wheels; either button closes the popup. The wheels are not reset, so reopening the same popup
 * shows the last pick.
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

import java.util.Calendar;
import java.util.Date;

/**
 * A popup of date wheels with a cancel / confirm bar. Type ALL picks year, month, day, hour and
 * minute; NO_HOUR_MIN picks a day, at 00:00. Confirm hands the picked moment to the listener and
 * closes the popup. The wheels start at today and keep the last pick.
 */
public class DatePopupWindow extends PopupWindow implements View.OnClickListener {

    public enum Type {
        ALL, NO_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type mType;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final NumberPicker mHour;
    private final NumberPicker mMinute;
    private OnTimeSelectListener mListener;

    public DatePopupWindow(Context context, Type type) {
        super(context);
        mType = type;
        View view = LayoutInflater.from(context).inflate(R.layout.pw_date, null);
        ViewUtils.relayoutViewHierarchy(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with a background set lets a touch outside the popup, or the back key,
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));

        mYear = (NumberPicker) view.findViewById(R.id.pw_date_year);
        mMonth = (NumberPicker) view.findViewById(R.id.pw_date_month);
        mDay = (NumberPicker) view.findViewById(R.id.pw_date_day);
        mHour = (NumberPicker) view.findViewById(R.id.pw_date_hour);
        mMinute = (NumberPicker) view.findViewById(R.id.pw_date_minute);
        view.findViewById(R.id.pw_date_cancel).setOnClickListener(this);
        view.findViewById(R.id.pw_date_submit).setOnClickListener(this);

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Years run from 30 before to 10 after the current year.
        setRange(mYear, year - 30, year + 10, year);
        // The month wheel shows 1 to 12 while Calendar months count from 0, so the value is
        // shifted by one here and shifted back on read.
        setRange(mMonth, 1, 12, now.get(Calendar.MONTH) + 1);
        setRange(mDay, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
        setRange(mHour, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        setRange(mMinute, 0, 59, now.get(Calendar.MINUTE));
        if (type == Type.NO_HOUR_MIN) {
            mHour.setVisibility(View.GONE);
            mMinute.setVisibility(View.GONE);
        }

        // The last day follows the picked month and year, e.g. February 2016 ends at 29.
        NumberPicker.OnValueChangeListener monthListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar month = Calendar.getInstance();
                // Clearing drops the current time, and day 1 keeps the date valid. Otherwise the
                // current day of the month could roll the calendar into the following month, such
                // as the 31st set into a 30-day month, giving the wrong maximum.
                month.clear();
                month.set(mYear.getValue(), mMonth.getValue() - 1, 1);
                // NumberPicker pulls a current day above the new maximum down to it, so the 31st
                // becomes the 30th when a 30-day month is picked.
                mDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        mYear.setOnValueChangedListener(monthListener);
        mMonth.setOnValueChangedListener(monthListener);
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // Blocking descendant focus keeps the wheel's text field from taking focus and bringing up
        // the keyboard, so values are chosen only by scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The minimum is set before the maximum and the value last, so setValue lands inside the
        // new range.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pw_date_submit && mListener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes every field first, so seconds and milliseconds are 0 and a
            // NO_HOUR_MIN pick lands at 00:00 of the day.
            calendar.clear();
            if (mType == Type.ALL) {
                calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(), mHour.getValue(), mMinute.getValue());
            } else {
                calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
            }
            mListener.onTimeSelect(calendar.getTime());
        }
        // Both cancel and confirm close the popup; confirm with no listener set just closes it.
        dismiss();
    }
}
