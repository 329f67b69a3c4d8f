/*
 * Connects WebViewActivity's three bound view fields to views found by ID, and later clears them.
 * Construction with only the activity searches its window's decor view; unbind nulls the fields,
 * and a second call throws because target is already null.
 */
package com.camera.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    public WebViewActivity_ViewBinding(WebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the ID is missing from source, so the layout must contain all
        // three views.
        target.btn_ll = Utils.findRequiredView(source, R.id.btn_ll, "field 'btn_ll'");
        target.cancle_btn = Utils.findRequiredViewAsType(source, R.id.cancle_btn, "field 'cancle_btn'", Button.class);
        target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", Button.class);
    }

    @Override
    public void unbind() {
        WebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_ll = null;
        target.cancle_btn = null;
        target.ok_btn = null;
    }
}
