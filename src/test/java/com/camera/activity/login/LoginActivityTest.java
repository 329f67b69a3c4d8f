package com.camera.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.camera.AppRun;
import com.camera.activity.HomeActivity;
import com.camera.activity.R;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Standins;

/** Logging in and the remembered-accounts drop-down, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void seed() {
        Standins.reset();
    }

    @Test
    public void aGoodPasswordOpensHomeAndStoresTheUserAndDevices() {
        Activity home = AppRun.home();
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("demo", SpUtil.getShareData("USER_id"));
        assertFalse(SpUtil.getShareData("token").isEmpty());
        List<DeviceInfoBean> devices = UserInfoBean.getInstance().getDeviceInfoBeanList();
        assertEquals(2, devices.size());
        assertEquals("Living room", devices.get(0).getName());
        assertTrue(SpUtil.getShareData("userName_userpass").startsWith("solrinor:"));
    }

    @Test
    public void aWrongPasswordOrAnUnknownUserGetsItsToastAndStays() {
        Activity main = AppRun.launch();
        AppRun.settle(2100);
        AppRun.click(main, "btnLogin");
        Activity login = AppRun.next();
        AppRun.click(AppRun.next(), "ok_btn");
        tryLogin(login, "demo", "wrong");
        AppRun.until(() -> login.getString(R.string.login_psd_error).equals(ShadowToast.getTextOfLatestToast()));
        tryLogin(login, "nobody", "demo123");
        AppRun.until(() -> login.getString(R.string.login_no_user).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", SpUtil.getShareData("userName_userpass"));
    }

    @Test
    public void theDropDownFillsAPickedAccountAndForgetsADeletedOne() {
        Activity login = logOut(AppRun.home());
        login = logOut(logIn(login, "guest", "guest123"));
        assertEquals("guest", text(login, R.id.edUserName));
        AppRun.click(login, "img_more");
        ListView list = popup().getContentView().findViewById(R.id.list);
        assertEquals(2, list.getChildCount());
        AppRun.tap(list.getChildAt(1).findViewById(R.id.option_name));
        assertEquals("demo", text(login, R.id.edUserName));
        assertEquals("demo123", text(login, R.id.edPassword));
        assertFalse(popup().isShowing());

        AppRun.click(login, "img_more");
        list = popup().getContentView().findViewById(R.id.list);
        AppRun.tap(list.getChildAt(0).findViewById(R.id.option_delete));
        AppRun.settle(300);
        assertEquals(1, list.getAdapter().getCount());
        logIn(login, "demo", "demo123");
        Activity main = AppRun.launch();
        AppRun.settle(2100);
        assertTrue(main.isFinishing());
        Activity again = AppRun.next();
        assertEquals("demo123", text(again, R.id.edPassword));
        AppRun.until(again::isFinishing);
        login = logOut(AppRun.next());
        AppRun.click(login, "img_more");
        list = popup().getContentView().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("demo", list.getAdapter().getItem(0));
    }

    private static void tryLogin(Activity login, String user, String password) {
        ((EditText) AppRun.view(login, "edUserName")).setText(user);
        ((EditText) AppRun.view(login, "edPassword")).setText(password);
        AppRun.consent(login);
        AppRun.click(login, "btnLogin");
    }

    private static Activity logIn(Activity login, String user, String password) {
        tryLogin(login, user, password);
        Intent[] started = new Intent[1];
        AppRun.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return AppRun.open(started[0]);
    }

    /** Mine > Log out, confirmed: the login screen that opens. */
    private static Activity logOut(Activity home) {
        AppRun.click(home, "rb_05");
        AppRun.click(home, "btn_exit");
        AppRun.click(home, "tvConfirm");
        Activity login = AppRun.next();
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }
}
