package com.camera.activity;

import static com.camera.AppRun.click;
import static com.camera.AppRun.next;
import static com.camera.AppRun.until;
import static com.camera.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.home.HomeListActivity;
import com.solrinor.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;
import standin.cloud.CloudServer;

/** Arming the home on the floor plan, and each camera's home/away flag. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragTest {

    @Before
    public void seed() {
        Standins.reset();
    }

    @Test
    public void tappingTheOffAreaDisarmsTheHome() {
        Activity home = AppRun.home();
        View plan = view(home, "img_mode");
        float x = plan.getWidth() * 5 / 6f, y = plan.getHeight() / 2f; // the right third of the plan is "off"
        long t = SystemClock.uptimeMillis();
        plan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        plan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.settle(0);
        assertTrue(((TextView) view(home, "tv_off")).getTextSize() > ((TextView) view(home, "tv_home")).getTextSize());
        until(() -> "3".equals(CloudServer.state().account("demo").getJSONObject("userBean").getString("mode")));
    }

    @Test
    public void homeFlagOfACameraIsSwitchedOffAndStored() {
        Activity home = AppRun.home();
        click(home, "img_setup");
        Activity list = next();
        assertEquals(HomeListActivity.class, list.getClass());
        assertEquals("Living room", ((TextView) view(list, "tv_name")).getText().toString());
        click(list, "img_home"); // Living room is in home mode: the tap takes it out
        until(() -> !UserInfoBean.getInstance().getDeviceInfoBeanList().get(0).getMode().isHomeMode());

        until(() -> !CloudServer.state().devices.get("I2A0000001").getJSONObject("mode").getBooleanValue("homeMode"));
    }
}
