/*
 * A SeekBar drawn and operated vertically, with progress rising from bottom to top. Measurement
 * and size changes swap width and height before they reach the base class, which still lays out a
 * horizontal bar that onDraw rotates into place. Touches are mapped from the vertical position to
 * progress here. A listener kept in this class receives change and tracking callbacks, since the
 * base class's own listener is never set.
 */
package com.pelridor.maharintl.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekbar extends AppCompatSeekBar {

    private SeekBar.OnSeekBarChangeListener changeListener;

    public VerticalSeekbar(Context context) {
        super(context);
    }

    public VerticalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected final void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and shifting by the height turns the horizontal drawing into a
        // bottom-to-top bar that fits the view.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);

        super.onDraw(canvas);
    }

    @Override protected final synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measures as a horizontal bar with the specs swapped, then reports the result swapped
        // back, so the view is tall where the bar is long.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes swapped sizes so the base class sizes its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override public final boolean onTouchEvent(final MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Progress comes from the distance to the bottom: with max 100, height 400 and y
                // 100, it is 100 - 25 = 75. The top gives max and the bottom gives 0.
                setProgressInternally(getMax() - (int) (getMax() * event.getY() / getHeight()), true);

                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                setProgressInternally(getMax() - (int) (getMax() * event.getY() / getHeight()), true);

                break;

            case MotionEvent.ACTION_UP:
                setProgressInternally(getMax() - (int) (getMax() * event.getY() / getHeight()), true);

                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }

                break;

            // A cancel ends tracking without changing progress.
            case MotionEvent.ACTION_CANCEL:
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }

                break;
        }

        return true;
    }

    @Override public final void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override public final void setProgress(int progress) {
        // Programmatic changes reach the listener with fromUser false.
        setProgressInternally(progress, false);
    }

    public final void setProgressInternally(int progress, boolean fromUser) {
        // Unchanged progress sends no callback.
        if (progress != getProgress()) {
            super.setProgress(progress);

            if (changeListener != null) {
                changeListener.onProgressChanged(this, progress, fromUser);
            }
        }

        // Runs the swapped size-change path again so the base class recomputes the thumb position
        // for the current progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
