package com.camera.activity.camera;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;
import com.camera.activity.gateway.GatewayRun;
import com.camera.activity.gateway.TerminalSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Standins;
import standin.cloud.CloudServer;

/** A camera's terminals, from its settings; a tile opens the terminal's screen. */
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

    @Test
    public void cameraNoLongerOnTheAccountShowsNoTerminals() {
        Standins.reset();
        Activity home = AppRun.home();
        AppRun.click(home, "rb_02");
        AppRun.click(home, "home_list_settings_btn");
        Activity settings = AppRun.next();
        CloudServer.state().account("demo").getJSONArray("devices").remove("I2A0000001"); // another phone unbinds it: NODEV
        AppRun.click(settings, "rlTerminal");
        Activity list = AppRun.next();
        GatewayRun.replied();
        ArrayList<View> shown = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(shown, list.getString(R.string.camera_terminal_empty), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
