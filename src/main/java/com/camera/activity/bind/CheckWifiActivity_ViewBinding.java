/*
 * Binds tip1, tip2 and wifi_demo_img of CheckWifiActivity by id, searching the decor view when no
 * root is given, and throws if any of them is missing or of the wrong type.
 */
package com.camera.activity.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class CheckWifiActivity_ViewBinding implements Unbinder {
  private CheckWifiActivity target;

  public CheckWifiActivity_ViewBinding(CheckWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckWifiActivity_ViewBinding(CheckWifiActivity target, View source) {
    this.target = target;

    target.tip1 = Utils.findRequiredViewAsType(source, R.id.tip1, "field 'tip1'", TextView.class);
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", TextView.class);
    target.wifi_demo_img = Utils.findRequiredViewAsType(source, R.id.wifi_demo_img, "field 'wifi_demo_img'", ImageView.class);
  }

  /**
   * Sets the fields to null and detaches the target; a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    CheckWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip1 = null;
    target.tip2 = null;
    target.wifi_demo_img = null;
  }
}
