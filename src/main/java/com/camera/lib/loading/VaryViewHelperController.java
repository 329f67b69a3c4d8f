package com.camera.lib.loading;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a loading, empty or error panel (a spinner and/or a message) in the place of a target view,
 * and puts the target back on restore.
 */
public class VaryViewHelperController {
    private final View target;
    private LinearLayout panel;
    private ProgressBar progress;
    private TextView message;

    public VaryViewHelperController(View target) {
        this.target = target;
    }

    public void showLoading(String msg) {
        show(msg, true, null);
    }

    public void showEmpty(String msg, View.OnClickListener onClickListener) {
        show(msg, false, onClickListener);
    }

    public void showError(String msg, View.OnClickListener onClickListener) {
        show(msg, false, onClickListener);
    }

    /**
     * Puts the target view back where the panel stands.
     */
    public void restore() {
        if (panel == null || panel.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) panel.getParent();
        int index = parent.indexOfChild(panel);
        parent.removeViewAt(index);
        parent.addView(target, index, panel.getLayoutParams());
    }

    private void show(String msg, boolean loading, View.OnClickListener onClickListener) {
        if (panel == null) {
            panel = new LinearLayout(target.getContext());
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER);
            progress = new ProgressBar(target.getContext());
            message = new TextView(target.getContext());
            message.setGravity(Gravity.CENTER);
            panel.addView(progress);
            panel.addView(message);
        }
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        message.setText(msg);
        panel.setOnClickListener(onClickListener);
        panel.setClickable(onClickListener != null);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (panel.getParent() == null && parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeViewAt(index);
            parent.addView(panel, index, target.getLayoutParams());
        }
    }
}
