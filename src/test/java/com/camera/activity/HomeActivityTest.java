package com.camera.activity;

import static com.camera.AppRun.click;
import static com.camera.AppRun.settle;
import static com.camera.AppRun.until;
import static com.camera.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.camera.AppRun;
import com.camera.widgets.XViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;
import standin.cloud.CloudServer;

/** The tabs as the account's server flags give them, exit, and the More tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void seed() {
        Standins.reset();
    }

    /** The resource the tab's top icon was loaded from. */
    static int icon(Activity home, String tab) {
        return shadowOf(((RadioButton) view(home, tab)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void eachTabShowsItsPageAndTabsPastTheLastPageHide() {
        Activity home = AppRun.home(); // demo: home page and gateway shown, no More
        XViewPager pager = (XViewPager) view(home, "xvpContainer");
        Class<?>[] pages = {HomeFrag.class, CameraFrag.class, GateWayFrag.class, MessageFrag.class, MineFrag.class};
        assertEquals(pages.length, pager.getAdapter().getCount());
        for (int i = pages.length - 1; i >= 0; i--) {
            click(home, "rb_0" + (i + 1));
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], ((com.camera.adapter.VPFragmentAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        assertEquals(View.VISIBLE, view(home, "rb_05").getVisibility());
        assertEquals(View.GONE, view(home, "rb_06").getVisibility());
    }

    @Test
    public void moreIsTheLastTabAndLosesItsDotOnceSeen() {
        Activity home = AppRun.login("lite", "lite123"); // no home page; gateway and More shown; share page unseen
        assertEquals(R.drawable.selector_tab_mine, icon(home, "rb_04"));
        assertEquals(R.drawable.selector_tab_more_red, icon(home, "rb_05"));
        assertEquals(View.VISIBLE, view(home, "rb_05").getVisibility());
        assertEquals(View.GONE, view(home, "rb_06").getVisibility());

        click(home, "rb_05");
        assertEquals(WebMoreActivity.class, ((com.camera.adapter.VPFragmentAdapter) ((XViewPager) view(home, "xvpContainer")).getAdapter()).getItem(4).getClass());
        assertEquals(home.getString(R.string.url_b), shadowOf((WebView) view(home, "webview")).getLastLoadedUrl());
        assertEquals(R.drawable.selector_tab_more, icon(home, "rb_05"));
        assertEquals(R.drawable.selector_tab_mine, icon(home, "rb_04"));
        until(() -> "0".equals(CloudServer.state().account("lite").getJSONObject("userBean").getString("showShareExp")));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        Activity home = AppRun.home();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        settle(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
