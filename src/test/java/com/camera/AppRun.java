package com.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.solrinor.bean.UserInfoBean;
import com.solrinor.utils.ConfigInfo;
import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.Standins;
import standin.device.PairingCamera;

/**
 * Test support: starts the stand-ins and the program's screens the way the host does, and moves
 * the host's clock on with the real one so that delayed messages and network replies arrive.
 */
public final class AppRun {
    private AppRun() {
    }

    /**
     * The folders ConfigInfo computes from the app when its class loads: a new app starts in a new
     * process on a phone, while here the classes (and so the old app's folders) stay loaded.
     */
    private static void freshPaths() {
        ConfigInfo.RootPath = ConfigInfo.getPath();
        ConfigInfo.folderPrefix = ConfigInfo.RootPath + "/" + ConfigInfo.pcode;
        ConfigInfo.IMGPATH = ConfigInfo.folderPrefix + "/image/";
        ConfigInfo.ScreenShotPath = ConfigInfo.folderPrefix + "/screenshot/";
    }

    /** The manifest's launcher activity, started as the host starts it. */
    public static Activity launch() {
        BUILT.clear();
        shown = null;
        Standins.start();
        host();
        freshPaths();
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * From the launcher to the home screen as a user does it: Log in, accept the privacy terms,
     * type the stand-in's demo account, tick the consent box and log in.
     */
    public static Activity home() {
        return login("demo", "demo123");
    }

    /** From the launcher through the login screen with the given account; the next screen. */
    public static Activity login(String user, String password) {
        Activity main = launch();
        settle(2100);
        click(main, "btnLogin");
        Activity login = next();
        Activity terms = next();
        if (terms != null) click(terms, "ok_btn");
        ((android.widget.EditText) view(login, "edUserName")).setText(user);
        ((android.widget.EditText) view(login, "edPassword")).setText(password);
        consent(login);
        click(login, "btnLogin");
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || login.isFinishing());
        return started[0] == null ? login : open(started[0]);
    }

    /** Ticks the login screen's consent box, as a user must before Log in (unless it is ticked already). */
    public static void consent(Activity login) {
        if (!((android.widget.Checkable) view(login, "privacy_ck")).isChecked()) click(login, "privacy_ck");
    }

    /** The push token that the host's push service handed the app at its start (new for each start). */
    public static String token;

    /**
     * The host's own part: it plays the app's sounds (each as a one-second clip); its storage has
     * free space; its push service hands the app's messaging service a new token, as on a first start.
     */
    public static void host() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // A new process has no event subscribers: the screens of an earlier start, which no one
        // destroyed, no longer hear this start's events (and reload into its looper).
        org.robolectric.util.ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        token = java.util.UUID.randomUUID().toString();
        System.out.println("[host] push token: " + token);
        for (android.content.pm.ResolveInfo r : app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0)) {
            try {
                org.robolectric.android.controller.ServiceController<? extends android.app.Service> s =
                        Robolectric.buildService(Class.forName(r.serviceInfo.name).asSubclass(android.app.Service.class)).create();
                ((com.google.firebase.messaging.FirebaseMessagingService) s.get()).onNewToken(token);
                s.destroy();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The phone on Wi-Fi: connected to the first network, a scan finds them all ("SSID@MHz=PASSWORD",
     * e.g. "home_wifi@2412=secret123", "fast_wifi@5180"; no password: an open network), and the
     * pairing camera can join them; location is on and the app may use it.
     */
    public static void wifi(String... networks) {
        Map<String, String> passwords = new HashMap<>();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        List<ScanResult> scan = new ArrayList<>();
        for (String n : networks) {
            ScanResult r = new ScanResult();
            r.SSID = n.substring(0, n.indexOf('@'));
            r.BSSID = "02:00:00:00:00:0" + scan.size();
            r.capabilities = "[WPA2-PSK-CCMP]";
            r.level = -50;
            String[] mhz = n.substring(n.indexOf('@') + 1).split("=", 2);
            r.frequency = Integer.parseInt(mhz[0]);
            passwords.put(r.SSID, mhz.length > 1 ? mhz[1] : "");
            scan.add(r);
        }
        PairingCamera.networks(passwords);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        shadowOf(wifi).setScanResults(scan);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(scan.get(0).SSID);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setBackgroundDataSetting(true);
    }

    /** The view of a screen (or of its showing dialog) by its id name, one that the user sees first. */
    public static android.view.View view(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View dialog = d != null && d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView() : null;
        android.view.View v = dialog != null ? find(dialog, id, new int[1], true) : null;
        if (v == null) v = find(a.getWindow().getDecorView(), id, new int[1], true);
        if (v == null && dialog != null) v = dialog.findViewById(id);
        return v != null ? v : a.findViewById(id);
    }

    /** The nth[0]-th view with the id under root (only among those the user sees, if visible), counting nth[0] down past the others. */
    public static android.view.View find(android.view.View root, int id, int[] nth, boolean visible) {
        if (root.getId() == id && (!visible || seen(root)) && nth[0]-- == 0) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View v = find(g.getChildAt(i), id, nth, visible);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Whether the user sees the view: shown, and on the screen (not scrolled away, nor on a page out of sight). */
    public static boolean seen(android.view.View v) {
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /**
     * Why a finger can't touch the view (or, with tap, tap it): not shown, out of sight (off the
     * screen, or on a page that isn't showing) once the finger has scrolled what scrolls to it,
     * disabled or not clickable; null if it can.
     */
    public static String refusal(android.view.View v, boolean tap) {
        if (!v.isShown()) return "not shown";
        if (!seen(v)) v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        if (!seen(v)) return "out of sight";
        return !tap ? null : !v.isEnabled() ? "disabled" : !v.isClickable() ? "not clickable" : null;
    }

    /** Taps a view of a screen by its id name, as a finger can, then lets the main looper run. */
    public static void click(Activity a, String idName) {
        settle(0);
        tap(view(a, idName));
    }

    /** Taps a view as a finger can (shown, in sight, enabled and clickable), then lets the main looper run. */
    public static void tap(android.view.View v) {
        settle(0); // the user sees the screen drawn before the finger comes
        String why = refusal(v, true);
        if (why != null) throw new AssertionError("cannot tap " + name(v) + ": " + why);
        v.performClick();
        settle(0);
    }

    private static String name(android.view.View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName();
        }
    }

    /** Types into a field of a screen as a user does: it takes the focus, then the text. */
    public static void type(Activity a, String idName, String text) {
        view(a, idName).requestFocus();
        shadowOf(a).setCurrentFocus(view(a, idName));
        ((android.widget.EditText) view(a, idName)).setText(text);
        settle(0);
    }

    /**
     * Drags a finger over the dots of a 3x3 pattern view, cells given as digits row*3+column
     * (e.g. "0125"), the dots' grid being the largest centred square inside the padding.
     */
    public static void draw(android.view.View v, String cells) {
        float size = Math.min(v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(),
                v.getHeight() - v.getPaddingTop() - v.getPaddingBottom()) / 3f;
        float left = (v.getWidth() - size * 3) / 2f, top = (v.getHeight() - size * 3) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length(); i++) {
            int c = cells.charAt(Math.min(i, cells.length() - 1)) - '0';
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == cells.length() ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 50, action,
                    left + size * (c % 3) + size / 2, top + size * (c / 3) + size / 2, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        settle(0);
    }

    /** One finger at a point of a view (x, y as fractions of its size). */
    public static void touch(android.view.View v, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x * v.getWidth(), y * v.getHeight(), 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** One finger down at the first point, moved through the others, up at the last: x,y pairs as fractions. */
    public static void drag(android.view.View v, float... xy) {
        touch(v, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            settle(100);
            touch(v, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(v, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        settle(0);
    }

    /** Two fingers around the middle of a view, their distance growing by the factor. */
    public static void pinch(android.view.View v, float factor) {
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f, d = v.getWidth() / 4f;
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            float span = d * (1 + (factor - 1) * i / 5f);
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = cx - span;
            a.y = cy;
            b.x = cx + span;
            b.y = cy;
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : i == 6 ? MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, action, 2, props,
                    new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
            settle(50);
        }
    }

    /** Builds, creates and resumes the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T a = setup(build(cls, delivered(intent))).get();
            settle(0);
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An intent as the host hands it on (to a started screen, or as a result): a copy, through a parcel. */
    public static Intent delivered(Intent intent) {
        if (intent == null) return null;
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** An activity as the host builds it: with the screen orientation its manifest entry asks for. */
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> build(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        BUILT.add(c);
        try {
            int orientation = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), cls), 0).screenOrientation;
            if (orientation != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) c.get().setRequestedOrientation(orientation);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return c;
    }

    /**
     * Creates, starts, resumes and shows an activity as the host does: one that asks for an
     * orientation while it is created gets the screen turned before it shows.
     */
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> setup(org.robolectric.android.controller.ActivityController<T> c) {
        c.create();
        orient();
        return c.start().postCreate(null).resume().visible().topActivityResumed(true);
    }

    /** The next screen the program asked the host to open, opened; null if none. */
    public static <T extends Activity> T next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : open(i);
    }

    /** Hands the result of a finished screen to the screen that started it for a result, as the host does. */
    public static void result(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), delivered(shadowOf(from).getResultIntent()));
        settle(0);
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> BUILT = new java.util.ArrayList<>();

    /** The screen on top when the host last turned the screen. */
    private static Activity shown;

    /**
     * Turns the screen as the newest open activity asks (landscape or portrait), as the host does;
     * when the screen on top has closed, the one now on top gets the screen as it asks (upright if
     * it asks nothing) and its window is laid out again for it.
     */
    private static void orient() {
        for (int i = BUILT.size() - 1; i >= 0; i--) {
            Activity a = (Activity) BUILT.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) continue;
            boolean uncovered = shown != null && shown != a && (shown.isFinishing() || shown.isDestroyed());
            shown = a;
            int asked = a.getRequestedOrientation();
            int want = asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? android.content.res.Configuration.ORIENTATION_LANDSCAPE
                    : asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || uncovered && asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED ? android.content.res.Configuration.ORIENTATION_PORTRAIT : 0;
            int now = (uncovered ? RuntimeEnvironment.getApplication() : a).getResources().getConfiguration().orientation;
            android.view.View window = a.getWindow().getDecorView();
            if (want != 0 && now != want) {
                RuntimeEnvironment.setQualifiers(want == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
                BUILT.get(i).configurationChange();
            } else if (uncovered && (window.getWidth() > window.getHeight()) != (now == android.content.res.Configuration.ORIENTATION_LANDSCAPE)) {
                BUILT.get(i).configurationChange();
            }
            return;
        }
    }

    /** Runs the main looper for the given real time, the host's clock moving with it. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            orient();
            step(20);
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Moves the host clock on by seconds at once, running the main looper's tasks as they fall due. */
    public static void later(long seconds) {
        step(seconds * 1000);
    }

    /**
     * Runs the main looper for ms of host time. Each task takes a little host time, so a task that
     * posts itself again until time has passed (a scroller's animation) comes to its end.
     */
    private static void step(long ms) {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long until = SystemClock.uptimeMillis() + ms;
        for (int tasks = 1; ; tasks++) {
            Duration next = main.getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() > until) break;
            main.runOneTask();
            if (tasks % 50 == 0) ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        if (SystemClock.uptimeMillis() < until) ShadowSystemClock.advanceBy(Duration.ofMillis(until - SystemClock.uptimeMillis()));
    }

    /** Runs the main looper until the condition holds, failing after thirty seconds. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            settle(20);
        }
    }

    /**
     * Waits until the cloud has answered every call the app made and the app has handled the
     * answers, and so what they bring. A closed progress dialog tells nothing: any screen's answer
     * closes the newest one, such as a screen's own late SD-card check. A call that a tap sends
     * from a worker thread may not have started yet: wait for what its answer brings instead.
     */
    public static void answered() {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) org.robolectric.util.ReflectionHelpers.getField(
                com.solrinor.http.okhttp.OkHttpClientTools.getInstance(), "client")).dispatcher();
        do {
            until(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            settle(0);
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    /** Hands a push (title, content) to the push stand-in, which delivers it as the push service does. */
    public static void push(String title, String content) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("content", content));
        settle(0);
    }

    /**
     * The user pulls the list down to refresh it. The header moves without animation: the host's
     * clock stands still while the looper runs, so a scroll animation would never end.
     */
    public static void pull(in.srain.cube.views.ptr.PtrFrameLayout ptr) {
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh(true, 0);
        settle(0);
    }

    /**
     * Plays the host's list of running tasks: the task with the given screen on top, or only the
     * home screen's task when the app shows none (null).
     */
    public static void task(Activity top) {
        ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
        t.topActivity = top != null ? top.getComponentName()
                : new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(t));
    }

    /** Turns the host's lock screen (keyguard) on or off. */
    public static void keyguard(boolean on) {
        KeyguardManager km = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        shadowOf(km).setinRestrictedInputMode(on);
        shadowOf(km).setKeyguardLocked(on);
    }

    /**
     * The phone's camera sees a QR code of the text: one preview frame (NV21, the code drawn by
     * zxing on white) goes to the preview callback of the scanner's open camera. While no camera
     * is open, the host first makes the surfaces of the screen's SurfaceViews.
     */
    public static void scan(Activity a, String text) {
        if (org.robolectric.util.ReflectionHelpers.getField(com.camera.zxing.camera.CameraManager.get(), "camera") == null) {
            surfaces(a.getWindow().getDecorView());
        }
        android.hardware.Camera camera = org.robolectric.util.ReflectionHelpers.getField(
                com.camera.zxing.camera.CameraManager.get(), "camera");
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height, side = Math.min(w, h) * 9 / 10;
        android.graphics.Bitmap qr;
        try {
            qr = com.camera.zxing.encoding.EncodingHandler.createQRCode(text, side);
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, 0, w * h, (byte) 255);
        java.util.Arrays.fill(frame, w * h, frame.length, (byte) 128);
        int left = (w - side) / 2, top = (h - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                frame[(top + y) * w + left + x] = (byte) (qr.getPixel(x, y) & 0xff);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        settle(0);
    }

    private static void surfaces(android.view.View v) {
        if (v instanceof android.view.SurfaceView) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
                    (org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder) ((android.view.SurfaceView) v).getHolder();
            for (android.view.SurfaceHolder.Callback c : new java.util.ArrayList<>(holder.getCallbacks())) {
                c.surfaceCreated(holder);
            }
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                surfaces(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * A photo (or, with clip, a video) that the live view saved for the logged-in user at the given
     * time (yyyy-MM-dd HH:mm:ss): the file in the user's folder and its media-store row, as the
     * program's recorder (SaveMp4File) writes them; its path.
     */
    public static String saved(String time, boolean clip) {
        Application app = RuntimeEnvironment.getApplication();
        String path = ConfigInfo.ScreenShotPath + UserInfoBean.getInstance().getUserID() + "/" + ConfigInfo.pcode
                + "_" + time.replaceAll("\\D", "") + (clip ? ".mp4" : ".jpg");
        new File(path).getParentFile().mkdirs();
        ContentValues row = new ContentValues();
        try (OutputStream out = new FileOutputStream(path)) {
            if (clip) {
                out.write(app.getResources().openRawResource(com.netsee.cam.R.raw.guide_video).readAllBytes());
            } else {
                Bitmap frame = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
                frame.eraseColor(0xff3366cc);
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            long ms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
            row.put(MediaStore.MediaColumns.DATE_ADDED, ms / 1000);
            row.put(MediaStore.MediaColumns.DATE_TAKEN, ms);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        row.put(MediaStore.MediaColumns.MIME_TYPE, clip ? "video/mp4" : "image/jpeg");
        app.getContentResolver().insert(clip ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return path;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
