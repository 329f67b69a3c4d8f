/*
 * Binds HomeFrag's view fields to views in the inflated layout and clears them again. The
 * constructor looks up each required id in source and casts the view to the field's type, and
 * unbind sets the same fields back to null.
 */
package com.camera.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.widgets.HotClickView;

public class HomeFrag_ViewBinding implements Unbinder {
  private HomeFrag target;

  public HomeFrag_ViewBinding(HomeFrag target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so layout
    // ids and field types must match.
    target.mHotView = Utils.findRequiredViewAsType(source, R.id.img_mode, "field 'mHotView'", HotClickView.class);
    target.img_home_state_home = Utils.findRequiredViewAsType(source, R.id.img_home_state_home, "field 'img_home_state_home'", ImageView.class);
    target.tv_out = Utils.findRequiredViewAsType(source, R.id.tv_out, "field 'tv_out'", TextView.class);
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", TextView.class);
    target.tv_off = Utils.findRequiredViewAsType(source, R.id.tv_off, "field 'tv_off'", TextView.class);
    target.img_setup = Utils.findRequiredViewAsType(source, R.id.img_setup, "field 'img_setup'", ImageView.class);
    target.img_alarm = Utils.findRequiredViewAsType(source, R.id.img_alarm, "field 'img_alarm'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeFrag target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotView = null;
    target.img_home_state_home = null;
    target.tv_out = null;
    target.tv_home = null;
    target.tv_off = null;
    target.img_setup = null;
    target.img_alarm = null;
  }
}
