/*
 * Binds the six annotated views of BeingConfigActivity by id from a given root, or from the
 * window's decor view, and clears them again. Each lookup throws if the view is missing or has
 * another type. unbind may run once; a second call throws IllegalStateException.
 */
package com.camera.activity.bind;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class BeingConfigActivity_ViewBinding implements Unbinder {
  private BeingConfigActivity target;

  public BeingConfigActivity_ViewBinding(BeingConfigActivity target) {
    // Uses the whole window as the search root, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public BeingConfigActivity_ViewBinding(BeingConfigActivity target, View source) {
    this.target = target;

    target.statusImg = Utils.findRequiredViewAsType(source, R.id.statusImg, "field 'statusImg'", ImageView.class);
    target.bind_status_tv = Utils.findRequiredViewAsType(source, R.id.bind_status_tv, "field 'bind_status_tv'", TextView.class);
    target.fail_tv = Utils.findRequiredViewAsType(source, R.id.fail_tv, "field 'fail_tv'", TextView.class);
    target.wifi_pass_correct_btn = Utils.findRequiredViewAsType(source, R.id.wifi_pass_correct_btn, "field 'wifi_pass_correct_btn'", Button.class);
    target.wifi_comp_btn = Utils.findRequiredViewAsType(source, R.id.wifi_comp_btn, "field 'wifi_comp_btn'", Button.class);
    target.count_tv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'count_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    BeingConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusImg = null;
    target.bind_status_tv = null;
    target.fail_tv = null;
    target.wifi_pass_correct_btn = null;
    target.wifi_comp_btn = null;
    target.count_tv = null;
  }
}
