/*
 * Connects AddTerminalToQrActivity's imgbtnRight field to the view with id imgbtnRight. The
 * one-argument constructor searches the window's decor view. unbind sets the field and the stored
 * target to null.
 */
package com.camera.activity.gateway;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class AddTerminalToQrActivity_ViewBinding implements Unbinder {
  private AddTerminalToQrActivity target;

  public AddTerminalToQrActivity_ViewBinding(AddTerminalToQrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTerminalToQrActivity_ViewBinding(AddTerminalToQrActivity target, View source) {
    this.target = target;

    target.imgbtnRight = Utils.findRequiredViewAsType(source, R.id.imgbtnRight, "field 'imgbtnRight'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AddTerminalToQrActivity target = this.target;
    // After the first unbind the target is null, so calling it again throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgbtnRight = null;
  }
}
