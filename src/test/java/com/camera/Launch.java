package com.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Standins;
import standin.device.PairingCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start command: plays the host and the user. It starts the stand-ins, starts the manifest's
 * launcher activity under Robolectric, then runs the steps of -Dsteps (separated by ';'):
 * tap:ID, type:ID=TEXT, code:ID=ADDRESS (types the code the cloud stand-in sent to ADDRESS),
 * item:LISTID=POS, longitem:LISTID=POS, wait:SECONDS, back, push:TITLE|JSON,
 * launch (the launcher icon tapped again), keyguard:on|off (the lock screen), notice (a tap on the
 * newest notification), start:CLASS (the host starts a screen by its class, as am start -n does),
 * page:PAGERID=POS (a swipe), picture:TIME and clip:TIME (a photo or video that the live view
 * saved for the user at yyyy-MM-dd HH:mm:ss).
 * IDs are looked up in the showing dialog or pop-up first, among the views that the user sees
 * first; ID#N is the N-th view (from 0) with
 * that id, e.g. a row's button in a list. touch:ID=X,Y, popitem:POS, scroll:LISTID,
 * allow (the permission prompt), slide:ID=N (a seek bar), pull:ID (pull to refresh), scan:TEXT (the
 * camera sees a QR code of TEXT), pick:ID (a tap that moves the focus to a choice), draw:ID=CELLS
 * (a pattern over a 3x3 dot grid, cells 0-8), wifi:SSID@MHz=PASSWORD,... (the phone's Wi-Fi, see
 * AppRun.wifi), show:IMAGEID (the image held in front of the pairing camera stand-in).
 * hold:ID=SECONDS (press, wait, release), drag:ID=X,Y/X,Y/... (one finger through points given as
 * fractions of the view), pinch:ID=FACTOR (two fingers spread apart), reset:SID (a camera's reset button).
 * A step that touches a view acts only on one that is shown on the screen (a tap: and enabled, clickable);
 * otherwise it prints why it can't. start:CLASS?NAME=TEXT&NAME:int=N&NAME:BEANCLASS=JSON carries extras.
 * After each step it prints the screen on top (its name and view tree) and saves a PNG of it under
 * target/screens. Usage: mvn -q test-compile exec:exec@start -Dsteps="wait:3;tap:btnLogin"
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SurfaceHost.class, SurfaceHost.VideoHost.class, SurfaceHost.GLHost.class})
public class Launch {
    private static final Set<String> TOUCHING = new java.util.HashSet<>(java.util.Arrays.asList("tap", "type", "code", "item", "longitem",
            "touch", "hold", "drag", "pinch", "pick", "slide", "draw", "pull", "scroll", "page"));
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Integer> requests = new HashMap<>();
    private Activity first;
    private int shot;
    private int toasts;
    private final Set<Notification> notices = Collections.newSetFromMap(new IdentityHashMap<>());

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Launch.class);
        r.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Standins.start();
        AppRun.host();
        open(launcher());
        first = top();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty() || step.equals("${steps}")) continue;
            System.out.println("\n>>> " + step);
            perform(step);
            settle(1000);
            show();
        }
    }

    private void perform(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        if (TOUCHING.contains(verb)) { // a finger touches only a view on the screen, shown, on the page in sight; it taps only an enabled, clickable one
            String target = arg.split("=")[0];
            String why = AppRun.refusal(find(target), verb.equals("tap"));
            if (why != null) {
                System.out.println("cannot " + verb + " " + target + ": " + why);
                return;
            }
        }
        switch (verb) {
            case "tap":
                find(arg).performClick();
                break;
            case "wifi":
                AppRun.wifi(arg.split(","));
                break;
            case "show":
                PairingCamera.look((android.widget.ImageView) find(arg));
                break;
            case "type": {
                int eq = arg.indexOf('=');
                EditText edit = (EditText) find(arg.substring(0, eq));
                edit.requestFocus(); // the user taps the field first; the host's activity then knows its focus
                if (edit.getRootView() == top().getWindow().getDecorView()) shadowOf(top()).setCurrentFocus(edit);
                edit.setText(arg.substring(eq + 1));
                break;
            }
            case "code": {
                int eq = arg.indexOf('=');
                find(arg.substring(0, eq)).requestFocus();
                ((EditText) find(arg.substring(0, eq))).setText(standin.cloud.CloudServer.code(arg.substring(eq + 1)));
                break;
            }
            case "item":
            case "longitem": {
                int eq = arg.indexOf('=');
                AdapterView<?> list = (AdapterView<?>) find(arg.substring(0, eq));
                int pos = Integer.parseInt(arg.substring(eq + 1));
                View row = list.getAdapter().getView(pos, null, list);
                long id = list.getAdapter().getItemId(pos);
                if (verb.equals("item")) {
                    list.performItemClick(row, pos, id);
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, row, pos, id);
                }
                break;
            }
            case "pick":
                find(arg).requestFocus();
                break;
            case "draw": {
                int eq = arg.indexOf('=');
                AppRun.draw(find(arg.substring(0, eq)), arg.substring(eq + 1));
                break;
            }
            case "launch":
                if (!stack.isEmpty()) stack.peek().pause().stop();
                open(launcher());
                break;
            case "touch": { // touch:ID=X,Y taps the view at X,Y, fractions of its width and height
                int eq = arg.indexOf('=');
                View v = find(arg.substring(0, eq));
                String[] xy = arg.substring(eq + 1).split(",");
                float x = v.getWidth() * Float.parseFloat(xy[0]), y = v.getHeight() * Float.parseFloat(xy[1]);
                long t = SystemClock.uptimeMillis();
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "popitem": { // popitem:POS taps row POS of the list in the popup window on top
                AdapterView<?> list = (AdapterView<?>) popup(top()).getContentView();
                int pos = Integer.parseInt(arg);
                list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
                break;
            }
            case "scroll": // scroll:LISTID scrolls the list to its last row
                ((AdapterView<?>) find(arg)).setSelection(((AdapterView<?>) find(arg)).getCount() - 1);
                break;
            case "page": {
                int eq = arg.indexOf('=');
                ((androidx.viewpager.widget.ViewPager) find(arg.substring(0, eq))).setCurrentItem(Integer.parseInt(arg.substring(eq + 1)), true);
                break;
            }
            case "picture":
            case "clip":
                System.out.println("(saved " + AppRun.saved(arg, verb.equals("clip")) + ")");
                break;
            case "wait":
                settle((long) (Double.parseDouble(arg) * 1000));
                break;
            case "back":
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) {
                    d.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "allow": {
                // the user allows what the screen on top asked for in the host's permission prompt
                ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
                if (asked == null) break;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.requestedPermissions.length]);
                java.lang.reflect.Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
                dispatch.setAccessible(true);
                dispatch.invoke(top(), asked.requestCode, answer);
                break;
            }
            case "slide": {
                int eq = arg.indexOf('=');
                ((android.widget.SeekBar) find(arg.substring(0, eq))).setProgress(Integer.parseInt(arg.substring(eq + 1)));
                break;
            }
            case "pull":
                AppRun.pull((in.srain.cube.views.ptr.PtrFrameLayout) find(arg));
                break;
            case "scan":
                AppRun.scan(top(), arg);
                break;
            case "push": {
                int bar = arg.indexOf('|');
                AppRun.push(arg.substring(0, bar), arg.substring(bar + 1));
                break;
            }
            case "start": { // start:CLASS?NAME=TEXT&NAME:int=N&NAME:BEANCLASS=JSON, the extras as am start -e / --ei gives them
                int q = arg.indexOf('?');
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), q < 0 ? arg : arg.substring(0, q));
                for (String extra : q < 0 ? new String[0] : arg.substring(q + 1).split("&")) {
                    int eq = extra.indexOf('='), type = extra.lastIndexOf(':', eq);
                    String name = extra.substring(0, type < 0 ? eq : type), value = extra.substring(eq + 1);
                    if (type < 0) intent.putExtra(name, value);
                    else if (extra.substring(type + 1, eq).equals("int")) intent.putExtra(name, Integer.parseInt(value));
                    else intent.putExtra(name, (java.io.Serializable) com.alibaba.fastjson.JSON.parseObject(value, Class.forName(extra.substring(type + 1, eq))));
                }
                if (!stack.isEmpty()) stack.peek().pause().stop();
                open(intent);
                break;
            }
            case "reset": // reset:SID, the reset button of that camera: it is the one in pairing mode now
                PairingCamera.reset(arg);
                break;
            case "keyguard":
                AppRun.keyguard(arg.equals("on"));
                break;
            case "notice": {
                Notification newest = null;
                for (Notification n : notifications()) {
                    if (newest == null || n.when >= newest.when) newest = n;
                }
                newest.contentIntent.send();
                break;
            }
            case "hold": {
                int eq = arg.indexOf('=');
                View v = find(arg.substring(0, eq));
                AppRun.touch(v, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
                settle((long) (Double.parseDouble(arg.substring(eq + 1)) * 1000));
                AppRun.touch(v, MotionEvent.ACTION_UP, 0.5f, 0.5f);
                break;
            }
            case "drag": {
                int eq = arg.indexOf('=');
                String[] points = arg.substring(eq + 1).split("[/,]");
                float[] xy = new float[points.length];
                for (int i = 0; i < xy.length; i++) xy[i] = Float.parseFloat(points[i]);
                AppRun.drag(find(arg.substring(0, eq)), xy);
                break;
            }
            case "pinch": {
                int eq = arg.indexOf('=');
                AppRun.pinch(find(arg.substring(0, eq)), Float.parseFloat(arg.substring(eq + 1)));
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Runs the main looper for a while, following the screens that open and close. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            AppRun.settle(20);
            follow();
        } while (System.currentTimeMillis() < end);
    }

    private void follow() throws Exception {
        boolean changed = true;
        while (changed) {
            changed = false;
            // every activity's shadow reads the host's one list of started activities
            ShadowActivity.IntentForResult r = shadowOf(first).getNextStartedActivityForResult();
            if (r != null) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Intent next = r == null ? null : r.intent;
            int request = r == null ? -1 : r.requestCode;
            if (next != null) {
                if (next.getComponent() == null) {
                    System.out.println("(the host is asked to open " + next + ")");
                } else if (!reuse(next)) {
                    if (!stack.isEmpty()) stack.peek().pause().stop();
                    open(next);
                    requests.put(top(), request);
                }
                changed = true;
            }
            for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> c = it.next();
                if (!c.get().isFinishing()) continue;
                boolean wasTop = c == stack.peek();
                it.remove();
                c.pause().stop().destroy();
                Integer req = requests.remove(c.get());
                if (wasTop && !stack.isEmpty()) {
                    if (req != null && req >= 0) {
                        shadowOf(top()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), AppRun.delivered(shadowOf(c.get()).getResultIntent()));
                    }
                    stack.peek().restart().start().resume();
                }
                changed = true;
                break;
            }
        }
        AppRun.task(stack.isEmpty() ? null : top());
    }

    /** A singleInstance screen that is open already comes to the top and gets the intent (onNewIntent). */
    private boolean reuse(Intent next) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0);
        if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_INSTANCE) return false;
        for (ActivityController<? extends Activity> c : stack) {
            if (!c.get().getClass().getName().equals(next.getComponent().getClassName()) || c.get().isFinishing()) continue;
            if (c != stack.peek()) {
                stack.peek().pause().stop();
                stack.remove(c);
                stack.push(c);
                c.restart().start().resume();
            }
            c.newIntent(next);
            return true;
        }
        return false;
    }

    private static List<Notification> notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(AppRun.setup(AppRun.build(cls, AppRun.delivered(intent))));
        System.out.println("\n=== opened " + cls.getName());
        AppRun.settle(0); // the host turns the screen at once if the new screen asks to
        show();
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private Activity top() {
        return stack.peek().get();
    }

    private View find(String idName) throws Exception {
        Activity a = top();
        int hash = idName.indexOf('#');
        int n = hash < 0 ? 0 : Integer.parseInt(idName.substring(hash + 1));
        if (hash >= 0) idName = idName.substring(0, hash);
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = null;
        Dialog d = ShadowDialog.getLatestDialog();
        PopupWindow p = popup(a);
        for (boolean seen : new boolean[]{true, false}) { // the views that the user sees first
            int[] nth = {n};
            if (v == null && d != null && d.isShowing() && d.getWindow() != null) {
                v = AppRun.find(d.getWindow().getDecorView(), id, nth, seen);
            }
            if (v == null && p != null) v = AppRun.find(p.getContentView(), id, nth, seen);
            if (v == null) v = AppRun.find(a.getWindow().getDecorView(), id, nth, seen);
        }
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getSimpleName());
        return v;
    }

    /** The pop-up window that the screen shows, or null. */
    private static PopupWindow popup(Activity a) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView().getContext() == a ? p : null;
    }

    private void show() throws Exception {
        for (Notification n : notifications()) {
            if (notices.add(n)) {
                System.out.println("--- notification on channel " + n.getChannelId() + ": \""
                        + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            }
        }
        if (stack.isEmpty()) {
            System.out.println("(no screen left)");
            return;
        }
        Activity a = top();
        View root = a.getWindow().getDecorView();
        System.out.println("--- screen " + a.getClass().getSimpleName());
        print(root, "");
        Dialog d = ShadowDialog.getLatestDialog();
        View dialogRoot = d != null && d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            System.out.println("--- dialog on top");
            print(dialogRoot, "");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("--- toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        PopupWindow p = popup(a);
        if (p != null) {
            System.out.println("--- pop-up on top");
            print(p.getContentView(), "");
        }
        save(dialogRoot != null ? dialogRoot : root, a.getClass().getSimpleName());
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (!v.isEnabled()) {
            line.append(" (disabled)");
        }
        if (v instanceof android.widget.Checkable) {
            line.append(((android.widget.Checkable) v).isChecked() ? " [x]" : " [ ]");
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    private void save(View v, String name) throws Exception {
        int w = v.getWidth() > 0 ? v.getWidth() : 720;
        int h = v.getHeight() > 0 ? v.getHeight() : 1280;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // the frame time that the host's screen would draw at, so that view animations move on
        Object attach = ReflectionHelpers.getField(v, "mAttachInfo");
        if (attach != null) ReflectionHelpers.setField(attach, "mDrawingTime", SystemClock.uptimeMillis());
        Canvas canvas = new Canvas(b);
        v.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + f.getPath() + ")");
    }
}
