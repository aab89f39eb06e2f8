/*
 * Touch handling and drawing share one piece of state, choose. dispatchTouchEvent maps the
 * finger's height to a row, reports a new row to the listener and the overlay, stores it and
 * invalidates, and onDraw then paints that row in the highlight colour. Lifting or cancelling the
 * touch resets choose to -1, clears the grey background and hides the overlay. The listener hears
 * a letter only when the row under the finger changes, so sliding within one row fires once.
 */
package com.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index on the right of an A-Z list: draws A to Z and "#" from top to bottom; touching
 * or sliding over a letter reports it to the listener and shows it in the overlay TextView.
 */
public class SideBar extends View {
    /**
     * The array order is the row order from top to bottom. onDraw and dispatchTouchEvent both
     * divide the height by its length, so drawing and hit-testing agree.
     */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    // the letter under the finger, -1 when untouched
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The overlay that shows the touched letter in the middle of the screen.
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // For example, a 540 px tall bar with 27 letters gives rows 20 px high.
        float singleHeight = (float) height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // Text is 70% of the smaller of row height and bar width. A 20 px row in a 40 px wide
            // bar gives a size of 14.
            paint.setTextSize(Math.min(singleHeight, width) * 0.7f);
            if (i == choose) {
                paint.setColor(Color.rgb(1, 153, 105));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // This centres the baseline in the row. Row 2 of 20 px rows with size 14 gets 40 + (20
            // + 14) / 2 = 57.
            float yPos = singleHeight * i + (singleHeight + paint.getTextSize()) / 2;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // reset drops the highlight colour and fake bold, which is why every setting is
            // applied again at the top of the loop.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // For example, y = 100 on a 540 px bar gives (int)(100 / 540 * 27) = 5, the letter "F". A
        // touch below the bar gives 27 or more, which the range check below ignores.
        final int c = (int) (y / getHeight() * letters.length);

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(Color.argb(64, 0, 0, 0));
            if (oldChoose != c && c >= 0 && c < letters.length) {
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
                }
                if (mTextDialog != null) {
                    mTextDialog.setText(letters[c]);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
                choose = c;
                invalidate();
            }
        }
        // Every event is consumed here and never passed to super, so the bar keeps the whole
        // gesture from down to up.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
