package com.camera.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds rl_root, btnRegister, btnLogin and ll_video_demo for MainActivity. A missing id or wrong
 * view class makes construction throw.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.rl_root = Utils.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.ll_video_demo = Utils.findRequiredView(source, R.id.ll_video_demo, "field 'll_video_demo'");
  }

  /**
   * Single use: a second call throws because target is cleared before the fields.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root = null;
    target.btnRegister = null;
    target.btnLogin = null;
    target.ll_video_demo = null;
  }
}
