package com.camera.activity.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;
import com.solrinor.utils.CustomProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** Renaming, deleting, switching and pairing on a terminal's screen, opened from a tile of the Gateway tab. */
@RunWith(RobolectricTestRunner.class)
public class TerminalSetActivityTest {

    /** Requests the terminal screen has sent (ServiceApI logs each under its manager's tag). */
    private static int requests() {
        return ShadowLog.getLogsForTag("ITHKTerminalManager").size();
    }

    @Test
    public void renameGoesBackThroughTheTitleBarBack() {
        Activity home = GatewayRun.gatewayTab();
        Activity set = GatewayRun.tile(home, 0);
        AppRun.click(set, "rlName");
        ((EditText) AppRun.view(set, "name_edt")).setText("Main door");
        AppRun.click(set, "ok_btn");
        GatewayRun.replied();
        AppRun.click(set, "imgbtnBack");
        GatewayRun.result(home, set);
        assertEquals("Main door", GatewayRun.names(home).get(0));

        GatewayRun.reload(home);
        assertEquals("Main door", GatewayRun.names(home).get(0));
    }

    @Test
    public void deletedTerminalLeavesTheGrid() {
        Activity home = GatewayRun.gatewayTab();
        Activity set = GatewayRun.tile(home, 2);
        assertEquals("Hall motion", ((TextView) set.findViewById(R.id.tv_name)).getText().toString());
        AppRun.click(set, "btn_delete");
        GatewayRun.replied();
        GatewayRun.result(home, set);
        assertEquals(Arrays.asList("Front door", "Hall light", "Remote", "Siren", "Socket"), GatewayRun.names(home));

        GatewayRun.reload(home);
        assertEquals(Arrays.asList("Front door", "Hall light", "Remote", "Siren", "Socket"), GatewayRun.names(home));
    }

    @Test
    public void sirenSwitchedOnGetsItsReply() {
        Activity set = GatewayRun.tile(GatewayRun.gatewayTab(), 4);
        AppRun.click(set, "rlControl");
        AppRun.click(set, "ok_btn");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgress);
        GatewayRun.replied();
    }

    @Test
    public void pairingAsksEveryFiveSecondsAndEndsAfterThirty() {
        Activity set = GatewayRun.tile(GatewayRun.gatewayTab(), 4);
        AppRun.click(set, "rlBind");
        int before = requests();
        long start = System.currentTimeMillis();
        AppRun.click(set, "start_bind_tv");
        AppRun.settle(1000);
        assertEquals(1, requests() - before);
        AppRun.settle(5000);
        assertEquals(2, requests() - before);
        TextView label = (TextView) AppRun.view(set, "start_bind_tv");
        String idle = set.getString(R.string.terminal_bind_start);
        while (!label.getText().toString().equals(idle) && System.currentTimeMillis() - start < 45000) {
            AppRun.settle(200);
        }
        assertEquals(idle, label.getText().toString());
        assertTrue(System.currentTimeMillis() - start > 29000);
        int polls = requests() - before;
        assertTrue("polls " + polls, polls == 6 || polls == 7);
        AppRun.settle(5500);
        assertEquals(polls, requests() - before);
    }

    @Test
    public void closingThePairingDialogStopsThePolls() {
        Activity set = GatewayRun.tile(GatewayRun.gatewayTab(), 4);
        AppRun.click(set, "rlBind");
        Dialog pairing = ShadowDialog.getLatestDialog();
        int before = requests();
        AppRun.click(set, "start_bind_tv");
        AppRun.settle(1000);
        AppRun.click(set, "delete_imgbtn");
        assertFalse(pairing.isShowing());
        AppRun.settle(5500);
        assertEquals(1, requests() - before);
    }
}
