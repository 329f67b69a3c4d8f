package com.camera.activity;

import static com.camera.AppRun.click;
import static com.camera.AppRun.until;
import static com.camera.AppRun.view;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.camera.AppRun;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;
import standin.cloud.CloudServer;

/** The camera list, its big and small rows (kept over a relaunch), and the phone's push id. */
@RunWith(RobolectricTestRunner.class)
public class CameraFragTest {

    @Before
    public void seed() {
        Standins.reset();
    }

    static String name(Activity home, int row) {
        return ((DeviceInfoBean) ((ListView) view(home, "camera_loadmoreList")).getItemAtPosition(row)).getName();
    }

    @Test
    public void emptyListOffersAddAndItsRefreshButtonReloadsOnlineFirst() {
        Activity home = AppRun.login("lite", "lite123");
        assertEquals(View.VISIBLE, view(home, "add_layout").getVisibility());
        assertEquals(View.GONE, view(home, "camera_loadmoreList").getVisibility());
        CloudServer.state().account("lite").getJSONArray("devices").addAll(java.util.Arrays.asList("Q1A0000002", "I2A0000001"));
        click(home, "imgBtnRight"); // the cloud now sends Garage (offline) first
        until(() -> view(home, "camera_loadmoreList").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(home, "add_layout").getVisibility());
        assertEquals("Living room", name(home, 0));
        assertEquals("Garage", name(home, 1));
    }

    @Test
    public void thePushTokenTheHostHandedIsCommittedToTheCloud() {
        AppRun.home();
        until(() -> CloudServer.state().account("demo").containsKey("push"));
        assertEquals(AppRun.token, CloudServer.state().account("demo").getJSONObject("push").getString("pid"));
        assertEquals("fcm", CloudServer.state().account("demo").getJSONObject("push").getString("ptype"));
    }

    @Test
    public void rowStyleSwitchesAndIsSaved() {
        Activity home = AppRun.home();
        click(home, "rb_02");
        assertEquals("Living room", name(home, 0)); // as login.do gave the list, online first
        ListView list = (ListView) view(home, "camera_loadmoreList");
        int big = list.getChildAt(0).getHeight();
        click(home, "imgBtnRight");
        assertEquals(2, SpUtil.getIntShareData("list_mode"));
        until(() -> list.getChildAt(0).getHeight() < big);
        AppRun.launch(); // the app's icon again: the remembered account logs in, the small rows come back
        AppRun.settle(2100);
        Activity login = AppRun.next();
        until(login::isFinishing);
        Activity again = AppRun.next();
        click(again, "rb_02");
        ListView rows = (ListView) view(again, "camera_loadmoreList");
        until(() -> rows.getChildAt(0).getHeight() < big);
        click(again, "imgBtnRight");
        assertEquals(1, SpUtil.getIntShareData("list_mode"));
        until(() -> rows.getChildAt(0).getHeight() == big);
    }
}
