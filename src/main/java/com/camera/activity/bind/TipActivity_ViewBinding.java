/*
 * Binds tip_tv, tip2_tv and reset_btn of TipActivity by id and sets them to null on unbind. The
 * one-argument constructor searches the window's decor view, so the layout must already be set.
 * Each lookup throws if its id is missing or has another view class. A second unbind throws
 * because target is cleared on the first.
 */
package com.camera.activity.bind;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class TipActivity_ViewBinding implements Unbinder {
  private TipActivity target;

  public TipActivity_ViewBinding(TipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TipActivity_ViewBinding(TipActivity target, View source) {
    this.target = target;

    target.tip_tv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tip_tv'", TextView.class);
    target.tip2_tv = Utils.findRequiredViewAsType(source, R.id.tip2_tv, "field 'tip2_tv'", TextView.class);
    target.reset_btn = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'reset_btn'", Button.class);
  }

  @Override
  public void unbind() {
    TipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip_tv = null;
    target.tip2_tv = null;
    target.reset_btn = null;
  }
}
