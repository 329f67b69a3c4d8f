/*
 * Wires a GateWayFrag to its layout. The constructor finds twelve views under a given root by
 * resource ID and assigns each to a fragment field. unbind sets those fields, and its own fragment
 * reference, to null. Every lookup is required, so the root passed in must contain all twelve IDs.
 */
package com.camera.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.widgets.MyGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class GateWayFrag_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private GateWayFrag target;

  @UiThread
  public GateWayFrag_ViewBinding(GateWayFrag target, View source) {
    this.target = target;

    // myGridView is found by the ID gateway_device_listview_grid and cast to MyGridView. A missing
    // view or a different class makes the lookup throw, with the quoted field text in the message.
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.gateway_device_listview_grid, "field 'myGridView'", MyGridView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'imgMore'", ImageView.class);
    // This view and the next are stored as plain View, with no class check.
    target.add_layout = Utils.findRequiredView(source, R.id.add_layout, "field 'add_layout'");
    target.home_add_device_btn = Utils.findRequiredView(source, R.id.home_add_device_btn, "field 'home_add_device_btn'");
    target.home_buy_device_tv = Utils.findRequiredViewAsType(source, R.id.home_buy_device_tv, "field 'home_buy_device_tv'", TextView.class);
    target.add_tip_tv = Utils.findRequiredViewAsType(source, R.id.add_tip_tv, "field 'add_tip_tv'", TextView.class);
    target.add_tv = Utils.findRequiredViewAsType(source, R.id.add_tv, "field 'add_tv'", TextView.class);
    target.pro_refresh = Utils.findRequiredViewAsType(source, R.id.pro_refresh, "field 'pro_refresh'", ProgressBar.class);
    target.imgBtnRight = Utils.findRequiredViewAsType(source, R.id.imgBtnRight, "field 'imgBtnRight'", ImageButton.class);
    target.imgBtnLeft = Utils.findRequiredViewAsType(source, R.id.imgBtnLeft, "field 'imgBtnLeft'", ImageButton.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrClassicFrameLayout, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and nulls the reference before touching any field, so calling unbind twice throws
    // IllegalStateException rather than silently succeeding.
    GateWayFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment keeps no reference to any bound view.
    target.myGridView = null;
    target.tvTitle = null;
    target.imgMore = null;
    target.add_layout = null;
    target.home_add_device_btn = null;
    target.home_buy_device_tv = null;
    target.add_tip_tv = null;
    target.add_tv = null;
    target.pro_refresh = null;
    target.imgBtnRight = null;
    target.imgBtnLeft = null;
    target.ptrClassicFrameLayout = null;
  }
}
