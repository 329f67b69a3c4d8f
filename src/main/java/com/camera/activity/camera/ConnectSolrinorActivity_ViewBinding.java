/*
 * Wires the two button fields of ConnectSolrinorActivity for ButterKnife and clears them again,
 * holding the activity only until unbind() runs.
 */
package com.camera.activity.camera;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

/**
 * Binds connectBtn and backBtn for ConnectSolrinorActivity. A missing id or wrong view class makes
 * construction throw.
 */
public class ConnectSolrinorActivity_ViewBinding implements Unbinder {
  private ConnectSolrinorActivity target;

  public ConnectSolrinorActivity_ViewBinding(ConnectSolrinorActivity target) {
    // Uses the window's decor view as the root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectSolrinorActivity_ViewBinding(ConnectSolrinorActivity target, View source) {
    this.target = target;

    target.connectBtn = Utils.findRequiredViewAsType(source, R.id.connectBtn, "field 'connectBtn'", Button.class);
    target.backBtn = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
  }

  @Override
  public void unbind() {
    ConnectSolrinorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored activity first makes any second unbind() throw instead of repeating, and
    // stops this binding from keeping the activity alive.
    this.target = null;

    target.connectBtn = null;
    target.backBtn = null;
  }
}
