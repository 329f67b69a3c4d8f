/*
 * Binds the radio group and its three buttons in DayNightActivity through ButterKnife and clears
 * them on unbind(). The group is looked up by R.id.dayNightRadioGroup but stored in the field
 * radioGroup.
 */
package com.camera.activity.camera;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class DayNightActivity_ViewBinding implements Unbinder {
  private DayNightActivity target;

  public DayNightActivity_ViewBinding(DayNightActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DayNightActivity_ViewBinding(DayNightActivity target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.dayNightRadioGroup, "field 'radioGroup'", RadioGroup.class);
    target.auto_rb = Utils.findRequiredViewAsType(source, R.id.auto_rb, "field 'auto_rb'", RadioButton.class);
    target.off_rb = Utils.findRequiredViewAsType(source, R.id.off_rb, "field 'off_rb'", RadioButton.class);
    target.on_rb = Utils.findRequiredViewAsType(source, R.id.on_rb, "field 'on_rb'", RadioButton.class);
  }

  @Override
  public void unbind() {
    DayNightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the stored activity first makes a repeated unbind() throw and releases this
    // binding's hold on the activity.
    this.target = null;

    target.radioGroup = null;
    target.auto_rb = null;
    target.off_rb = null;
    target.on_rb = null;
  }
}
