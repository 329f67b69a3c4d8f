package com.solrinor.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Toast-like hint laid over the activity's content: a text with an optional icon or spinner,
 * removed after {@link #setDelayed(int)} ms or by {@link #cancel1()}.
 */
public class OnScreenHint {

    /** Where the hint sits in the activity's content frame; read by {@link #show()}. */
    public int mGravity = Gravity.CENTER;

    private final Context context;
    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int delayed = 2000;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            cancel1();
        }
    };

    private OnScreenHint(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public static OnScreenHint makeText(Context context, int textResId) {
        return makeText(context, context.getString(textResId));
    }

    public static OnScreenHint makeText(Context context, String text) {
        return create(context, text, 0, false);
    }

    public static OnScreenHint makeText(Context context, int textResId, int imgResId) {
        return makeText(context, context.getString(textResId), imgResId);
    }

    public static OnScreenHint makeText(Context context, String text, int imgResId) {
        return create(context, text, imgResId, false);
    }

    public static OnScreenHint makeProgressText(Context context, String text) {
        return create(context, text, 0, true);
    }

    private static OnScreenHint create(Context context, String text, int imgResId, boolean progress) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0xCC, 0, 0, 0));
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        if (progress) {
            layout.addView(new ProgressBar(context));
        } else if (imgResId != 0) {
            ImageView img = new ImageView(context);
            img.setImageResource(imgResId);
            layout.addView(img);
        }
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        layout.addView(tv);
        return new OnScreenHint(context, layout);
    }

    /** Time in ms until the hint removes itself. */
    public void setDelayed(int ms) {
        delayed = ms;
    }

    public void show() {
        if (view.getParent() != null) {
            return;
        }
        FrameLayout content = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mGravity);
        content.addView(view, lp);
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, delayed);
    }

    /** Removes the hint now. */
    public void cancel1() {
        handler.removeCallbacks(hide);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
