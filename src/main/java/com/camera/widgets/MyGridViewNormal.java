package com.camera.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that shows all its rows (no scrolling of its own), for use inside a list row or a dialog.
 */
public class MyGridViewNormal extends GridView {

    public MyGridViewNormal(Context context) {
        super(context);
    }

    public MyGridViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
