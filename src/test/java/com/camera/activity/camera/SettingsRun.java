package com.camera.activity.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Standins;

/** Test support for the D jobs: the camera list of the home screen and the settings screens under it. */
final class SettingsRun {
    static final int LIVING_ROOM = 0, GARAGE = 1;
    static Activity home;

    private SettingsRun() {
    }

    /** The stand-in at its seed, logged in as demo, the settings of a camera row open. */
    static CameraSettingsActivity start(int row) {
        Standins.reset();
        home = AppRun.home();
        AppRun.until(() -> list().getCount() > row);
        return settings(row);
    }

    static ListView list() {
        return (ListView) AppRun.view(home, "camera_loadmoreList");
    }

    /** Taps the settings button of a camera row. */
    static CameraSettingsActivity settings(int row) {
        AppRun.click(home, "rb_02");
        ListView list = list();
        AppRun.until(() -> list.getChildCount() > row - list.getFirstVisiblePosition());
        AppRun.tap(list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.home_list_settings_btn));
        return AppRun.next();
    }

    /** Leaves a screen with back; its caller gets the result, as the host hands it on. */
    static void back(Activity screen, Activity caller) {
        screen.onBackPressed();
        AppRun.settle(0);
        AppRun.result(screen, caller);
    }

    /** Logs out and in again: the camera list is read again from the cloud. */
    static void relogin() {
        AppRun.click(home, "rb_05");
        AppRun.click(home, "btn_exit");
        AppRun.click(home, "tvConfirm");
        login(AppRun.next());
    }

    /** Logs in as demo on the login screen. */
    static void login(Activity login) {
        ((EditText) AppRun.view(login, "edUserName")).setText("demo");
        ((EditText) AppRun.view(login, "edPassword")).setText("demo123");
        AppRun.consent(login);
        AppRun.click(login, "btnLogin");
        home = await();
        AppRun.until(() -> list().getCount() > 0);
    }

    /** Leaves the settings screen, logs in again and opens the same camera's settings. */
    static CameraSettingsActivity reenter(Activity settings, int row) {
        back(settings, home);
        relogin();
        return settings(row);
    }

    /** Waits for the screen that a cloud reply opens, and opens it. */
    static <T extends Activity> T await() {
        Intent[] next = new Intent[1];
        AppRun.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return AppRun.open(next[0]);
    }

    /** Opens a settings row's screen. */
    static <T extends Activity> T open(Activity settings, String row) {
        AppRun.click(settings, row);
        return AppRun.next();
    }

    /** Waits for the cloud's replies to the requests made, and for the app to handle them. */
    static void reply() {
        AppRun.answered();
    }

    /** Types into the edit field of the dialog on top and taps its OK button. */
    static void answer(Activity a, String text) {
        ((EditText) AppRun.view(a, "name_edt")).setText(text);
        AppRun.click(a, "ok_btn");
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Activity a, String id) {
        return ((TextView) AppRun.view(a, id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
