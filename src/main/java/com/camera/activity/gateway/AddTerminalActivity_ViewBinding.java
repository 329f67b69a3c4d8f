package com.camera.activity.gateway;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

/**
 * Binds edt_sn, edt_code, edt_mCode and btn_add for AddTerminalActivity. A missing id or wrong
 * view class makes construction throw.
 */
public class AddTerminalActivity_ViewBinding implements Unbinder {
  private AddTerminalActivity target;

  public AddTerminalActivity_ViewBinding(AddTerminalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTerminalActivity_ViewBinding(AddTerminalActivity target, View source) {
    this.target = target;

    target.edt_sn = Utils.findRequiredViewAsType(source, R.id.edt_sn, "field 'edt_sn'", EditText.class);
    target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", EditText.class);
    target.edt_mCode = Utils.findRequiredViewAsType(source, R.id.edt_mCode, "field 'edt_mCode'", EditText.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", Button.class);
  }

  /**
   * Single use: a second call throws because target is cleared before the fields.
   */
  @Override
  public void unbind() {
    AddTerminalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_sn = null;
    target.edt_code = null;
    target.edt_mCode = null;
    target.btn_add = null;
  }
}
