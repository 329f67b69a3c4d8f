package com.camera.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;
import com.solrinor.camera.PlayBackVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.Standins;
import standin.cloud.CloudServer;

/** The alarm-message screen, opened by an Intent (nothing shows its button): list and open. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageActivityTest {

    @Before
    public void seed() {
        Standins.reset();
    }

    private static ListView listed(Activity home) {
        Activity screen = AppRun.open(new Intent(home, AlarmMessageActivity.class));
        ListView list = (ListView) AppRun.view(screen, "loadmoreList");
        AppRun.until(() -> list.getCount() > list.getFooterViewsCount());
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theNewestPageListsAndOpeningMarksATerminalAlarmReadAndPlaysACameraAlarm() {
        Activity home = AppRun.home();
        ListView list = listed(home);
        assertEquals(10, list.getCount() - list.getFooterViewsCount());
        assertEquals("Hall gateway", ((TextView) row(list, 0).findViewById(R.id.deviceName)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.alarm_new_message_imageV).getVisibility());

        list.performItemClick(row(list, 0), 0, 0);
        AppRun.settle(500);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.alarm_new_message_imageV).getVisibility());
        ListView again = listed(home);
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.alarm_new_message_imageV).getVisibility());

        again.performItemClick(row(again, 1), 1, 1);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayBackVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("I2A0000001", play.getStringExtra("sid"));
        assertEquals("alarm", play.getStringExtra("alarm"));
        assertEquals("Living room", play.getStringExtra("name"));
    }

    @Test
    public void aRefreshThatFindsNoAlarmsLeftShowsNoRows() {
        ListView list = listed(AppRun.home());
        CloudServer.state().alarms.clear(); // all deleted, as Messages > Delete all does
        AppRun.pull((PtrFrameLayout) list.getParent());
        AppRun.later(1);
        AppRun.answered();
        assertEquals(0, list.getCount() - list.getFooterViewsCount());
    }
}
