/*
 * Draws an on/off switch from a single boolean. A click flips the state, redraws and calls the
 * listener if one is set; setToggleOn and setToggleOff change the state and redraw without calling
 * it. onDraw works out every shape from the view's current width and height, so the switch scales
 * to any size it is given.
 */
package com.talnolin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track, green when on and grey when off, with a white knob at the
 * matching end. A tap flips it and tells the listener; setToggleOn/Off only show a state.
 */
public class ToggleButton extends View {
    /**
     * Track colours for the on and off states; the knob is always white.
     */
    private static final int ON_COLOR = Color.parseColor("#4EBA4E");
    private static final int OFF_COLOR = Color.parseColor("#CCCCCC");

    private boolean toggleOn;
    /**
     * May be null; clicks still flip the state.
     */
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so onToggle receives the new state.
                toggleOn = !toggleOn;
                invalidate();
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    /**
     * Without a fixed size from the layout the switch is 50 x 30 dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an exact size from the layout and caps the default at an AT_MOST
        // limit. Example: at a density of 2, a wrap_content switch measures 100 x 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Half the height fully rounds the track's ends and centres the knob vertically. Example:
        // a 100 x 60 switch gives radius 30, so the knob sits at x 70 when on or 30 when off,
        // drawn with radius 24.
        float radius = height / 2;
        paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float knobX = toggleOn ? width - radius : radius;
        canvas.drawCircle(knobX, radius, radius * 0.8f, paint);
    }
}
