/*
 * Fills the two button fields of Failed2Activity by looking each id up in a source view, and
 * unbind clears them again.
 */
package com.camera.activity.bind;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class Failed2Activity_ViewBinding implements Unbinder {
  private Failed2Activity target;

  public Failed2Activity_ViewBinding(Failed2Activity target) {
    // When only the activity is given, its window's decor view is the root searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  public Failed2Activity_ViewBinding(Failed2Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a Button, so a layout
    // mismatch fails here.
    target.reset_and_bind_again_btn = Utils.findRequiredViewAsType(source, R.id.reset_and_bind_again_btn, "field 'reset_and_bind_again_btn'", Button.class);
    target.view_help_btn = Utils.findRequiredViewAsType(source, R.id.view_help_btn, "field 'view_help_btn'", Button.class);
  }

  @Override
  public void unbind() {
    Failed2Activity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reset_and_bind_again_btn = null;
    target.view_help_btn = null;
  }
}
