package com.kubi.timeruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the time-ruler library com.kubi.timeruler (not served by any registry): a
 * horizontal time scale over a range of epoch ms whose cursor (the time at the centre line)
 * moves when the scale is dragged; pinching zooms. Modes read "unit N minute": a tick every N minutes.
 */
public class BaseScaleBar extends View {

    public enum ScaleMode {
        ZOOM_IN, ZOOM_OUT
    }

    public interface OnScaleChangeListener {
        void onScaleChanged(float scaleRatio, float tickSpacing, float unitPixel, int status, ScaleMode scaleMode);
    }

    public interface OnCursorListener {
        void onProgressChanged(long cursor, boolean fromUser);

        void onStartTrackingTouch(long cursor);

        void onStopTrackingTouch(long cursor);
    }

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat labelFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private String mode = "unit 30 minute";
    private long unitMs = 30 * 60000L;
    /** px between two ticks at ratio 1. */
    private float mTickSpacing;
    private float mScaleRatio = 1f;
    /** px per ms. */
    private float unitPixel;
    /** 1 while a pinch is going on, else 0. */
    private int status;
    private long rangeStart, rangeEnd, cursorValue;
    private boolean showCursor, dragging;
    private float lastX;
    private OnScaleChangeListener scaleChangeListener;
    private OnCursorListener cursorListener;

    public BaseScaleBar(Context context) {
        this(context, null);
    }

    public BaseScaleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTickSpacing = 16 * density;
        unitPixel = mTickSpacing / unitMs;
        paint.setTextSize(10 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                mScaleRatio = Math.max(0.25f, Math.min(8f, mScaleRatio * factor));
                unitPixel = mTickSpacing * mScaleRatio / unitMs;
                status = 1;
                invalidate();
                fireScale(factor >= 1 ? ScaleMode.ZOOM_IN : ScaleMode.ZOOM_OUT);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                BaseScaleBar.this.onScaleEnd();
                fireScale(detector.getScaleFactor() >= 1 ? ScaleMode.ZOOM_IN : ScaleMode.ZOOM_OUT);
            }
        });
    }

    private void fireScale(ScaleMode scaleMode) {
        if (scaleChangeListener != null) {
            scaleChangeListener.onScaleChanged(mScaleRatio, mTickSpacing, unitPixel, status, scaleMode);
        }
    }

    public void setMode(String mode) {
        setMode(mode, true);
    }

    /** reset: back to ratio 1 of the new unit; false keeps the ratio and unitPixel set before. */
    public void setMode(String mode, boolean reset) {
        this.mode = mode;
        unitMs = Long.parseLong(mode.replaceAll("\\D", "")) * 60000L;
        if (reset) {
            mScaleRatio = 1f;
            unitPixel = mTickSpacing / unitMs;
        }
        invalidate();
    }

    public String getMode() {
        return mode;
    }

    public void setmScaleRatio(float ratio) {
        mScaleRatio = ratio;
    }

    public void setmTickSpacing(float tickSpacing) {
        mTickSpacing = tickSpacing;
    }

    public void setUnitPixel(float unitPixel) {
        this.unitPixel = unitPixel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Ends a zoom: the scale is redrawn at the values set. */
    public void onScaleEnd() {
        status = 0;
        invalidate();
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    public void setOnCursorListener(OnCursorListener listener) {
        cursorListener = listener;
    }

    /** Shows the cursor's time above the centre line. */
    public void setShowCursor(boolean show) {
        showCursor = show;
        invalidate();
    }

    public void setRange(long start, long end) {
        rangeStart = start;
        rangeEnd = end;
        if (cursorValue < start || cursorValue > end) {
            cursorValue = start;
        }
        invalidate();
    }

    /** Moves the cursor to this time (ms), unless the user is dragging. */
    public void setCursorValue(long value) {
        if (!dragging) {
            cursorValue = value;
            invalidate();
        }
    }

    /** x of a time on the view: the cursor sits at the centre. */
    protected float xOf(long ms) {
        return getWidth() / 2f + (ms - cursorValue) * unitPixel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            lastX = event.getX();
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                if (!dragging) {
                    if (Math.abs(dx) < touchSlop) {
                        return true;
                    }
                    dragging = true;
                    if (cursorListener != null) {
                        cursorListener.onStartTrackingTouch(cursorValue);
                    }
                }
                lastX = event.getX();
                cursorValue = Math.max(rangeStart, Math.min(rangeEnd, cursorValue - (long) (dx / unitPixel)));
                invalidate();
                if (cursorListener != null) {
                    cursorListener.onProgressChanged(cursorValue, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (cursorListener != null) {
                        cursorListener.onStopTrackingTouch(cursorValue);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        float tickPx = unitMs * unitPixel;
        if (tickPx > 0 && rangeEnd > rangeStart) {
            float labelPx = paint.measureText("00:00") * 1.5f;
            int labelEvery = Math.max(1, (int) Math.ceil(labelPx / tickPx));
            long half = (long) (getWidth() / 2f / unitPixel);
            long first = Math.max(0, (cursorValue - half - rangeStart) / unitMs);
            long last = Math.min((rangeEnd - rangeStart) / unitMs, (cursorValue + half - rangeStart) / unitMs + 1);
            paint.setColor(Color.GRAY);
            for (long i = first; i <= last; i++) {
                long t = rangeStart + i * unitMs;
                float x = xOf(t);
                boolean label = i % labelEvery == 0;
                canvas.drawLine(x, h * (label ? 0.6f : 0.75f), x, h, paint);
                if (label) {
                    canvas.drawText(labelFormat.format(new Date(t)), x + 2, h * 0.55f, paint);
                }
            }
        }
        float center = getWidth() / 2f;
        paint.setColor(Color.RED);
        canvas.drawLine(center, 0, center, h, paint);
        if (showCursor) {
            canvas.drawText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(cursorValue)),
                    center + 4, paint.getTextSize(), paint);
        }
    }
}
