package com.camera.activity.camera;

import static com.camera.activity.camera.SettingsRun.LIVING_ROOM;
import static com.camera.activity.camera.SettingsRun.reply;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.camera.AppRun;
import com.solrinor.bean.DeviceInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The camera's songs, played and stopped (no route from the start: its row stays hidden). */
@RunWith(RobolectricTestRunner.class)
public class SongListActivityTest {

    @Test
    public void theAlbumsShowAndASongPlaysAndStops() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        Bundle bundle = new Bundle();
        bundle.putSerializable("camera", (DeviceInfoBean) SettingsRun.list().getAdapter().getItem(LIVING_ROOM));
        SongListActivity songs = AppRun.open(new Intent(s, SongListActivity.class).putExtras(bundle));
        reply();
        ExpandableListView list = songs.expandableListView;
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Lullabies", list.getExpandableListAdapter().getGroup(0));
        assertEquals(5, list.getCount());
        int toasts = ShadowToast.shownToastCount();
        for (int tap = 0; tap < 2; tap++) {
            list.performItemClick(null, 1, 0);
            reply();
        }
        assertEquals("play and stop are taken without an error", toasts, ShadowToast.shownToastCount());
    }
}
