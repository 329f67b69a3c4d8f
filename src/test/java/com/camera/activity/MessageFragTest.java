package com.camera.activity;

import static com.camera.AppRun.click;
import static com.camera.AppRun.until;
import static com.camera.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.camera.AppRun;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.camera.PlayBackVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.Standins;
import standin.cloud.CloudServer;

/** Browse alarms 10 a page, open one, delete one, delete all, mark all read. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragTest {
    private Activity home;
    private ListView list;

    @Before
    public void seed() {
        Standins.reset();
    }

    /** Home > Messages, the first page shown (demo holds 13 alarms). */
    private void messages(String user, String password) {
        home = AppRun.login(user, password);
        click(home, "rb_0" + (user.equals("demo") ? 4 : 3));
        list = (ListView) view(home, "loadmoreList");
        until(() -> rows() > 0 || view(home, "tv_none_message").getVisibility() == View.VISIBLE);
    }

    private int rows() {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> row(int i) {
        return (Map<String, Object>) list.getItemAtPosition(i);
    }

    private boolean isNew(int i) {
        return !"0".equals(row(i).get("alarmStatus").toString());
    }

    @Test
    public void pagesOfTenLoadOnScrollUntilAShortPageAndPicturesShow() {
        messages("demo", "demo123");
        assertEquals(10, rows());
        assertEquals("1013", row(0).get("alarmID"));
        until(() -> row(1).get("img") instanceof android.graphics.Bitmap); // the alarm's picture, from the cloud

        list.setSelection(9); // the last row shows: the next page is asked for
        until(() -> rows() == 13);
        assertEquals("1001", row(12).get("alarmID"));
        list.setSelection(12);
        AppRun.settle(1000);
        assertEquals(13, rows());
        View footer = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getView(13, null, list);
        assertEquals(View.GONE, ((android.view.ViewGroup) footer).getChildAt(0).getVisibility());
    }

    @Test
    public void noAlarmsShowsTheEmptyText() {
        messages("lite", "lite123");
        assertEquals(View.VISIBLE, view(home, "tv_none_message").getVisibility());
        assertEquals(View.GONE, view(home, "ll_btn").getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void openingATerminalAlarmMarksItReadAndACameraAlarmPlaysItsClip() {
        messages("demo", "demo123");
        assertTrue(isNew(0));
        list.performItemClick(null, 0, 0); // 1013, a gateway terminal's alarm
        AppRun.settle(0);
        assertTrue(!isNew(0));
        until(() -> CloudServer.state().alarms.stream().anyMatch(a -> a.getString("alarmID").equals("1013") && a.getIntValue("isRead") == 0));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        list.performItemClick(null, 1, 1); // 1012, Living room
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayBackVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("I2A0000001", play.getStringExtra("sid"));
        assertEquals("alarm", play.getStringExtra("alarm"));
        assertTrue(!isNew(1));
    }

    @Test
    public void longPressDeletesThatAlarmAndRowsStayWithTheirAlarms() {
        messages("demo", "demo123");
        assertEquals("1011", row(2).get("alarmID"));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        click(home, "tvConfirm");
        until(() -> rows() == 9);
        assertEquals("1010", row(2).get("alarmID"));
        assertEquals(12, CloudServer.state().alarms.size());

        list.performItemClick(null, 2, 2); // 1010, Garage: the clip of that row's camera opens
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Q1A0000002", play.getStringExtra("sid"));
        assertEquals("Q1A0000002", ((DeviceInfoBean) play.getSerializableExtra("camera")).getSid());
    }

    @Test
    public void deleteAllEmptiesTheList() {
        messages("demo", "demo123");
        click(home, "btn_delete");
        click(home, "bt1");
        until(() -> view(home, "tv_none_message").getVisibility() == View.VISIBLE);
        assertTrue(CloudServer.state().alarms.isEmpty());
    }

    @Test
    public void markAllReadReloadsWithNoNewAlarm() {
        messages("demo", "demo123");
        assertTrue(isNew(1));
        Object before = row(0);
        click(home, "btn_mark");
        click(home, "bt1");
        until(() -> rows() == 10 && row(0) != before);
        for (int i = 0; i < 10; i++) {
            assertTrue(!isNew(i));
        }
    }
}
