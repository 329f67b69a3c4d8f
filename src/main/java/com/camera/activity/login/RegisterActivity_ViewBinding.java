/*
 * Connects RegisterActivity's seventeen view fields to views found under a root view and clears
 * them again on unbind. Most lookups also check the view's class, but ll_code and code_ll are
 * fetched as plain View. The constructor fills each field and unbind resets it to null, after
 * which a second unbind call throws.
 */
package com.camera.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The search root is the activity window's decor view, which holds the layout only after the
   * content view has been set.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.edUserName = Utils.findRequiredViewAsType(source, R.id.edUserName, "field 'edUserName'", EditText.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
    target.btn_send_code = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btn_send_code'", Button.class);
    target.tv_register_tip = Utils.findRequiredViewAsType(source, R.id.tv_register_tip, "field 'tv_register_tip'", TextView.class);
    target.tv_register_mode = Utils.findRequiredViewAsType(source, R.id.tv_register_mode, "field 'tv_register_mode'", TextView.class);
    // findRequiredView only checks that the ID exists, so this field accepts any View subclass
    // without a cast check.
    target.ll_code = Utils.findRequiredView(source, R.id.ll_code, "field 'll_code'");
    target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", EditText.class);
    // Field names and resource IDs differ here: edt_pass_01 and edt_pass_02 read edPassword_01 and
    // edPassword_02, so renaming either side means updating the other.
    target.edt_pass_01 = Utils.findRequiredViewAsType(source, R.id.edPassword_01, "field 'edt_pass_01'", EditText.class);
    target.edt_pass_02 = Utils.findRequiredViewAsType(source, R.id.edPassword_02, "field 'edt_pass_02'", EditText.class);
    target.img_visible_01 = Utils.findRequiredViewAsType(source, R.id.img_visible_01, "field 'img_visible_01'", ImageView.class);
    target.img_visible_02 = Utils.findRequiredViewAsType(source, R.id.img_visible_02, "field 'img_visible_02'", ImageView.class);
    target.tv_name_tip = Utils.findRequiredViewAsType(source, R.id.tv_name_tip, "field 'tv_name_tip'", TextView.class);
    target.code_ll = Utils.findRequiredView(source, R.id.code_ll, "field 'code_ll'");
    target.code_tv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'code_tv'", TextView.class);
    target.cityName_tv = Utils.findRequiredViewAsType(source, R.id.cityName_tv, "field 'cityName_tv'", TextView.class);
    target.pp_tv = Utils.findRequiredViewAsType(source, R.id.pp_tv, "field 'pp_tv'", TextView.class);
    target.privacy_ck = Utils.findRequiredViewAsType(source, R.id.privacy_ck, "field 'privacy_ck'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // The first call nulls this.target, so any later call throws IllegalStateException instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edUserName = null;
    target.btnRegister = null;
    target.btn_send_code = null;
    target.tv_register_tip = null;
    target.tv_register_mode = null;
    target.ll_code = null;
    target.edt_code = null;
    target.edt_pass_01 = null;
    target.edt_pass_02 = null;
    target.img_visible_01 = null;
    target.img_visible_02 = null;
    target.tv_name_tip = null;
    target.code_ll = null;
    target.code_tv = null;
    target.cityName_tv = null;
    target.pp_tv = null;
    target.privacy_ck = null;
  }
}
