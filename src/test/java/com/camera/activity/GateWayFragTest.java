package com.camera.activity;

import static com.camera.AppRun.click;
import static com.camera.AppRun.tap;
import static com.camera.AppRun.until;
import static com.camera.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.gateway.GatewayRun;
import com.camera.adapter.VPFragmentAdapter;
import com.camera.widgets.XViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.Standins;
import standin.cloud.CloudServer;

/** The gateways: online first, picked from the title's list, each with its terminals; and the alarm. */
@RunWith(RobolectricTestRunner.class)
public class GateWayFragTest {

    @Before
    public void seed() {
        Standins.reset();
    }

    static String text(Activity home, String id) {
        return ((TextView) view(home, id)).getText().toString();
    }

    @Test
    public void onlineGatewayShowsFirstAndTheTitleListPicksAnother() {
        Collections.reverse(CloudServer.state().account("demo").getJSONArray("gateways")); // the cloud sends the offline one first
        Activity home = AppRun.home();
        click(home, "rb_03");
        until(() -> text(home, "tvTitle").equals("Hall gateway"));
        assertEquals(home.getString(R.string.gageway_rel_num, 6), text(home, "tv_status"));
        GridView grid = (GridView) view(home, "gateway_device_listview_grid");
        assertEquals(2 + 6, grid.getAdapter().getCount()); // the header fills a row of two cells

        click(home, "tvTitle");
        ListView names = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Garage gateway", names.getItemAtPosition(1));
        names.performItemClick(null, 1, 1);
        assertEquals("Garage gateway", text(home, "tvTitle"));
        assertEquals(home.getString(R.string.gageway_rel_num, 1), text(home, "tv_status"));
        assertEquals(2 + 1, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(home, "llAllGateway").getVisibility());

        CloudServer.state().account("demo").getJSONArray("gateways").remove("GWA0000004"); // another phone removes the picked one
        GatewayRun.reload(home);
        assertEquals("Hall gateway", text(home, "tvTitle"));
    }

    @Test
    public void noGatewayOffersToAddOneAndItsRefreshButtonReloads() {
        Activity home = AppRun.login("lite", "lite123");
        click(home, "rb_02"); // lite has no home page: the gateway tab is the second
        View page = ((VPFragmentAdapter) ((XViewPager) view(home, "xvpContainer")).getAdapter()).getItem(1).getView();
        until(() -> page.findViewById(R.id.add_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view(home, "llAllGateway").getVisibility());
        CloudServer.state().account("lite").getJSONArray("gateways").add("GWA0000004");
        tap(page.findViewById(R.id.imgBtnRight));
        until(() -> text(home, "tvTitle").equals("Garage gateway"));
        assertEquals(View.GONE, page.findViewById(R.id.add_layout).getVisibility());
    }

    @Test
    public void alarmHoursAndSwitchStayAfterReload() {
        Activity home = GatewayRun.gatewayTab();
        assertEquals("Hall gateway", ((TextView) GatewayRun.tabView(home, R.id.tvTitle)).getText().toString());
        AppRun.click(home, "rlGataWayAlarmTime");
        ((SeekBar) AppRun.view(home, "start_progress")).setProgress(8);
        ((SeekBar) AppRun.view(home, "end_progress")).setProgress(20);
        AppRun.click(home, "ok_btn");
        GatewayRun.replied();
        assertEquals("08:00~20:00", ((TextView) home.findViewById(R.id.tvGateWayAlarmTime)).getText().toString());
        AppRun.click(home, "cbGateWayAlarm");
        GatewayRun.replied();

        GatewayRun.reload(home);
        assertFalse(((CheckBox) home.findViewById(R.id.cbGateWayAlarm)).isChecked());
        assertEquals("08:00~20:00", ((TextView) home.findViewById(R.id.tvGateWayAlarmTime)).getText().toString());
    }
}
