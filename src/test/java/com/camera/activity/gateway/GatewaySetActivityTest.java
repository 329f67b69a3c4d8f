package com.camera.activity.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;
import com.camera.activity.camera.AlarmSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Standins;
import standin.cloud.CloudServer;

/** Renaming, deleting and the alarm from the gateway's settings screen. */
@RunWith(RobolectricTestRunner.class)
public class GatewaySetActivityTest {

    private static void edit(Activity a, String row, String text) {
        AppRun.click(a, row);
        ((EditText) AppRun.view(a, "name_edt")).setText(text);
        AppRun.click(a, "ok_btn");
        GatewayRun.replied();
    }

    @Test
    public void renameAndRemarkStayAfterReload() {
        Activity home = GatewayRun.gatewayTab();
        AppRun.click(home, "llGateWay");
        Activity set = AppRun.next();
        edit(set, "rlName", "Front hall");
        edit(set, "rlRemark", "By the door");
        assertEquals("By the door", ((TextView) set.findViewById(R.id.tv_remark)).getText().toString());
        // the remark dialog starts from the remark the gateway has now
        AppRun.click(set, "rlRemark");
        assertEquals("By the door", ((EditText) AppRun.view(set, "name_edt")).getText().toString());
        AppRun.click(set, "cancle_btn");
        set.onBackPressed();
        GatewayRun.result(home, set);
        GatewayRun.replied();
        assertEquals("Front hall", ((TextView) GatewayRun.tabView(home, R.id.tvTitle)).getText().toString());

        GatewayRun.reload(home);
        AppRun.click(home, "llGateWay");
        set = AppRun.next();
        assertEquals("Front hall", ((TextView) set.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("By the door", ((TextView) set.findViewById(R.id.tv_remark)).getText().toString());
    }

    @Test
    public void deleteNeedsTheLoginPassword() {
        Standins.reset();
        CloudServer.state().account("demo").getJSONArray("gateways").remove("GWA0000004"); // Hall gateway is the only one
        Activity home = AppRun.home();
        AppRun.click(home, "rb_03");
        AppRun.until(() -> !GatewayRun.names(home).isEmpty());
        AppRun.click(home, "llGateWay");
        Activity set = AppRun.next();
        edit(set, "btn_delete", "wrong");
        assertEquals(set.getString(R.string.login_psd_error), ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        edit(set, "btn_delete", "demo123");
        GatewayRun.result(home, set);
        assertEquals(View.VISIBLE, GatewayRun.tabView(home, R.id.add_layout).getVisibility());
        assertTrue(GatewayRun.names(home).isEmpty());

        GatewayRun.reload(home);
        assertEquals(View.VISIBLE, GatewayRun.tabView(home, R.id.add_layout).getVisibility());
        assertEquals(home.getString(R.string.gateway), ((TextView) GatewayRun.tabView(home, R.id.tvTitle)).getText().toString());
    }

    @Test
    public void alarmSwitchedOffOnTheAlarmScreen() {
        Activity home = GatewayRun.gatewayTab();
        AppRun.click(home, "llGateWay");
        Activity set = AppRun.next();
        AppRun.click(set, "rlAlarm");
        AlarmSetActivity alarm = AppRun.next();
        AppRun.click(alarm, "cb_alarm");
        GatewayRun.replied();
        alarm.onBackPressed();
        GatewayRun.result(set, alarm);
        assertEquals(set.getString(R.string.camera_not_open), ((TextView) set.findViewById(R.id.tv_alarm)).getText().toString());
        set.onBackPressed();
        GatewayRun.result(home, set);
        GatewayRun.replied();
        assertFalse(((CheckBox) home.findViewById(R.id.cbGateWayAlarm)).isChecked());
    }
}
