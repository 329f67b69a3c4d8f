package com.solrinor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pan/tilt joystick: a knob dragged inside a circle reports its direction and how far it is pushed.
 */
public class RockerView extends View {

    /** MOVE reports on every move; STATE_CHANGE only when the direction changes. */
    public enum CallBackMode {
        CALL_BACK_MODE_MOVE, CALL_BACK_MODE_STATE_CHANGE
    }

    /** DIRECTION_4_ROTATE_45: four directions, each a quarter centred on an axis. */
    public enum DirectionMode {
        DIRECTION_4_ROTATE_45
    }

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN, DIRECTION_CENTER
    }

    public interface OnShakeListener {
        void onStart();

        void direction(Direction direction);

        void onFinish();
    }

    public interface OnDistanceLevelListener {
        /** level 0 (centre) to LEVELS (the rim). */
        void onDistanceLevel(int level);
    }

    private static final int LEVELS = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private OnShakeListener shakeListener;
    private OnDistanceLevelListener distanceLevelListener;
    private Direction lastDirection = Direction.DIRECTION_CENTER;
    private float knobX, knobY;
    private boolean touching;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBackMode(CallBackMode mode) {
        callBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
        shakeListener = listener;
    }

    public void setOnDistanceLevelListener(OnDistanceLevelListener listener) {
        distanceLevelListener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float knobRadius() {
        return radius() / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastDirection = Direction.DIRECTION_CENTER;
                if (shakeListener != null) {
                    shakeListener.onStart();
                }
                move(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                move(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                if (distanceLevelListener != null) {
                    distanceLevelListener.onDistanceLevel(0);
                }
                if (shakeListener != null) {
                    shakeListener.onFinish();
                }
                return true;
        }
        return false;
    }

    private void move(float x, float y) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float dx = x - cx, dy = y - cy;
        float max = radius() - knobRadius();
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        if (dist > max && dist > 0) {
            dx = dx * max / dist;
            dy = dy * max / dist;
            dist = max;
        }
        knobX = dx;
        knobY = dy;
        invalidate();
        int level = max <= 0 ? 0 : Math.round(dist / max * LEVELS);
        if (distanceLevelListener != null) {
            distanceLevelListener.onDistanceLevel(level);
        }
        Direction direction;
        if (level == 0) {
            direction = Direction.DIRECTION_CENTER;
        } else if (Math.abs(dx) >= Math.abs(dy)) {
            direction = dx < 0 ? Direction.DIRECTION_LEFT : Direction.DIRECTION_RIGHT;
        } else {
            direction = dy < 0 ? Direction.DIRECTION_UP : Direction.DIRECTION_DOWN;
        }
        if (shakeListener != null && (callBackMode == CallBackMode.CALL_BACK_MODE_MOVE
                || direction != lastDirection)) {
            shakeListener.direction(direction);
        }
        lastDirection = direction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(Color.argb(0x80, 0x88, 0x88, 0x88));
        canvas.drawCircle(cx, cy, radius(), paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        float kx = touching ? knobX : 0, ky = touching ? knobY : 0;
        canvas.drawCircle(cx + kx, cy + ky, knobRadius(), paint);
    }
}
