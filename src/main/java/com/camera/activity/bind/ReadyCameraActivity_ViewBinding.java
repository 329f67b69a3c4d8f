/*
 * Binds the seven view fields of ReadyCameraActivity by id and clears them again. The constructor
 * finds each view under a root view and writes it into the activity's package-private fields.
 * unbind sets those fields back to null and refuses a second call.
 */
package com.camera.activity.bind;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class ReadyCameraActivity_ViewBinding implements Unbinder {
  private ReadyCameraActivity target;

  public ReadyCameraActivity_ViewBinding(ReadyCameraActivity target) {
    // The window's decor view is used as the root, so the activity's layout must already be set or
    // every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public ReadyCameraActivity_ViewBinding(ReadyCameraActivity target, View source) {
    this.target = target;

    // Each Utils.findRequiredViewAsType throws if the id is missing under source or the view is of
    // another class. The quoted field name goes into that error message.
    target.next_btn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'next_btn'", Button.class);
    target.camera_power_img = Utils.findRequiredViewAsType(source, R.id.camera_power_img, "field 'camera_power_img'", ImageView.class);
    target.tip_b_tv = Utils.findRequiredViewAsType(source, R.id.tip_b_tv, "field 'tip_b_tv'", TextView.class);
    target.tip_tv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tip_tv'", TextView.class);
    target.tip_cb = Utils.findRequiredViewAsType(source, R.id.tip_cb, "field 'tip_cb'", CheckBox.class);
    target.check_tv = Utils.findRequiredViewAsType(source, R.id.check_tv, "field 'check_tv'", TextView.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
  }

  @Override
  public void unbind() {
    ReadyCameraActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next_btn = null;
    target.camera_power_img = null;
    target.tip_b_tv = null;
    target.tip_tv = null;
    target.tip_cb = null;
    target.check_tv = null;
    target.scroll_view = null;
  }
}
