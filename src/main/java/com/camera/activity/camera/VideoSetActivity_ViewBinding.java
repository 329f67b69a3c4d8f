/*
 * Connects VideoSetActivity's annotated fields to the views in its layout by id, and sets them
 * back to null on unbind. The one-argument constructor looks the views up in the activity's window
 * decor view.
 */
package com.camera.activity.camera;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class VideoSetActivity_ViewBinding implements Unbinder {
  private VideoSetActivity target;

  public VideoSetActivity_ViewBinding(VideoSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoSetActivity_ViewBinding(VideoSetActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequired methods throw if the id is missing, and the AsType forms also
    // check the view's class.
    target.cb_video = Utils.findRequiredViewAsType(source, R.id.cb_video, "field 'cb_video'", CheckBox.class);
    target.rlDynamic = Utils.findRequiredView(source, R.id.rlDynamic, "field 'rlDynamic'");
    target.cb_Dynamic = Utils.findRequiredViewAsType(source, R.id.cb_Dynamic, "field 'cb_Dynamic'", CheckBox.class);
    target.radio_LL = Utils.findRequiredView(source, R.id.radio_LL, "field 'radio_LL'");
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.qualityRadioGroup, "field 'radioGroup'", RadioGroup.class);
    target.smRB = Utils.findRequiredViewAsType(source, R.id.smooth_Radio, "field 'smRB'", RadioButton.class);
    target.sdRB = Utils.findRequiredViewAsType(source, R.id.sd_Radio, "field 'sdRB'", RadioButton.class);
    target.hdRB = Utils.findRequiredViewAsType(source, R.id.hd_Radio, "field 'hdRB'", RadioButton.class);
  }

  @Override
  public void unbind() {
    VideoSetActivity target = this.target;
    // unbind may run only once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    target.cb_video = null;
    target.rlDynamic = null;
    target.cb_Dynamic = null;
    target.radio_LL = null;
    target.radioGroup = null;
    target.smRB = null;
    target.sdRB = null;
    target.hdRB = null;
  }
}
