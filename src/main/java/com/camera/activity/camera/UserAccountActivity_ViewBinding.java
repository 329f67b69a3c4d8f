package com.camera.activity.camera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

/**
 * Binds tv_name and tvRight for UserAccountActivity. A missing id or wrong view class makes
 * construction throw.
 */
public class UserAccountActivity_ViewBinding implements Unbinder {
  private UserAccountActivity target;

  public UserAccountActivity_ViewBinding(UserAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserAccountActivity_ViewBinding(UserAccountActivity target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
  }

  /**
   * Single use: a second call throws because target is cleared before the fields.
   */
  @Override
  public void unbind() {
    UserAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tvRight = null;
  }
}
