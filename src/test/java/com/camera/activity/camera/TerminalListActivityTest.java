package com.camera.activity.camera;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;
import com.camera.activity.gateway.GatewayRun;
import com.camera.activity.gateway.TerminalSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Standins;

/** E4: a camera's terminals, from its settings; a tile opens the terminal's screen. */
@RunWith(RobolectricTestRunner.class)
public class TerminalListActivityTest {

    @Test
    public void cameraTerminalsListedAndOpened() {
        Standins.reset();
        Activity home = AppRun.home();
        AppRun.click(home, "rb_02");
        AppRun.click(home, "home_list_settings_btn");
        Activity settings = AppRun.next();
        AppRun.click(settings, "rlTerminal");
        Activity list = AppRun.next();
        AppRun.until(() -> !GatewayRun.names(list).isEmpty());
        assertEquals(List.of("Smoke detector"), GatewayRun.names(list));
        GatewayRun.reload(list);
        assertEquals(List.of("Smoke detector"), GatewayRun.names(list));

        Activity set = GatewayRun.tile(list, 0);
        assertEquals(TerminalSetActivity.class, set.getClass());
        assertEquals("Smoke detector", ((TextView) set.findViewById(R.id.tv_name)).getText().toString());
    }
}
