/*
 * Binds again_btn and check_more_btn of FaiedActivity by id, from the decor view by default, and
 * throws if either is missing.
 */
package com.camera.activity.bind;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class FaiedActivity_ViewBinding implements Unbinder {
  private FaiedActivity target;

  public FaiedActivity_ViewBinding(FaiedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaiedActivity_ViewBinding(FaiedActivity target, View source) {
    this.target = target;

    target.again_btn = Utils.findRequiredViewAsType(source, R.id.again_btn, "field 'again_btn'", Button.class);
    target.check_more_btn = Utils.findRequiredViewAsType(source, R.id.check_more_btn, "field 'check_more_btn'", Button.class);
  }

  /**
   * Clears both fields and the target; calling it a second time throws IllegalStateException.
   */
  @Override
  public void unbind() {
    FaiedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.again_btn = null;
    target.check_more_btn = null;
  }
}
