/*
 * Wires a CameraFrag to its layout. The constructor finds twelve views under a given root view by
 * resource ID and stores each one in a field of the fragment. unbind later sets those same fields,
 * and the binding's own reference, to null. The root passed in must contain every ID, and unbind
 * may run only once per binding.
 */
package com.camera.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CameraFrag_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private CameraFrag target;

  @UiThread
  public CameraFrag_ViewBinding(CameraFrag target, View source) {
    this.target = target;

    // Each lookup is required: if source lacks the ID, or the view is not of the given class,
    // ButterKnife throws, and the quoted field text names the field in that error.
    target.imgBtnLeft = Utils.findRequiredViewAsType(source, R.id.imgBtnLeft, "field 'imgBtnLeft'", ImageButton.class);
    target.imgBtnRight = Utils.findRequiredViewAsType(source, R.id.imgBtnRight, "field 'imgBtnRight'", ImageButton.class);
    target.pro_refresh = Utils.findRequiredViewAsType(source, R.id.pro_refresh, "field 'pro_refresh'", ProgressBar.class);
    // No class is given here, so the view is stored as a plain View without a cast.
    target.llCaermaList = Utils.findRequiredView(source, R.id.llCaermaList, "field 'llCaermaList'");
    // The field name and the ID differ: loadmoreList is found by camera_loadmoreList.
    target.loadmoreList = Utils.findRequiredViewAsType(source, R.id.camera_loadmoreList, "field 'loadmoreList'", ListView.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrClassicFrameLayout, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.add_layout = Utils.findRequiredView(source, R.id.add_layout, "field 'add_layout'");
    target.home_add_device_btn = Utils.findRequiredView(source, R.id.home_add_device_btn, "field 'home_add_device_btn'");
    target.home_buy_device_tv = Utils.findRequiredViewAsType(source, R.id.home_buy_device_tv, "field 'home_buy_device_tv'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.guide_img = Utils.findRequiredViewAsType(source, R.id.guide_img, "field 'guide_img'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'mVideoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is cleared before any field, so a later unbind finds null and throws
    // IllegalStateException instead of clearing twice.
    CameraFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the fragment holding none of these views after unbinding.
    target.imgBtnLeft = null;
    target.imgBtnRight = null;
    target.pro_refresh = null;
    target.llCaermaList = null;
    target.loadmoreList = null;
    target.ptrClassicFrameLayout = null;
    target.add_layout = null;
    target.home_add_device_btn = null;
    target.home_buy_device_tv = null;
    target.tv_title = null;
    target.guide_img = null;
    target.mVideoView = null;
  }
}
