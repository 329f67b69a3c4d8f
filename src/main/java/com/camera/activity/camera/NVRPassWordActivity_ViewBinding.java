package com.camera.activity.camera;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;
import com.camera.widgets.ClearEditText;

/**
 * Binds cet_pass and btn_ok for NVRPassWordActivity. A missing id or wrong view class makes
 * construction throw.
 */
public class NVRPassWordActivity_ViewBinding implements Unbinder {
  private NVRPassWordActivity target;

  public NVRPassWordActivity_ViewBinding(NVRPassWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NVRPassWordActivity_ViewBinding(NVRPassWordActivity target, View source) {
    this.target = target;

    target.cet_pass = Utils.findRequiredViewAsType(source, R.id.cet_pass, "field 'cet_pass'", ClearEditText.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
  }

  /**
   * Single use: a second call throws because target is cleared before the fields.
   */
  @Override
  public void unbind() {
    NVRPassWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cet_pass = null;
    target.btn_ok = null;
  }
}
