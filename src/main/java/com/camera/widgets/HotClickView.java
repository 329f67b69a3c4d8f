package com.camera.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.camera.bean.HotAreaBean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture with tappable areas. The area map is XML:
 * {@code <areas width="W" height="H"><area code="home" left=".." top=".." right=".." bottom=".."/>..</areas>},
 * with the edges in pixels of a W x H picture. A tap inside an area sends the handler a message
 * whose obj is a HotAreaBean with the area's code.
 */
public class HotClickView extends View {
    /** Scale mode of setImageBitmap: the picture keeps its ratio and is centred. */
    private static final short FIT_CENTER = 2;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final List<String> codes = new ArrayList<String>();
    private final List<RectF> areas = new ArrayList<RectF>();
    private Bitmap bitmap;
    private short mode;
    private Handler handler;
    private int what;
    private float downX, downY;

    public HotClickView(Context context) {
        super(context);
    }

    public HotClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the picture png with the areas of the map xml; mode FIT_CENTER keeps the picture's
     * ratio, any other mode stretches it over the view.
     */
    public void setImageBitmap(InputStream xml, InputStream png, short mode) throws IOException, XmlPullParserException {
        Bitmap picture = BitmapFactory.decodeStream(png);
        if (picture == null) {
            throw new IOException("not a picture");
        }
        codes.clear();
        areas.clear();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(xml, "UTF-8");
        float sx = 1, sy = 1;
        for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
            if (ev != XmlPullParser.START_TAG) {
                continue;
            }
            if ("areas".equals(parser.getName())) {
                sx = picture.getWidth() / number(parser, "width");
                sy = picture.getHeight() / number(parser, "height");
            } else if ("area".equals(parser.getName())) {
                codes.add(parser.getAttributeValue(null, "code"));
                areas.add(new RectF(number(parser, "left") * sx, number(parser, "top") * sy,
                        number(parser, "right") * sx, number(parser, "bottom") * sy));
            }
        }
        this.bitmap = picture;
        this.mode = mode;
        updateMatrix();
        invalidate();
    }

    private static float number(XmlPullParser parser, String name) {
        return Float.parseFloat(parser.getAttributeValue(null, name));
    }

    public void setHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        matrix.setRectToRect(src, dst, mode == FIT_CENTER ? Matrix.ScaleToFit.CENTER : Matrix.ScaleToFit.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    performClick();
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Finds the area under the view point (x, y) and reports it.
     */
    private void onTap(float x, float y) {
        if (bitmap == null || handler == null) {
            return;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).contains(p[0], p[1])) {
                HotAreaBean bean = new HotAreaBean();
                bean.setCode(codes.get(i));
                handler.obtainMessage(what, bean).sendToTarget();
                return;
            }
        }
    }
}
