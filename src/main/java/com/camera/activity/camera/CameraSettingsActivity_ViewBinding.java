/*
 * Wires the views of the camera settings screen into the fields of a CameraSettingsActivity
 * through ButterKnife, and clears them again later. A constructor looks up every id under a root
 * view and stores each result straight into the activity's package-visible field, so the activity
 * can use those fields only after binding finishes. unbind() later drops the same references so
 * the views can be collected once the activity is gone. The binding holds the activity as its only
 * state, and that reference also records whether unbind() has already run.
 */
package com.camera.activity.camera;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

/**
 * Each lookup goes through Utils.findRequiredView or findRequiredViewAsType. If the layout lacks
 * one of these ids, or holds a view of another class under it, construction throws and the
 * activity is left with only the fields assigned before that point.
 */
public class CameraSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(), which sets it to null so that a second
     * call can be detected.
     */
    private CameraSettingsActivity target;

    /**
     * Binds against the activity window's decor view, so the content view must already be set on
     * the window; before that the ids are not found and the lookups throw.
     */
    public CameraSettingsActivity_ViewBinding(CameraSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes an explicit root, so the same bindings work on any view tree that contains these ids.
     * The string argument of each lookup names the field and appears only in the exception message
     * when a view is missing or has the wrong type.
     */
    public CameraSettingsActivity_ViewBinding(CameraSettingsActivity target, View source) {
        this.target = target;

        target.rlCamera = Utils.findRequiredViewAsType(source, R.id.rlCamera, "field 'rlCamera'", RelativeLayout.class);
        target.img_camera = Utils.findRequiredViewAsType(source, R.id.img_camera, "field 'img_camera'", ImageView.class);
        target.camera_info = Utils.findRequiredViewAsType(source, R.id.camera_info, "field 'camera_info'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        // Rows fetched with findRequiredView are kept as plain View with no cast, so only the id
        // has to exist. The activity can attach listeners or change visibility on them, but cannot
        // call class-specific methods.
        target.rlLed = Utils.findRequiredView(source, R.id.rlLed, "field 'rlLed'");
        target.cb_led = Utils.findRequiredViewAsType(source, R.id.cb_led, "field 'cb_led'", CheckBox.class);
        target.rlVoice = Utils.findRequiredView(source, R.id.rlVoice, "field 'rlVoice'");
        target.cb_vocie = Utils.findRequiredViewAsType(source, R.id.cb_vocie, "field 'cb_vocie'", CheckBox.class);
        target.rlOrientation = Utils.findRequiredView(source, R.id.rlOrientation, "field 'rlOrientation'");
        target.tv_orientation = Utils.findRequiredViewAsType(source, R.id.tv_orientation, "field 'tv_orientation'", TextView.class);
        target.rlAlarm = Utils.findRequiredView(source, R.id.rlAlarm, "field 'rlAlarm'");
        target.tv_alarm = Utils.findRequiredViewAsType(source, R.id.tv_alarm, "field 'tv_alarm'", TextView.class);
        target.rlVideo = Utils.findRequiredView(source, R.id.rlVideo, "field 'rlVideo'");
        target.tv_video = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tv_video'", TextView.class);
        target.rlLock = Utils.findRequiredView(source, R.id.rlLock, "field 'rlLock'");
        target.tv_lock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tv_lock'", TextView.class);
        target.rlAccount = Utils.findRequiredView(source, R.id.rlAccount, "field 'rlAccount'");
        target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
        target.rlChangeWifi = Utils.findRequiredView(source, R.id.rlChangeWifi, "field 'rlChangeWifi'");
        target.rlWordMode = Utils.findRequiredView(source, R.id.rlWordMode, "field 'rlWordMode'");
        target.tv_wordMode = Utils.findRequiredViewAsType(source, R.id.tv_wordMode, "field 'tv_wordMode'", TextView.class);
        target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", Button.class);
        target.rl_syn_time_out = Utils.findRequiredView(source, R.id.rl_syn_time_out, "field 'rl_syn_time_out'");
        target.tv_syn_time_zone = Utils.findRequiredViewAsType(source, R.id.tv_syn_time_zone, "field 'tv_syn_time_zone'", TextView.class);
        target.rl_NVR = Utils.findRequiredView(source, R.id.rl_NVR, "field 'rl_NVR'");
        target.tv_NVR = Utils.findRequiredViewAsType(source, R.id.tv_NVR, "field 'tv_NVR'", TextView.class);
        target.rl_season = Utils.findRequiredView(source, R.id.rl_season, "field 'rl_season'");
        target.tv_season = Utils.findRequiredViewAsType(source, R.id.tv_season, "field 'tv_season'", TextView.class);
        target.rlTerminal = Utils.findRequiredView(source, R.id.rlTerminal, "field 'rlTerminal'");
        target.rlLamp = Utils.findRequiredView(source, R.id.rlLamp, "field 'rlLamp'");
        target.tv_lamp = Utils.findRequiredViewAsType(source, R.id.tv_lamp, "field 'tv_lamp'", TextView.class);
        target.rlFormatSD = Utils.findRequiredView(source, R.id.rlFormatSD, "field 'rlFormatSD'");
        target.tv_FormatSD = Utils.findRequiredViewAsType(source, R.id.tv_FormatSD, "field 'tv_FormatSD'", TextView.class);
        target.tv_sdStatus = Utils.findRequiredViewAsType(source, R.id.tv_sdStatus, "field 'tv_sdStatus'", TextView.class);
        // The view under R.id.progress is checked against ProgressBar here, so a view of any other
        // class under that id fails at binding time rather than at a later cast.
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.rlUpload = Utils.findRequiredView(source, R.id.rlUpload, "field 'rlUpload'");
        target.cb_Upload = Utils.findRequiredViewAsType(source, R.id.cb_Upload, "field 'cb_Upload'", CheckBox.class);
        target.rlSongList = Utils.findRequiredView(source, R.id.rlSongList, "field 'rlSongList'");
        target.phoneCard_rl = Utils.findRequiredView(source, R.id.phoneCard_rl, "field 'phoneCard_rl'");
        target.rlOsd = Utils.findRequiredView(source, R.id.rlOsd, "field 'rlOsd'");
        target.cb_osd = Utils.findRequiredViewAsType(source, R.id.cb_osd, "field 'cb_osd'", CheckBox.class);
        target.rlSleepMode = Utils.findRequiredView(source, R.id.rlSleepMode, "field 'rlSleepMode'");
        target.cb_sleep_mode = Utils.findRequiredViewAsType(source, R.id.cb_sleep_mode, "field 'cb_sleep_mode'", CheckBox.class);
        target.rlSetVolume = Utils.findRequiredView(source, R.id.rlSetVolume, "field 'rlSetVolume'");
        target.rlDayNight = Utils.findRequiredView(source, R.id.rlDayNight, "field 'rlDayNight'");
        target.tv_day_night = Utils.findRequiredViewAsType(source, R.id.tv_day_night, "field 'tv_day_night'", TextView.class);
        target.upload_tv = Utils.findRequiredViewAsType(source, R.id.upload_tv, "field 'upload_tv'", TextView.class);
    }

    /**
     * Releases the activity's references to every view bound above. Calling it a second time is an
     * error, not a no-op.
     */
    @Override
    public void unbind() {
        CameraSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored reference is cleared before the fields, so the binding no longer holds the
        // activity and the check above fires on any repeated call.
        this.target = null;

        // The fields are nulled in the order they were assigned, though the order itself carries
        // no meaning. Every field set in the constructor must also appear in this list, or that
        // view stays reachable through the activity after unbinding.
        target.rlCamera = null;
        target.img_camera = null;
        target.camera_info = null;
        target.tv_name = null;
        target.rlLed = null;
        target.cb_led = null;
        target.rlVoice = null;
        target.cb_vocie = null;
        target.rlOrientation = null;
        target.tv_orientation = null;
        target.rlAlarm = null;
        target.tv_alarm = null;
        target.rlVideo = null;
        target.tv_video = null;
        target.rlLock = null;
        target.tv_lock = null;
        target.rlAccount = null;
        target.tv_account = null;
        target.rlChangeWifi = null;
        target.rlWordMode = null;
        target.tv_wordMode = null;
        target.btn_delete = null;
        target.rl_syn_time_out = null;
        target.tv_syn_time_zone = null;
        target.rl_NVR = null;
        target.tv_NVR = null;
        target.rl_season = null;
        target.tv_season = null;
        target.rlTerminal = null;
        target.rlLamp = null;
        target.tv_lamp = null;
        target.rlFormatSD = null;
        target.tv_FormatSD = null;
        target.tv_sdStatus = null;
        target.progress = null;
        target.rlUpload = null;
        target.cb_Upload = null;
        target.rlSongList = null;
        target.phoneCard_rl = null;
        target.rlOsd = null;
        target.cb_osd = null;
        target.rlSleepMode = null;
        target.cb_sleep_mode = null;
        target.rlSetVolume = null;
        target.rlDayNight = null;
        target.tv_day_night = null;
        target.upload_tv = null;
    }
}
