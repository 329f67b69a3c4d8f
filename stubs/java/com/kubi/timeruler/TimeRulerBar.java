package com.kubi.timeruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.solrinor.bean.TimeBean;
import com.solrinor.bean.VideoBean;

/**
 * Stand-in for the time-ruler library's TimeRulerBar (not served by any registry): the time
 * scale with the recorded segments of the day painted behind it, alarm clips in red.
 */
public class TimeRulerBar extends BaseScaleBar {
    private TimeBean timeBean;
    /** Height of the segment band, in percent of the view from its top. */
    private int videoAreaOffset = 100;

    public TimeRulerBar(Context context) {
        super(context);
    }

    public TimeRulerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoAreaOffset(int percent) {
        videoAreaOffset = percent;
        invalidate();
    }

    /** The segments to paint; null clears them. */
    public void setColorScale(TimeBean timeBean) {
        this.timeBean = timeBean;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (timeBean != null && timeBean.getVideoBeanList() != null) {
            float bottom = getHeight() * videoAreaOffset / 100f;
            for (VideoBean bean : timeBean.getVideoBeanList()) {
                paint.setColor(bean.isSos() ? Color.argb(0xAA, 0xE5, 0x39, 0x35) : Color.argb(0x88, 0x1E, 0x88, 0xE5));
                canvas.drawRect(xOf(bean.getStartTime()), 0, xOf(bean.getEndTime()), bottom, paint);
            }
        }
        super.onDraw(canvas);
    }
}
