package com.camera;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's SystemClock.sleep: a thread other than the main one waits in real time, as on a phone,
 * while AppRun moves the host clock on with the real one. (Robolectric's sleep moves the host clock
 * at once, so a thread that paces its work by sleeping, such as the video renderer, does it all at once.)
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ClockHost extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
