/*
 * Connects the five views that SafetyCenterActivity marks with @BindView to their layout ids and
 * sets them back to null in unbind.
 */
package com.camera.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class SafetyCenterActivity_ViewBinding implements Unbinder {
  private SafetyCenterActivity target;

  /**
   * Uses the window's decor view as the root, so the content layout must already be set when this
   * runs.
   */
  public SafetyCenterActivity_ViewBinding(SafetyCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SafetyCenterActivity_ViewBinding(SafetyCenterActivity target, View source) {
    this.target = target;

    target.rlChangePass = Utils.findRequiredView(source, R.id.rlChangePass, "field 'rlChangePass'");
    target.rlQuestion = Utils.findRequiredView(source, R.id.rlQuestion, "field 'rlQuestion'");
    target.rlEmail = Utils.findRequiredView(source, R.id.rlEmail, "field 'rlEmail'");
    target.tv_mail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tv_mail'", TextView.class);
    target.rlDisableAccounts = Utils.findRequiredView(source, R.id.rlDisableAccounts, "field 'rlDisableAccounts'");
  }

  @Override
  public void unbind() {
    SafetyCenterActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlChangePass = null;
    target.rlQuestion = null;
    target.rlEmail = null;
    target.tv_mail = null;
    target.rlDisableAccounts = null;
  }
}
