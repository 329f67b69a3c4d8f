package com.camera.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

/**
 * Binds edPassword, edPassword_02, btnRegister and tv_register_tip for ResetPassActivity. A
 * missing id or wrong view class makes construction throw.
 */
public class ResetPassActivity_ViewBinding implements Unbinder {
  private ResetPassActivity target;

  public ResetPassActivity_ViewBinding(ResetPassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetPassActivity_ViewBinding(ResetPassActivity target, View source) {
    this.target = target;

    target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
    target.edPassword_02 = Utils.findRequiredViewAsType(source, R.id.edPassword_02, "field 'edPassword_02'", EditText.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
    target.tv_register_tip = Utils.findRequiredViewAsType(source, R.id.tv_register_tip, "field 'tv_register_tip'", TextView.class);
  }

  /**
   * Single use: a second call throws because target is cleared before the fields.
   */
  @Override
  public void unbind() {
    ResetPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPassword = null;
    target.edPassword_02 = null;
    target.btnRegister = null;
    target.tv_register_tip = null;
  }
}
