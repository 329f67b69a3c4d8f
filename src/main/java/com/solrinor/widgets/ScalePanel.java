package com.solrinor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time scale of a playback clip (devices without the time ruler): the scale between the start and
 * end time slides under a fixed centre line that marks the current time; dragging it seeks.
 */
public class ScalePanel extends View {

    public interface OnValueChangeListener {
        /** While dragging: seconds from the start, and the time under the centre line. */
        void onValueChange(float v, Calendar calendar);

        /** When the finger is lifted on a new time. */
        void onValueChangeEnd(Calendar calendar);
    }

    /** True while the user drags the scale, so the time shown comes from the panel. */
    public boolean isChangeFromInSide;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat labelFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private final float pxPerSecond;
    private OnValueChangeListener listener;
    private long startMs, endMs, valueMs;
    private float lastX;
    private boolean moved;

    public ScalePanel(Context context) {
        this(context, null);
    }

    public ScalePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pxPerSecond = 2 * density;
        paint.setTextSize(10 * density);
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setStartTime(Calendar calendar) {
        startMs = calendar.getTimeInMillis();
        invalidate();
    }

    public void setEndTime(Calendar calendar) {
        endMs = calendar.getTimeInMillis();
        invalidate();
    }

    /** Moves the centre line to this time, unless the user is dragging. */
    public void setCalendar(Calendar calendar) {
        if (!isChangeFromInSide) {
            valueMs = calendar.getTimeInMillis();
            invalidate();
        }
    }

    private Calendar valueCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(valueMs);
        return c;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                moved = false;
                isChangeFromInSide = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                long seconds = (long) ((lastX - event.getX()) / pxPerSecond);
                if (seconds != 0) {
                    lastX -= seconds * pxPerSecond;
                    moved = true;
                    valueMs = Math.max(startMs, Math.min(endMs, valueMs + seconds * 1000));
                    invalidate();
                    if (listener != null) {
                        listener.onValueChange((valueMs - startMs) / 1000f, valueCalendar());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isChangeFromInSide = false;
                if (moved && listener != null) {
                    listener.onValueChangeEnd(valueCalendar());
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float center = w / 2f;
        paint.setColor(Color.argb(0x60, 0x1E, 0x88, 0xE5));
        float left = center + (startMs - valueMs) / 1000f * pxPerSecond;
        float right = center + (endMs - valueMs) / 1000f * pxPerSecond;
        canvas.drawRect(Math.max(0, left), h * 0.5f, Math.min(w, right), h, paint);
        paint.setColor(Color.GRAY);
        long firstSecond = (valueMs - (long) (center / pxPerSecond * 1000)) / 10000 * 10;
        long lastSecond = (valueMs + (long) (center / pxPerSecond * 1000)) / 1000;
        for (long s = firstSecond; s <= lastSecond; s += 10) {
            float x = center + (s * 1000 - valueMs) / 1000f * pxPerSecond;
            boolean minute = s % 60 == 0;
            canvas.drawLine(x, h * (minute ? 0.45f : 0.7f), x, h, paint);
            if (minute) {
                canvas.drawText(labelFormat.format(new Date(s * 1000)), x + 2, h * 0.4f, paint);
            }
        }
        paint.setColor(Color.RED);
        canvas.drawLine(center, 0, center, h, paint);
    }
}
