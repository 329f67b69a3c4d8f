package com.camera.activity.camera;

import static com.camera.activity.camera.SettingsRun.LIVING_ROOM;
import static com.camera.activity.camera.SettingsRun.answer;
import static com.camera.activity.camera.SettingsRun.reply;
import static com.camera.activity.camera.SettingsRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing the camera behind the account password; the last row adds, a row's icon removes. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountActivityTest {

    private static UserAccountActivity users(CameraSettingsActivity s) {
        AppRun.click(s, "rlAccount");
        answer(s, "demo123");
        return SettingsRun.await();
    }

    private static ListView list(UserAccountActivity u) {
        return (ListView) AppRun.view(u, "userListView");
    }

    private static void add(UserAccountActivity u, String name) {
        list(u).performItemClick(null, list(u).getCount() - 1, 0);
        answer(u, name);
        reply();
    }

    @Test
    public void sharingListsAddsAndRemovesUsers() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        AppRun.click(s, "rlAccount");
        answer(s, "wrong");
        assertEquals(s.getString(R.string.login_psd_error), toast());
        assertNull(AppRun.next());
        UserAccountActivity u = users(s);
        assertEquals(1, list(u).getCount());
        add(u, "nobody");
        assertEquals(u.getString(R.string.user_list_nonentity), toast());
        add(u, "guest");
        assertEquals("guest", list(u).getAdapter().getItem(0));
        add(u, "guest");
        assertEquals(u.getString(R.string.user_list_add_repeat), toast());
        u.finish();
        u = users(s);
        assertEquals(2, list(u).getCount());
        UserAccountActivity shown = u;
        AppRun.until(() -> list(shown).getChildCount() == 2);
        AppRun.tap(list(u).getChildAt(0).findViewById(R.id.simple_item_2));
        AppRun.click(u, "tvConfirm");
        reply();
        assertEquals(1, list(u).getCount());
        u.finish();
        assertEquals(1, list(users(s)).getCount());
    }
}
