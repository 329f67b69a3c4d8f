/*
 * Binds the change-password screen's button and three text fields into the activity's fields by
 * view ID, and clears them again on unbind. Lookup fails when a required view is missing or has
 * the wrong type.
 */
package com.camera.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class ChangePassActivity_ViewBinding implements Unbinder {
  private ChangePassActivity target;

  public ChangePassActivity_ViewBinding(ChangePassActivity target) {
    // Without a given root, views are looked up from the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePassActivity_ViewBinding(ChangePassActivity target, View source) {
    this.target = target;

    target.btn_initPassword = Utils.findRequiredViewAsType(source, R.id.btn_initPassword, "field 'btn_initPassword'", Button.class);
    target.edPassword_old = Utils.findRequiredViewAsType(source, R.id.edPassword_old, "field 'edPassword_old'", EditText.class);
    target.edPassword_new_01 = Utils.findRequiredViewAsType(source, R.id.edPassword_new_01, "field 'edPassword_new_01'", EditText.class);
    target.edPassword_new_02 = Utils.findRequiredViewAsType(source, R.id.edPassword_new_02, "field 'edPassword_new_02'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangePassActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_initPassword = null;
    target.edPassword_old = null;
    target.edPassword_new_01 = null;
    target.edPassword_new_02 = null;
  }
}
