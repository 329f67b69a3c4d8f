package com.camera.activity.gateway;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The siren's links to the other terminals, switched on and off and kept by the cloud. */
@RunWith(RobolectricTestRunner.class)
public class TerminalRelActivityTest {

    /** The rows the screen shows once its list has come: "name:0" (unlinked) or "name:1". */
    private static List<String> rows(Activity rel) {
        ListView list = rel.findViewById(R.id.terminal_rel_listview);
        AppRun.until(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + ":"
                    + (((CheckBox) row.findViewById(R.id.cb_bind)).isChecked() ? 1 : 0));
        }
        return rows;
    }

    /** Taps a row's check box; the link is sent on a worker thread, and the cloud's OK flips the row. */
    private static void toggle(Activity rel, int row) {
        ListView list = rel.findViewById(R.id.terminal_rel_listview);
        String before = rows(rel).get(row);
        AppRun.until(() -> list.getChildCount() > row - list.getFirstVisiblePosition());
        AppRun.tap(list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.cb_bind));
        AppRun.until(() -> !rows(rel).get(row).equals(before));
    }

    @Test
    public void linksStayAfterReopeningAndSkipLightSirenAndSocket() {
        Activity set = GatewayRun.tile(GatewayRun.gatewayTab(), 4);
        AppRun.click(set, "rlTerminalRel");
        Activity rel = AppRun.next();
        // the light (102), the siren itself (104) and the socket (105) are not offered
        assertEquals(List.of("Front door:0", "Hall motion:0", "Remote:0"), rows(rel));
        toggle(rel, 2);
        assertEquals(List.of("Front door:0", "Hall motion:0", "Remote:1"), rows(rel));

        AppRun.click(set, "rlTerminalRel");
        rel = AppRun.next();
        assertEquals(List.of("Front door:0", "Hall motion:0", "Remote:1"), rows(rel));
        toggle(rel, 2);
        AppRun.click(set, "rlTerminalRel");
        assertEquals(List.of("Front door:0", "Hall motion:0", "Remote:0"), rows(AppRun.next()));
    }
}
