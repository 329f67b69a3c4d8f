/*
 * Binds VolumeSetActivity's six view fields by resource id and clears them on unbind. The
 * one-argument constructor searches the activity window's decor view, and the other searches a
 * given root view. unbind works once: the target reference is cleared at that point, so a second
 * call throws IllegalStateException.
 */
package com.camera.activity.camera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class VolumeSetActivity_ViewBinding implements Unbinder {

  private VolumeSetActivity target;

  public VolumeSetActivity_ViewBinding(VolumeSetActivity target) {
    // Searches from the decor view, so the activity's content must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public VolumeSetActivity_ViewBinding(VolumeSetActivity target,
      View source) {
    this.target = target;

    // Each required lookup fails if the id is absent or has the wrong type, and the failure
    // message names the field.
    target.soundTip_tv = Utils.findRequiredViewAsType(source, R.id.soundTip_tv, "field 'soundTip_tv'", TextView.class);
    // The two row containers are bound as plain View because the activity only changes their
    // visibility and click listeners.
    target.rlSound = Utils.findRequiredView(source, R.id.rlSound, "field 'rlSound'");
    target.tv_sound_value = Utils.findRequiredViewAsType(source, R.id.tv_sound_value, "field 'tv_sound_value'", TextView.class);
    target.mic_tip_tv = Utils.findRequiredViewAsType(source, R.id.mic_tip_tv, "field 'mic_tip_tv'", TextView.class);
    target.rlMic = Utils.findRequiredView(source, R.id.rlMic, "field 'rlMic'");
    target.tv_mic_value = Utils.findRequiredViewAsType(source, R.id.tv_mic_value, "field 'tv_mic_value'", TextView.class);
  }

  @Override
  public void unbind() {
    VolumeSetActivity target = this.target;
    // A null target means the bindings were already cleared. Setting target to null before
    // clearing the fields makes any later call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.soundTip_tv = null;
    target.rlSound = null;
    target.tv_sound_value = null;
    target.mic_tip_tv = null;
    target.rlMic = null;
    target.tv_mic_value = null;
  }
}
