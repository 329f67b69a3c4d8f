/*
 * Binds SelectDeviceActivity's grid field to the device_listview_grid view in the given source, by
 * default the activity's decor view. The lookup is required and type-checked, so a missing view or
 * one that is not a MyGridView throws. unbind clears the field and throws IllegalStateException if
 * called again.
 */
package com.camera.activity.camera;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;
import com.camera.widgets.MyGridView;

public class SelectDeviceActivity_ViewBinding implements Unbinder {
  private SelectDeviceActivity target;

  public SelectDeviceActivity_ViewBinding(SelectDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectDeviceActivity_ViewBinding(SelectDeviceActivity target, View source) {
    this.target = target;

    target.myGridView = Utils.findRequiredViewAsType(source, R.id.device_listview_grid, "field 'myGridView'", MyGridView.class);
  }

  @Override
  public void unbind() {
    SelectDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myGridView = null;
  }
}
