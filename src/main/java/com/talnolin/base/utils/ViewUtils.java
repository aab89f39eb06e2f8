/*
 * Scales layouts drawn for a fixed design width to the screen: initScreenScale computes the
 * factor, and the other methods multiply sizes, margins, paddings and text sizes by it, rounding
 * to whole pixels. The one-argument methods read the shared SCALE, so initScreenScale must run
 * first; while SCALE is 0 they shrink everything to 0.
 */
package com.talnolin.base.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Layouts are drawn in px for a 750 px wide design; views are scaled by screen width / 750.
 */
public class ViewUtils {

    private static final int DESIGN_WIDTH = 750;

    /** screen width / DESIGN_WIDTH; 0 until initScreenScale runs */
    public static float SCALE = 0;

    public static float initScreenScale(Context context) {
        // A 1080 px wide screen gives 1080 / 750 = 1.44.
        SCALE = context.getResources().getDisplayMetrics().widthPixels / (float) DESIGN_WIDTH;
        return SCALE;
    }

    public static int scaleViewSize(int size) {
        return scaleValue(size, SCALE);
    }

    public static void relayoutViewHierarchy(View view) {
        relayoutViewHierarchy(view, SCALE);
    }

    /**
     * Scales the sizes, margins, paddings and text sizes of the view and of all its children.
     */
    public static void relayoutViewHierarchy(View view, float scale) {
        if (view == null) {
            return;
        }
        scaleLayoutParams(view.getLayoutParams(), scale);
        // Values are scaled from their current size, so laying out the same view twice scales it
        // twice.
        view.setPadding(scaleValue(view.getPaddingLeft(), scale), scaleValue(view.getPaddingTop(), scale),
                scaleValue(view.getPaddingRight(), scale), scaleValue(view.getPaddingBottom(), scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is already in px, so 24 px at scale 1.44 becomes 34.56 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                relayoutViewHierarchy(group.getChildAt(i), scale);
            }
        }
    }

    public static void scaleLayoutParams(ViewGroup.LayoutParams params) {
        scaleLayoutParams(params, SCALE);
    }

    /**
     * Scales positive widths and heights (not MATCH_PARENT or WRAP_CONTENT) and the margins.
     */
    public static void scaleLayoutParams(ViewGroup.LayoutParams params, float scale) {
        if (params == null) {
            return;
        }
        // MATCH_PARENT and WRAP_CONTENT are negative, so only sizes above 0 are scaled.
        if (params.width > 0) {
            params.width = scaleValue(params.width, scale);
        }
        if (params.height > 0) {
            params.height = scaleValue(params.height, scale);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
            // Margins scale whatever their sign: -10 at 1.44 becomes -14.
            margin.leftMargin = scaleValue(margin.leftMargin, scale);
            margin.topMargin = scaleValue(margin.topMargin, scale);
            margin.rightMargin = scaleValue(margin.rightMargin, scale);
            margin.bottomMargin = scaleValue(margin.bottomMargin, scale);
        }
    }

    private static int scaleValue(int value, float scale) {
        // Rounds to nearest: 25 at 1.44 is 36; 3 at 1.44 is 4.32, giving 4.
        return Math.round(value * scale);
    }
}
