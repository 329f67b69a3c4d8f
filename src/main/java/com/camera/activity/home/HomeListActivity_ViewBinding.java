/*
 * Finds the load-more list by id in the activity's view tree and stores it in the activity's
 * field; unbind sets that field back to null.
 */
package com.camera.activity.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

import in.srain.cube.views.ptr.loadingview.LoadMoreListView;

public class HomeListActivity_ViewBinding implements Unbinder {
  private HomeListActivity target;

  public HomeListActivity_ViewBinding(HomeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeListActivity_ViewBinding(HomeListActivity target, View source) {
    this.target = target;

    target.loadmoreList = Utils.findRequiredViewAsType(source, R.id.loadmoreList, "field 'loadmoreList'", LoadMoreListView.class);
  }

  @Override
  public void unbind() {
    HomeListActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadmoreList = null;
  }
}
