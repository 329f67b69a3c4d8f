/*
 * Looks up each of ten views by ID under a root view (the window's decor view by default) and
 * assigns them to the activity's package-visible fields. unbind() nulls those fields and drops the
 * target, and calling it a second time throws IllegalStateException.
 */
package com.camera.activity.camera;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;
import com.camera.widgets.ClearEditText;

public class InputWifiInfoActivity_ViewBinding implements Unbinder {
  private InputWifiInfoActivity target;

  public InputWifiInfoActivity_ViewBinding(InputWifiInfoActivity target) {
    // Uses the decor view as the root, so the activity's content must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public InputWifiInfoActivity_ViewBinding(InputWifiInfoActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type, and the quoted field name is
    // used only in the error message when it doesn't.
    target.selectWIFI_button = Utils.findRequiredViewAsType(source, R.id.selectWIFI_button, "field 'selectWIFI_button'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.edtNetName = Utils.findRequiredViewAsType(source, R.id.edtNetName, "field 'edtNetName'", ClearEditText.class);
    target.edtNetPass = Utils.findRequiredViewAsType(source, R.id.edtNetPass, "field 'edtNetPass'", ClearEditText.class);
    target.ckPublicWIFI = Utils.findRequiredViewAsType(source, R.id.ckPublicWIFI, "field 'ckPublicWIFI'", CheckBox.class);
      target.not_support_lable_tv=Utils.findRequiredViewAsType(source, R.id.not_support_lable_tv, "field 'not_support_lable_tv'", TextView.class);
      target.check_wifi_tv=Utils.findRequiredViewAsType(source, R.id.check_wifi_tv, "field 'check_wifi_tv'", TextView.class);
      target.camera_router_img=Utils.findRequiredViewAsType(source, R.id.camera_router_img, "field 'camera_router_img'", ImageView.class);
      target.check_wifi_label_tv=Utils.findRequiredViewAsType(source, R.id.check_wifi_label_tv, "field 'check_wifi_label_tv'", TextView.class);
      target.pass_tip=Utils.findRequiredViewAsType(source, R.id.pass_tip, "field 'pass_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    InputWifiInfoActivity target = this.target;
    // The target is cleared before the fields are nulled, which is what makes a repeated unbind
    // hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectWIFI_button = null;
    target.btnNext = null;
    target.edtNetName = null;
    target.edtNetPass = null;
    target.ckPublicWIFI = null;
      target.not_support_lable_tv = null;
      target.check_wifi_tv = null;
      target.camera_router_img = null;
      target.check_wifi_label_tv = null;
      target.pass_tip = null;
  }
}
