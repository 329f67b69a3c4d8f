package com.camera.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

/**
 * Binds btnNext, ll_set_mail, tv_mail, edt_code, edt_mail_input_email and btn_send_code for
 * AuthCodeEmailActivity. A missing id or wrong view class makes construction throw.
 */
public class AuthCodeEmailActivity_ViewBinding implements Unbinder {
  private AuthCodeEmailActivity target;

  public AuthCodeEmailActivity_ViewBinding(AuthCodeEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthCodeEmailActivity_ViewBinding(AuthCodeEmailActivity target, View source) {
    this.target = target;

    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.ll_set_mail = Utils.findRequiredView(source, R.id.ll_set_mail, "field 'll_set_mail'");
    target.tv_mail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tv_mail'", TextView.class);
    target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", EditText.class);
    target.edt_mail_input_email = Utils.findRequiredViewAsType(source, R.id.edt_mail_input_email, "field 'edt_mail_input_email'", EditText.class);
    target.btn_send_code = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btn_send_code'", Button.class);
  }

  /**
   * Single use: a second call throws because target is cleared before the fields.
   */
  @Override
  public void unbind() {
    AuthCodeEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.ll_set_mail = null;
    target.tv_mail = null;
    target.edt_code = null;
    target.edt_mail_input_email = null;
    target.btn_send_code = null;
  }
}
