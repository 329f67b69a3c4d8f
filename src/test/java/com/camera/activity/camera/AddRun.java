package com.camera.activity.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.camera.AppRun;

import org.robolectric.RuntimeEnvironment;

/** The user's way to the add-a-device screens, shared by the bind tests. */
public final class AddRun {
    /** The home screen of the last add(). */
    public static Activity home;

    private AddRun() {
    }

    /**
     * Logs in (the phone on home_wifi), opens a tab (rb_02 Cameras, rb_03 Gateway), waits for its
     * add button and taps it; the next screen.
     */
    public static Activity add(String user, String password, String tab, String button) {
        home = AppRun.login(user, password);
        AppRun.wifi("home_wifi@2412=secret123", "fast_wifi@5180=secret123");
        AppRun.click(home, tab);
        View[] add = new View[1];
        AppRun.until(() -> (add[0] = onScreen(home.getWindow().getDecorView(), button)) != null);
        AppRun.tap(add[0]);
        return AppRun.next();
    }

    /** Cameras > add > Next > Wi-Fi password typed > Next > time zone Next: the sound-wave screen. */
    public static Activity soundWave(String user, String password) {
        Activity connect = add(user, password, "rb_02", "imgBtnLeft");
        AppRun.click(connect, "connectBtn");
        return wifiAndZone(AppRun.next());
    }

    /** On the Wi-Fi screen: password, Next, then Next on the time zone screen; the screen after it. */
    public static Activity wifiAndZone(Activity input) {
        return AppRun.open(zone(input));
    }

    /** On the Wi-Fi screen: password, Next, then Next on the time zone screen; the Intent it starts. */
    public static Intent zone(Activity input) {
        AppRun.type(input, "edtNetPass", "secret123");
        AppRun.click(input, "btnNext");
        Activity zone = AppRun.next();
        AppRun.click(zone, "tvRight");
        return started();
    }

    /** The next screen the program asks for, waited for. */
    public static Intent started() {
        Intent[] next = new Intent[1];
        AppRun.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The view with this id that is on the screen (the home pages share ids). */
    public static View onScreen(View v, String idName) {
        int id = v.getResources().getIdentifier(idName, "id", v.getContext().getPackageName());
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) v).getChildAt(i), idName);
            if (found != null) return found;
        }
        return null;
    }

    /** True when a text view under v shows this text. */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
