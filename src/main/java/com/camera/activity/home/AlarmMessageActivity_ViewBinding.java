/*
 * Finds the list and pull-to-refresh views by id in the activity's view tree and stores them in
 * its fields; unbind clears both.
 */
package com.camera.activity.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.loadingview.LoadMoreListView;

public class AlarmMessageActivity_ViewBinding implements Unbinder {
  private AlarmMessageActivity target;

  public AlarmMessageActivity_ViewBinding(AlarmMessageActivity target) {
    // Searches from the window's decor view, which holds the inflated content layout.
    this(target, target.getWindow().getDecorView());
  }

  public AlarmMessageActivity_ViewBinding(AlarmMessageActivity target, View source) {
    this.target = target;

    target.loadmoreList = Utils.findRequiredViewAsType(source, R.id.loadmoreList, "field 'loadmoreList'", LoadMoreListView.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrClassicFrameLayout, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    AlarmMessageActivity target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadmoreList = null;
    target.ptrClassicFrameLayout = null;
  }
}
