package com.camera.activity.camera;

import static com.camera.activity.camera.SettingsRun.LIVING_ROOM;
import static com.camera.activity.camera.SettingsRun.answer;
import static com.camera.activity.camera.SettingsRun.reenter;
import static com.camera.activity.camera.SettingsRun.text;
import static com.camera.activity.camera.SettingsRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The RTSP/NVR password, behind the account password, at least six characters. */
@RunWith(RobolectricTestRunner.class)
public class NVRPassWordActivityTest {

    @Test
    public void theNvrPasswordIsSentWithTheAccountPasswordAndKept() {
        CameraSettingsActivity s = SettingsRun.start(LIVING_ROOM);
        AppRun.click(s, "rl_NVR");
        answer(s, "wrong");
        assertEquals(s.getString(R.string.login_psd_error), toast());
        assertNull(AppRun.next());
        AppRun.click(s, "rl_NVR");
        answer(s, "demo123");
        NVRPassWordActivity n = AppRun.next();
        EditText pass = (EditText) AppRun.view(n, "cet_pass");
        pass.setText("12345");
        assertFalse("five characters are too short", AppRun.view(n, "btn_ok").isEnabled());
        pass.setText("nvr2024");
        assertTrue(AppRun.view(n, "btn_ok").isEnabled());
        AppRun.click(n, "btn_ok");
        AppRun.until(n::isFinishing);
        assertEquals(n.getString(R.string.set_succeed), toast());
        AppRun.result(n, s);
        assertEquals("nvr2024", text(s, "tv_NVR"));
        assertEquals("nvr2024", text(reenter(s, LIVING_ROOM), "tv_NVR"));
    }
}
