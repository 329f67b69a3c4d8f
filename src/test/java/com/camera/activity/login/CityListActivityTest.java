package com.camera.activity.login;

import static com.camera.AppRun.click;
import static com.camera.AppRun.type;
import static com.camera.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.camera.AppRun;
import com.camera.activity.R;
import com.camera.bean.CityModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Standins;
import standin.cloud.CloudServer;

/** The calling code is picked from the lettered country list, G included. */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    @Before
    public void seed() {
        Standins.reset();
    }

    @Test
    public void aCountryUnderGIsPickedAndItsCodeUsed() {
        RegisterActivity r = RegisterActivityTest.open();
        click(r, "tv_register_mode");
        click(r, "code_ll");
        CityListActivity c = AppRun.next();
        ListView list = (ListView) c.findViewById(R.id.city_list);
        until(() -> list.getCount() > 1);
        int germany = 1;
        while (!"Germany".equals(((CityModel) list.getItemAtPosition(germany)).getCountryNameEn())) {
            germany++;
        }
        assertEquals("G", ((CityModel) list.getItemAtPosition(germany)).getNameSort());
        list.performItemClick(null, germany, germany);
        assertTrue(c.isFinishing());
        AppRun.result(c, r);
        assertEquals("+49", RegisterActivityTest.text(r, "code_tv"));
        assertEquals("Germany", RegisterActivityTest.text(r, "cityName_tv"));
        type(r, "edUserName", "3012345678");
        click(r, "btn_send_code");
        until(() -> CloudServer.code("00493012345678") != null);
        assertNotNull(CloudServer.code("00493012345678"));
    }
}
