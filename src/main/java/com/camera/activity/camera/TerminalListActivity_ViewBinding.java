/*
 * Binds the three view fields of TerminalListActivity by id from a root view and releases them on
 * unbind.
 */
package com.camera.activity.camera;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;
import com.camera.widgets.MyGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TerminalListActivity_ViewBinding implements Unbinder {
  private TerminalListActivity target;

  public TerminalListActivity_ViewBinding(TerminalListActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TerminalListActivity_ViewBinding(TerminalListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // shows up at bind time.
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.gateway_device_listview_grid, "field 'myGridView'", MyGridView.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrClassicFrameLayout, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.imgbtnRight = Utils.findRequiredViewAsType(source, R.id.imgbtnRight, "field 'imgbtnRight'", ImageButton.class);
  }

  @Override
  public void unbind() {
    TerminalListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myGridView = null;
    target.ptrClassicFrameLayout = null;
    target.imgbtnRight = null;
  }
}
