package com.talnolin.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog that shows only a spinning progress wheel, styled by the theme it is given.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
