/*
 * Connects GatewaySetActivity's annotated view fields to the views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view. The two-argument form
 * looks each id up under the given source and assigns it straight into the activity's fields.
 * unbind nulls every field and drops the target so the views can be released.
 */
package com.camera.activity.gateway;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class GatewaySetActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private GatewaySetActivity target;

  public GatewaySetActivity_ViewBinding(GatewaySetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GatewaySetActivity_ViewBinding(GatewaySetActivity target, View source) {
    this.target = target;

    // A required lookup fails at once, naming the field, if the id is absent from the layout; the
    // typed form also casts, so a view of the wrong class fails here too.
    target.rlName = Utils.findRequiredView(source, R.id.rlName, "field 'rlName'");
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.rlRemark = Utils.findRequiredView(source, R.id.rlRemark, "field 'rlRemark'");
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.tv_ip = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tv_ip'", TextView.class);
    target.tv_mac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tv_mac'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.rlAlarm = Utils.findRequiredView(source, R.id.rlAlarm, "field 'rlAlarm'");
    target.tv_alarm = Utils.findRequiredViewAsType(source, R.id.tv_alarm, "field 'tv_alarm'", TextView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", Button.class);
    target.imgbtnRight = Utils.findRequiredViewAsType(source, R.id.imgbtnRight, "field 'imgbtnRight'", ImageButton.class);
    target.imgNmaeRight = Utils.findRequiredViewAsType(source, R.id.imgNmaeRight, "field 'imgNmaeRight'", ImageView.class);
    target.imgRemarkRight = Utils.findRequiredViewAsType(source, R.id.imgRemarkRight, "field 'imgRemarkRight'", ImageView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_sid = Utils.findRequiredViewAsType(source, R.id.tv_sid, "field 'tv_sid'", TextView.class);
  }

  @Override
  public void unbind() {
    GatewaySetActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlName = null;
    target.tv_name = null;
    target.rlRemark = null;
    target.tv_remark = null;
    target.tv_ip = null;
    target.tv_mac = null;
    target.tv_version = null;
    target.rlAlarm = null;
    target.tv_alarm = null;
    target.btn_delete = null;
    target.imgbtnRight = null;
    target.imgNmaeRight = null;
    target.imgRemarkRight = null;
    target.tv_type = null;
    target.tv_sid = null;
  }
}
