/*
 * Wires the device-binding screen's Ethernet and Wi-Fi containers, radar widget, Ethernet list and
 * QR entry row into BindDeviceNewActivity. Each required id is resolved from the decor view or
 * from a given source view. unbind nulls all five fields and throws IllegalStateException if it is
 * called a second time.
 */
package com.camera.activity.camera;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;
import com.camera.widgets.RadarViewGroup;

public class BindDeviceNewActivity_ViewBinding implements Unbinder {
  private BindDeviceNewActivity target;

  public BindDeviceNewActivity_ViewBinding(BindDeviceNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindDeviceNewActivity_ViewBinding(BindDeviceNewActivity target, View source) {
    this.target = target;

    target.ll_eth = Utils.findRequiredView(source, R.id.ll_eth, "field 'll_eth'");
    target.ll_wifi = Utils.findRequiredView(source, R.id.ll_wifi, "field 'll_wifi'");
    // radar and list_eth are cast to RadarViewGroup and ListView, so the layout must use those
    // exact widget types for these ids.
    target.radar = Utils.findRequiredViewAsType(source, R.id.radar, "field 'radar'", RadarViewGroup.class);
    target.list_eth = Utils.findRequiredViewAsType(source, R.id.list_eth, "field 'list_eth'", ListView.class);
    target.goToQr_ll = Utils.findRequiredView(source, R.id.goToQr_ll, "field 'goToQr_ll'");
  }

  @Override
  public void unbind() {
    BindDeviceNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_eth = null;
    target.ll_wifi = null;
    target.radar = null;
    target.list_eth = null;
    target.goToQr_ll = null;
  }
}
