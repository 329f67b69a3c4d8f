/*
 * Binds BindSucceedActivity's countdown text, two device images, check link and connection-failed
 * link by id. The views come from the decor view or a given source view, and each one's widget
 * type is checked. unbind clears all five fields so the activity no longer holds those views, and
 * a second call throws IllegalStateException.
 */
package com.camera.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class BindSucceedActivity_ViewBinding implements Unbinder {
  private BindSucceedActivity target;

  public BindSucceedActivity_ViewBinding(BindSucceedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindSucceedActivity_ViewBinding(BindSucceedActivity target, View source) {
    this.target = target;

    // The field countDownTxt is bound from the id countdownTxt. If that id is missing, the error
    // message uses the quoted field name.
    target.countDownTxt = Utils.findRequiredViewAsType(source, R.id.countdownTxt, "field 'countDownTxt'", TextView.class);
    target.deviceImg = Utils.findRequiredViewAsType(source, R.id.deviceImg, "field 'deviceImg'", ImageView.class);
    target.deviceImg2 = Utils.findRequiredViewAsType(source, R.id.deviceImg2, "field 'deviceImg2'", ImageView.class);
    target.check_tv = Utils.findRequiredViewAsType(source, R.id.check_tv, "field 'check_tv'", TextView.class);
    target.connect_failed_tv = Utils.findRequiredViewAsType(source, R.id.connect_failed_tv, "field 'connect_failed_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    BindSucceedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countDownTxt = null;
    target.deviceImg = null;
    target.deviceImg2 = null;
    target.check_tv = null;
    target.connect_failed_tv = null;
  }
}
