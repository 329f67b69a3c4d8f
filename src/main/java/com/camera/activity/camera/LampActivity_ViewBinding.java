/*
 * Binds LampActivity's two switches, time row and time text to views found by id in the given
 * source view, by default the activity window's decor view. Each lookup is required, so a missing
 * id or a view of the wrong type throws when binding.
 */
package com.camera.activity.camera;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class LampActivity_ViewBinding implements Unbinder {
  private LampActivity target;

  public LampActivity_ViewBinding(LampActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LampActivity_ViewBinding(LampActivity target, View source) {
    this.target = target;

    target.cb_lamp = Utils.findRequiredViewAsType(source, R.id.cb_lamp, "field 'cb_lamp'", CheckBox.class);
    target.cb_alarm_lamp = Utils.findRequiredViewAsType(source, R.id.cb_alarm_lamp, "field 'cb_alarm_lamp'", CheckBox.class);
    target.rlLampTime = Utils.findRequiredView(source, R.id.rlLampTime, "field 'rlLampTime'");
    target.tv_LampTime = Utils.findRequiredViewAsType(source, R.id.tv_LampTime, "field 'tv_LampTime'", TextView.class);
  }

  @Override
  public void unbind() {
    LampActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind throws IllegalStateException instead of
    // clearing the fields again.
    this.target = null;

    target.cb_lamp = null;
    target.cb_alarm_lamp = null;
    target.rlLampTime = null;
    target.tv_LampTime = null;
  }
}
