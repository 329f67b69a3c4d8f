/*
 * Binds send_mail_btn, reset_and_bind_again_btn and back_camera_list_btn of WifiECActivity by id
 * and sets them to null on unbind. The one-argument constructor searches the window's decor view,
 * so the layout must be set first. A missing id or a wrong view class makes a lookup throw. target
 * is cleared before the fields, so a second unbind throws.
 */
package com.camera.activity.bind;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class WifiECActivity_ViewBinding implements Unbinder {
  private WifiECActivity target;

  public WifiECActivity_ViewBinding(WifiECActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiECActivity_ViewBinding(WifiECActivity target, View source) {
    this.target = target;

    target.send_mail_btn = Utils.findRequiredViewAsType(source, R.id.send_mail_btn, "field 'send_mail_btn'", Button.class);
    target.reset_and_bind_again_btn = Utils.findRequiredViewAsType(source, R.id.reset_and_bind_again_btn, "field 'reset_and_bind_again_btn'", Button.class);
    target.back_camera_list_btn = Utils.findRequiredViewAsType(source, R.id.back_camera_list_btn, "field 'back_camera_list_btn'", Button.class);
  }

  @Override
  public void unbind() {
    WifiECActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.send_mail_btn = null;
    target.reset_and_bind_again_btn = null;
    target.back_camera_list_btn = null;
  }
}
