package com.camera.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds backBtn and tvTitle for WebMoreActivity. A missing id or wrong view class makes
 * construction throw.
 */
public class WebMoreActivity_ViewBinding implements Unbinder {
  private WebMoreActivity target;

  public WebMoreActivity_ViewBinding(WebMoreActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.imgbtnBack, "field 'backBtn'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  /**
   * Single use: a second call throws because target is cleared before the fields.
   */
  @Override
  public void unbind() {
    WebMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.tvTitle = null;
  }
}
