package com.solrinor.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.camera.AppRun;
import com.camera.SurfaceHost;
import com.camera.widgets.ChoiceBorderView;
import com.solrinor.mediaVideo.fullView.FullViewSurfaceView;
import com.solrinor.utils.ConfigInfo;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Standins;
import standin.cloud.CloudServer;
import standin.device.DeviceServer;

/** Live view from Cameras > tap a device, against the cloud and device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {
    static final String LIVING = "I2A0000001", KITCHEN = "I2A0000004", BEDROOM = "I2A0000005";

    private static ControlActivity open;

    @Before
    public void seed() {
        Standins.reset();
    }

    /** The user leaves the live view, as the program closes it. */
    @After
    public void leave() {
        if (open != null && !open.isFinishing()) {
            View back = AppRun.view(open, "title_left_ll");
            if (back != null && AppRun.refusal(back, true) == null) AppRun.tap(back);
            else open.onBackPressed();
            AppRun.settle(300);
        }
        open = null;
    }

    /** demo logs in, Cameras, taps row: the screen the program opens (rows: Living room, Garage). */
    public static ControlActivity live(int row) {
        return live("demo", row);
    }

    /** user (password user123) logs in, Cameras, taps row; family's rows: Living room, Kitchen, Bedroom. */
    public static ControlActivity live(String user, int row) {
        Activity home = AppRun.login(user, user + "123");
        AppRun.click(home, "rb_02");
        ListView list = (ListView) AppRun.view(home, "camera_loadmoreList");
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return open = AppRun.next();
    }

    /** A live screen the test opened, left again after the test. */
    public static ControlActivity opened(ControlActivity c) {
        return open = c;
    }

    public static void playing(ControlActivity c) {
        AppRun.until(() -> c.isPlayStart);
    }

    /** The motion area, once the stream's 20 x 11 grid is laid out. */
    static ChoiceBorderView shown(ControlActivity c) {
        ChoiceBorderView area = (ChoiceBorderView) AppRun.view(c, "zoom_choiceborder_view");
        AppRun.until(() -> area.getCoordinatePositions()[1] > 0 && area.getCoordinatePositions()[1] <= 20);
        AppRun.settle(300);
        return area;
    }

    static DeviceServer.Device device(String sid) {
        return DeviceServer.device(sid);
    }

    /** A view of the popup window shown last. */
    static View popup(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
    }

    static File[] files(String dir) {
        File[] f = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
        return f == null ? new File[0] : f;
    }

    @Test
    public void theCameraPictureShowsThenLeavingSavesItsThumbnail() {
        ControlActivity c = live(0);
        playing(c);
        assertEquals("5", device(LIVING).linkType);
        assertEquals(View.GONE, AppRun.view(c, "proView_ll_1").getVisibility());
        Bitmap picture = c.controlUDPSocket.mDrawImage.getBitmap(0, 0);
        int background = picture.getPixel(10, 10), marker = picture.getPixel(330, 170);
        assertTrue(Color.blue(background) > 150 && Color.red(background) < 60);
        assertTrue(Color.red(marker) > 200 && Color.green(marker) > 180 && Color.blue(marker) < 60);

        AppRun.click(c, "title_left_ll");
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals(0, shadowOf(c).getResultIntent().getIntExtra("index", -1));
        AppRun.until(() -> new File(ConfigInfo.IMGPATH + LIVING + ".jpg").length() > 0 && device(LIVING).commands.contains("close"));
    }

    @Test
    public void aWrongPatternIsRefusedTheRightOneStartsTheVideo() {
        ControlActivity c = live("family", 2);
        AppRun.draw(AppRun.view(c, "lock_pattern"), "012");
        assertTrue(((TextView) AppRun.view(c, "tvLockTip")).getText().toString().contains("4"));
        AppRun.settle(1000);
        assertNull(device(BEDROOM).linkType);
        AppRun.draw(AppRun.view(c, "lock_pattern"), "03678");
        playing(c);
        assertEquals("5", device(BEDROOM).linkType);
    }

    @Test
    public void afterFiveWrongPatternsTheAccountPasswordClearsTheLock() {
        ControlActivity c = live("family", 2);
        for (int i = 0; i < 5; i++) {
            AppRun.draw(AppRun.view(c, "lock_pattern"), "012");
        }
        assertEquals(View.VISIBLE, AppRun.view(c, "login_div").getVisibility());
        AppRun.type(c, "userLogin_password_edit", "family123");
        AppRun.click(c, "btn_login");
        playing(c);
        assertEquals("-1", CloudServer.device(BEDROOM).getString("lock"));
    }

    @Test
    public void theVideoWallShowsTheSecondCameraAndClosesItWhenTurnedOff() {
        ControlActivity c = live("family", 0);
        playing(c);
        AppRun.click(c, "videoWallSwitch_ll_v");
        AppRun.until(() -> c.videoWallBean_2.isPlay() && KITCHEN.equals(c.videoWallBean_2.getSid()));
        AppRun.click(c, "videoWallSwitch_ll_v");
        AppRun.until(() -> device(KITCHEN).commands.contains("close"));
        assertFalse(device(LIVING).commands.contains("close"));
        assertEquals(View.GONE, AppRun.view(c, "video_rl_2").getVisibility());
    }

    @Test
    public void listeningAndTalkingReachTheCamera() {
        ControlActivity c = live(0);
        playing(c);
        AppRun.click(c, "voiceSwitch_LL_V");
        AppRun.until(() -> "running".equals(device(LIVING).audio));
        AppRun.click(c, "voiceSwitch_LL_V");
        AppRun.until(() -> "pause".equals(device(LIVING).audio));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View talk = AppRun.view(c, "pushTalkMicImg_V");
        AppRun.touch(talk, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        AppRun.until(() -> device(LIVING).talkBytes > 0);
        AppRun.touch(talk, MotionEvent.ACTION_UP, 0.5f, 0.5f);
        AppRun.until(() -> "running".equals(device(LIVING).audio));
    }

    @Test
    public void theCameraReportsTheNewBitRate() {
        ControlActivity c = live(0);
        playing(c);
        AppRun.click(c, "bitRate_LL_V");
        AppRun.tap(popup("tv_gq"));
        AppRun.until(() -> device(LIVING).bitRate == 1200000 && c.bitRate == 1200000);
        AppRun.until(() -> "HD".contentEquals(((TextView) AppRun.view(c, "bitRateTv_V")).getText()));
    }

    @Test
    public void theKitchenTurnsAndPlaysMusic() {
        ControlActivity c = live("family", 1);
        playing(c);
        AppRun.click(c, "shake_LL_V");
        View rocker = AppRun.view(c, "rockerView");
        AppRun.until(() -> rocker.getWidth() > 0);
        AppRun.touch(rocker, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        AppRun.touch(rocker, MotionEvent.ACTION_MOVE, 0.05f, 0.5f);
        AppRun.until(() -> device(KITCHEN).commands.contains("turnLefting"));
        AppRun.touch(rocker, MotionEvent.ACTION_UP, 0.05f, 0.5f);
        AppRun.until(() -> device(KITCHEN).commands.contains("turnEnd"));
        assertEquals("turnStart", device(KITCHEN).commands.get(0));
        assertTrue(device(KITCHEN).pan < 0);

        assertEquals(View.VISIBLE, AppRun.view(c, "play_song_meun_ll").getVisibility());
        AppRun.click(c, "song_list_ll");
        ExpandableListView songs = (ExpandableListView) popup("expandableListView");
        AppRun.until(() -> songs.getExpandableListAdapter() != null && songs.getExpandableListAdapter().getGroupCount() == 2);
        songs.performItemClick(songs.getExpandableListAdapter().getChildView(0, 0, false, null, songs), 1, 0);
        AppRun.until(() -> "101".equals(CloudServer.device(KITCHEN).getString("playing")));
        AppRun.click(c, "cir_song_ll");
        AppRun.click(c, "play_stop_ll");
        AppRun.until(() -> "".equals(CloudServer.device(KITCHEN).getString("playing")));
        AppRun.until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aScreenshotAndAClipAreSavedToTheAlbum() {
        ControlActivity c = live(0);
        playing(c);
        AppRun.click(c, "screenshotImg_V");
        AppRun.until(() -> files("Pictures/" + ConfigInfo.pcode + "/demo").length == 1
                && AppRun.view(c, "screenshotImg_V").isEnabled());
        AppRun.click(c, "recordView_rt_img_V");
        AppRun.settle(3000);
        AppRun.click(c, "recordView_rt_img_V");
        AppRun.until(() -> files("DCIM/" + ConfigInfo.pcode + "/demo").length == 1);
        assertTrue(files("DCIM/" + ConfigInfo.pcode + "/demo")[0].length() > 1000);
    }

    @Test
    @Config(shadows = {SurfaceHost.class, SurfaceHost.VideoHost.class, SurfaceHost.GLHost.class})
    public void fullScreenAndBackThenZoomIn() {
        ControlActivity c = live(0);
        playing(c);
        AppRun.click(c, "title_right_ll");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, c.getRequestedOrientation());
        assertEquals(View.GONE, AppRun.view(c, "controlView_LL").getVisibility());
        View video = AppRun.view(c, "process_view_layout_1");
        SurfaceHost surface = Shadow.extract(((android.view.ViewGroup) video).getChildAt(0));
        Bitmap turned = surface.posted();
        AppRun.until(() -> surface.posted() != turned); // the next frame of the draw loop fills the turned surface
        assertEquals(c.Surface_width + "x" + c.Surface_height, surface.posted().getWidth() + "x" + surface.posted().getHeight());
        assertTrue(Color.blue(surface.posted().getPixel(c.Surface_width - 10, c.Surface_height - 10)) > 150);
        c.onBackPressed();
        AppRun.settle(600);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, c.getRequestedOrientation());
        assertFalse(c.isFinishing());

        int width = ((android.view.ViewGroup) video).getChildAt(0).getLayoutParams().width;
        AppRun.pinch(video, 1.8f);
        assertTrue(c.isZoomIn);
        assertTrue(((android.view.ViewGroup) video).getChildAt(0).getLayoutParams().width > width);
        AppRun.drag(video, 0.5f, 0.5f, 0.3f, 0.5f, 0.1f, 0.5f);
    }

    @Test
    public void theFullViewCameraSwitchesModesAndZoomsWithOpenGl() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        ControlActivity c = live("family", 1);
        playing(c);
        android.view.ViewGroup video = (android.view.ViewGroup) AppRun.view(c, "process_view_layout_1");
        for (int mode = 1; mode <= 3; mode++) {
            AppRun.click(c, "mode_LL_V");
            assertEquals(mode % 3, AppRun.view(c, "mode_LL_V").getTag());
            assertTrue(video.getChildAt(0) instanceof FullViewSurfaceView);
        }
        AppRun.pinch(video, 1.8f);
        assertTrue(c.isZoomIn);
        AppRun.drag(video, 0.5f, 0.5f, 0.3f, 0.5f, 0.1f, 0.5f);
    }

    @Test
    public void theMotionAreaIsSavedAndKeptBackInAlarmSet() {
        Activity home = AppRun.home();
        AppRun.click(home, "rb_02");
        ListView list = (ListView) AppRun.view(home, "camera_loadmoreList");
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        AppRun.until(() -> list.getChildCount() > 0);
        AppRun.tap(list.getChildAt(0).findViewById(list.getResources()
                .getIdentifier("home_list_settings_btn", "id", home.getPackageName())));
        Activity settings = AppRun.next();
        AppRun.click(settings, "rlAlarm");
        Activity alarmSet = AppRun.next();
        AppRun.click(alarmSet, "rlAlarmArea");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ControlActivity c = open = AppRun.open(opened);
        playing(c);
        ChoiceBorderView area = shown(c);
        int[] before = area.getCoordinatePositions();
        // the seed's cells, though the renderer's first frame gave them before the stream's grid
        assertArrayEquals(new int[]{2, 12, 2, 8}, before);
        // the whole rectangle, taken inside, goes as far as the finger: two cells right
        float x0 = (before[0] + before[1]) / 40f, y0 = (before[2] + before[3]) / 22f;
        AppRun.touch(area, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 20; i++) AppRun.touch(area, MotionEvent.ACTION_MOVE, x0 + i * 0.005f, y0);
        AppRun.touch(area, MotionEvent.ACTION_UP, x0 + 0.1f, y0);
        int[] moved = area.getCoordinatePositions();
        assertArrayEquals(new int[]{4, 14, 2, 8}, moved);
        float left = moved[0] / 20f; // the left edge, in the 20 x 11 grid
        AppRun.touch(area, MotionEvent.ACTION_DOWN, left, 0.5f);
        for (float x = left; x < left + 0.2f; x += 0.005f) {
            AppRun.touch(area, MotionEvent.ACTION_MOVE, x, 0.5f); // a finger moves a few pixels an event
        }
        AppRun.touch(area, MotionEvent.ACTION_UP, left + 0.2f, 0.5f);
        int[] chosen = area.getCoordinatePositions();
        AppRun.click(c, "ok_btn");
        JSONObject camera = CloudServer.device(LIVING);
        AppRun.until(() -> c.getString(com.netsee.cam.R.string.set_succeed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(chosen[0], camera.getIntValue("alarmStartWIndex"));
        assertEquals(chosen[1], camera.getIntValue("alarmEndWIndex"));
        assertTrue(chosen[0] > moved[0]);

        AppRun.click(c, "alarm_back_img");
        assertTrue(c.isFinishing());
        AppRun.result(c, alarmSet);
        AppRun.click(alarmSet, "rlAlarmArea");
        ControlActivity again = open = AppRun.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        playing(again);
        assertArrayEquals(chosen, shown(again).getCoordinatePositions());
    }
}
