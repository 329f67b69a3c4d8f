/*
 * Fills the @BindView fields of CameraInfoActivity by looking up each id in a root view, and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view;
 * the two-argument one takes any root view. unbind nulls every bound field and the stored target,
 * so a second call throws IllegalStateException.
 */
package com.camera.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class CameraInfoActivity_ViewBinding implements Unbinder {
  private CameraInfoActivity target;

  public CameraInfoActivity_ViewBinding(CameraInfoActivity target) {
    // Searches the whole window, so binding must happen after the activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public CameraInfoActivity_ViewBinding(CameraInfoActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredView throws when an id is missing from the layout, and the quoted
    // field name appears in that error; the AsType variants also cast the view to the given class.
    target.rlName = Utils.findRequiredView(source, R.id.rlName, "field 'rlName'");
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.imgNmaeRight = Utils.findRequiredViewAsType(source, R.id.imgNmaeRight, "field 'imgNmaeRight'", ImageView.class);
    target.imgRemarkRight = Utils.findRequiredViewAsType(source, R.id.imgRemarkRight, "field 'imgRemarkRight'", ImageView.class);
    target.rlRemark = Utils.findRequiredView(source, R.id.rlRemark, "field 'rlRemark'");
    target.rlIP = Utils.findRequiredView(source, R.id.rlIP, "field 'rlIP'");
    target.rlMac = Utils.findRequiredView(source, R.id.rlMac, "field 'rlMac'");
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.tv_ip = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tv_ip'", TextView.class);
    target.tv_mac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tv_mac'", TextView.class);
    target.rlWifi = Utils.findRequiredView(source, R.id.rlWifi, "field 'rlWifi'");
    target.tv_wifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tv_wifi'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.imgVersionRight = Utils.findRequiredViewAsType(source, R.id.imgVersionRight, "field 'imgVersionRight'", ImageView.class);
    target.rlVersion = Utils.findRequiredView(source, R.id.rlVersion, "field 'rlVersion'");
    target.tv_sdStatus = Utils.findRequiredViewAsType(source, R.id.tv_sdStatus, "field 'tv_sdStatus'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_Sid = Utils.findRequiredViewAsType(source, R.id.tv_Sid, "field 'tv_Sid'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.rlFormatSD = Utils.findRequiredView(source, R.id.rlFormatSD, "field 'rlFormatSD'");
    target.tv_FormatSD = Utils.findRequiredViewAsType(source, R.id.tv_FormatSD, "field 'tv_FormatSD'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the null check
    // above instead of running again.
    this.target = null;

    target.rlName = null;
    target.tv_name = null;
    target.imgNmaeRight = null;
    target.imgRemarkRight = null;
    target.rlRemark = null;
    target.rlIP = null;
    target.rlMac = null;
    target.tv_remark = null;
    target.tv_ip = null;
    target.tv_mac = null;
    target.rlWifi = null;
    target.tv_wifi = null;
    target.tv_version = null;
    target.imgVersionRight = null;
    target.rlVersion = null;
    target.tv_sdStatus = null;
    target.tv_type = null;
    target.tv_Sid = null;
    target.progress = null;
    target.rlFormatSD = null;
    target.tv_FormatSD = null;
  }
}
