/*
 * Connects the four view fields of AuthCodeActivity to views in its layout and clears them again
 * on unbind.
 */
package com.camera.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class AuthCodeActivity_ViewBinding implements Unbinder {
  private AuthCodeActivity target;

  public AuthCodeActivity_ViewBinding(AuthCodeActivity target) {
    // Without a source view, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public AuthCodeActivity_ViewBinding(AuthCodeActivity target, View source) {
    this.target = target;

    // Butter Knife's required-view lookups throw when an id is missing, naming the field in the
    // message.
    target.rlMoreQuestion = Utils.findRequiredView(source, R.id.rlMoreQuestion, "field 'rlMoreQuestion'");
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    // The answer field is bound to the view id edUserName.
    target.edtAnswer = Utils.findRequiredViewAsType(source, R.id.edUserName, "field 'edtAnswer'", EditText.class);
    target.btnResetPass = Utils.findRequiredViewAsType(source, R.id.btnResetPass, "field 'btnResetPass'", Button.class);
  }

  @Override
  public void unbind() {
    AuthCodeActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMoreQuestion = null;
    target.tvQuestion = null;
    target.edtAnswer = null;
    target.btnResetPass = null;
  }
}
