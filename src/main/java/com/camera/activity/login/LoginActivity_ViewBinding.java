/*
 * Binds LoginActivity's view fields to views in its layout and releases them later. The
 * constructor looks up each of eight views by resource ID, checks its class and stores it in the
 * matching field of the activity. unbind clears the same fields and drops the activity reference,
 * so it can run once per binding.
 */
package com.camera.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;
import com.camera.widgets.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the ID is not found under source or the view
    // is not of the given class, and the error names the field from the description string.
    target.tvForgotPsd = Utils.findRequiredViewAsType(source, R.id.tvForgotPsd, "field 'tvForgotPsd'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.edUserName = Utils.findRequiredViewAsType(source, R.id.edUserName, "field 'edUserName'", ClearEditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", ClearEditText.class);
    target.img_more = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'img_more'", ImageView.class);
    target.img_visible = Utils.findRequiredViewAsType(source, R.id.img_visible, "field 'img_visible'", ImageView.class);
    target.privacy_ck = Utils.findRequiredViewAsType(source, R.id.privacy_ck, "field 'privacy_ck'", CheckBox.class);
    target.pp_tv = Utils.findRequiredViewAsType(source, R.id.pp_tv, "field 'pp_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvForgotPsd = null;
    target.btnLogin = null;
    target.edUserName = null;
    target.edPassword = null;
    target.img_more = null;
    target.img_visible = null;
    target.privacy_ck = null;
    target.pp_tv = null;
  }
}
