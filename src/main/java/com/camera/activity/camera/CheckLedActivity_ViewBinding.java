package com.camera.activity.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

/**
 * Binds img, tipTv_03, tipTv_01 and okBtn for CheckLedActivity. A missing id or wrong view class
 * makes construction throw.
 */
public class CheckLedActivity_ViewBinding implements Unbinder {
  private CheckLedActivity target;

  public CheckLedActivity_ViewBinding(CheckLedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckLedActivity_ViewBinding(CheckLedActivity target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tipTv_03 = Utils.findRequiredViewAsType(source, R.id.tip03, "field 'tipTv_03'", TextView.class);
    target.tipTv_01 = Utils.findRequiredViewAsType(source, R.id.tip01, "field 'tipTv_01'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", Button.class);
  }

  /**
   * Single use: a second call throws because target is cleared before the fields.
   */
  @Override
  public void unbind() {
    CheckLedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.tipTv_03 = null;
    target.tipTv_01 = null;
    target.okBtn = null;
  }
}
