/*
 * Assigns the activity's view fields by resource id: the one-argument constructor searches the
 * window's decor view, while the two-argument one searches a given source view and throws when any
 * id is missing. unbind clears the target and every field, so views are not held after unbinding.
 */
package com.camera.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class ForgetPassActivity_ViewBinding implements Unbinder {
  private ForgetPassActivity target;

  public ForgetPassActivity_ViewBinding(ForgetPassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPassActivity_ViewBinding(ForgetPassActivity target, View source) {
    this.target = target;

    target.btnResetPass = Utils.findRequiredViewAsType(source, R.id.btnResetPass, "field 'btnResetPass'", Button.class);
    target.edUserName = Utils.findRequiredViewAsType(source, R.id.edUserName, "field 'edUserName'", EditText.class);
    target.ll_mode = Utils.findRequiredView(source, R.id.ll_mode, "field 'll_mode'");
    target.rl_uid = Utils.findRequiredView(source, R.id.rl_uid, "field 'rl_uid'");
    target.rlQuestion=Utils.findRequiredView(source, R.id.rlQuestion, "field 'rlQuestion'");
    target.rlEmail= Utils.findRequiredView(source, R.id.rlEmail, "field 'rlEmail'");
    target.rlPhone=Utils.findRequiredView(source, R.id.rlPhone, "field 'rlPhone'");
  }

  @Override
  public void unbind() {
    ForgetPassActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnResetPass = null;
    target.edUserName = null;
    target.ll_mode = null;
    target.rl_uid = null;
    target.rlQuestion=null;
    target.rlEmail=null;
    target.rlPhone=null;
  }
}
