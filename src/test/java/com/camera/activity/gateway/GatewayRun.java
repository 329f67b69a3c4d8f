package com.camera.activity.gateway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.WrapperListAdapter;

import com.camera.AppRun;
import com.camera.activity.GateWayFrag;
import com.camera.activity.R;
import com.camera.adapter.GateWayDeviceListAdapter;
import com.camera.widgets.MyGridView;
import com.solrinor.bean.TerminalInfoBean;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.Standins;

/** Test support of the gateway screens: the Gateway tab, its grid, replies and results. */
public final class GatewayRun {
    private GatewayRun() {
    }

    /** Launcher, login as demo, the Gateway tab with its list loaded. */
    public static Activity gatewayTab() {
        Standins.reset();
        Activity home = AppRun.home();
        AppRun.click(home, "rb_03");
        AppRun.until(() -> !names(home).isEmpty());
        return home;
    }

    /** The Gateway tab's own view of that id (other tabs hold views of the same ids). */
    public static View tabView(Activity home, int id) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof GateWayFrag) return f.getView().findViewById(id);
        }
        throw new AssertionError("no Gateway tab");
    }

    /** The terminal names that a screen's grid shows. */
    public static List<String> names(Activity a) {
        MyGridView grid = a.findViewById(R.id.gateway_device_listview_grid);
        List<String> names = new ArrayList<>();
        if (grid == null || grid.getAdapter() == null) return names;
        android.widget.ListAdapter adapter = grid.getAdapter();
        if (adapter instanceof WrapperListAdapter) adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        for (TerminalInfoBean t : ((GateWayDeviceListAdapter) adapter).getList()) {
            names.add(t.getName());
        }
        return names;
    }

    /** Pulls the screen's grid down to load it again from the cloud, and waits for it. */
    public static void reload(Activity a) {
        MyGridView grid = a.findViewById(R.id.gateway_device_listview_grid);
        AppRun.pull((PtrFrameLayout) grid.getParent());
        AppRun.settle(1100);
        replied();
    }

    /** Waits for the cloud's replies to the requests made, and for the app to handle them. */
    public static void replied() {
        AppRun.answered();
    }

    /** Taps the grid tile of the terminal at index i (after any header cells); the screen it opens. */
    public static <T extends Activity> T tile(Activity a, int i) {
        MyGridView grid = a.findViewById(R.id.gateway_device_listview_grid);
        android.widget.ListAdapter outer = grid.getAdapter();
        int pos = i + (outer instanceof WrapperListAdapter ? outer.getCount() - ((WrapperListAdapter) outer).getWrappedAdapter().getCount() : 0);
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        return AppRun.next();
    }

    /** The host hands the result of a finished screen back to the screen that started it. */
    public static void result(Activity caller, Activity done) {
        if (!done.isFinishing()) throw new AssertionError(done.getClass().getSimpleName() + " is still open");
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppRun.settle(0);
    }
}
