/*
 * Binds the right title button of BaseWebActivity on top of the parent's bindings, and clears it
 * again on unbind.
 */
package com.camera.base;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import com.camera.base.html.AbsWebViewActivity_ViewBinding;
import com.netsee.cam.R;

public class BaseWebActivity_ViewBinding extends AbsWebViewActivity_ViewBinding {
  private BaseWebActivity target;

  public BaseWebActivity_ViewBinding(BaseWebActivity target) {
    // Without an explicit source view, the window's decor view is the one searched.
    this(target, target.getWindow().getDecorView());
  }

  public BaseWebActivity_ViewBinding(BaseWebActivity target, View source) {
    super(target, source);
    this.target = target;

    target.imgbtnRight = Utils.findRequiredViewAsType(source, R.id.imgbtnRight, "field 'imgbtnRight'", ImageButton.class);
  }

  @Override
  public void unbind() {
    BaseWebActivity target = this.target;
    // Clearing target before the field means a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgbtnRight = null;

    super.unbind();
  }
}
