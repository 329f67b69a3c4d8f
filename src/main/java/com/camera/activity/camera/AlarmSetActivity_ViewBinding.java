/*
 * Binds the alarm-settings screen's views into AlarmSetActivity fields. The two-argument
 * constructor looks up each view by id in a source view and stores it in the matching field, and
 * unbind clears those fields again. The one-argument constructor uses the window's decor view as
 * the source, so the activity's content view must already be set when it runs. A binding may be
 * unbound only once.
 */
package com.camera.activity.camera;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class AlarmSetActivity_ViewBinding implements Unbinder {
  private AlarmSetActivity target;

  public AlarmSetActivity_ViewBinding(AlarmSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmSetActivity_ViewBinding(AlarmSetActivity target, View source) {
    this.target = target;

    // Each findRequired call throws an exception naming the quoted field if the id is absent from
    // the source. The AsType form also casts the view. So a layout that lacks one of these ids, or
    // uses a different widget type for it, stops the binding here instead of leaving a null field.
    target.cb_alarm = Utils.findRequiredViewAsType(source, R.id.cb_alarm, "field 'cb_alarm'", CheckBox.class);
    target.cb_alarmVoice = Utils.findRequiredViewAsType(source, R.id.cb_alarmVoice, "field 'cb_alarmVoice'", CheckBox.class);
    // The row fields are bound as plain View with no cast, so their layout elements may be any
    // view type.
    target.rlAlarmVicoe = Utils.findRequiredView(source, R.id.rlAlarmVicoe, "field 'rlAlarmVicoe'");
    target.rlAlarmRing = Utils.findRequiredView(source, R.id.rlAlarmRing, "field 'rlAlarmRing'");
    target.tv_AlarmRing = Utils.findRequiredViewAsType(source, R.id.tv_AlarmRing, "field 'tv_AlarmRing'", TextView.class);
    target.rlAlarmGrade = Utils.findRequiredView(source, R.id.rlAlarmGrade, "field 'rlAlarmGrade'");
    target.tv_AlarmGrade = Utils.findRequiredViewAsType(source, R.id.tv_AlarmGrade, "field 'tv_AlarmGrade'", TextView.class);
    target.rlAlarmTime = Utils.findRequiredView(source, R.id.rlAlarmTime, "field 'rlAlarmTime'");
    target.tv_AlarmTime = Utils.findRequiredViewAsType(source, R.id.tv_AlarmTime, "field 'tv_AlarmTime'", TextView.class);
    target.rlAlarmArea = Utils.findRequiredView(source, R.id.rlAlarmArea, "field 'rlAlarmArea'");
    target.rlMobileTrace = Utils.findRequiredView(source, R.id.rlMobileTrace, "field 'rlMobileTrace'");
    target.cb_mobile_trace = Utils.findRequiredViewAsType(source, R.id.cb_mobile_trace, "field 'cb_mobile_trace'", CheckBox.class);
    target.rlSoundDetection = Utils.findRequiredView(source, R.id.rlSoundDetection, "field 'rlSoundDetection'");
    target.cb_sound_detection = Utils.findRequiredViewAsType(source, R.id.cb_sound_detection, "field 'cb_sound_detection'", CheckBox.class);
    target.rlCry = Utils.findRequiredView(source, R.id.rlCry, "field 'rlCry'");
    target.cb_cry_detection = Utils.findRequiredViewAsType(source, R.id.cb_cry_detection, "field 'cb_cry_detection'", CheckBox.class);
    target.soundDetection_tv = Utils.findRequiredViewAsType(source, R.id.soundDetection_tv, "field 'soundDetection_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    AlarmSetActivity target = this.target;
    // Clearing this.target before nulling the fields makes a second unbind throw instead of
    // running again on an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_alarm = null;
    target.cb_alarmVoice = null;
    target.rlAlarmVicoe = null;
    target.rlAlarmRing = null;
    target.tv_AlarmRing = null;
    target.rlAlarmGrade = null;
    target.tv_AlarmGrade = null;
    target.rlAlarmTime = null;
    target.tv_AlarmTime = null;
    target.rlAlarmArea = null;
    target.rlMobileTrace = null;
    target.cb_mobile_trace = null;
    target.rlSoundDetection = null;
    target.cb_sound_detection = null;
    target.rlCry = null;
    target.cb_cry_detection = null;
    target.soundDetection_tv = null;
  }
}
