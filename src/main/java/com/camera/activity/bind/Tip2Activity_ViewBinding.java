/*
 * Binds tip5_tv and tip4_tv of Tip2Activity by id and sets them to null on unbind. The
 * one-argument constructor searches the window's decor view, so the layout must already be set. A
 * missing id or a wrong view class makes a lookup throw, and a second unbind throws.
 */
package com.camera.activity.bind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class Tip2Activity_ViewBinding implements Unbinder {
  private Tip2Activity target;

  public Tip2Activity_ViewBinding(Tip2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Tip2Activity_ViewBinding(Tip2Activity target, View source) {
    this.target = target;

    target.tip5_tv = Utils.findRequiredViewAsType(source, R.id.tip5_tv, "field 'tip5_tv'", TextView.class);
    target.tip4_tv = Utils.findRequiredViewAsType(source, R.id.tip4_tv, "field 'tip4_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    Tip2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip5_tv = null;
    target.tip4_tv = null;
  }
}
