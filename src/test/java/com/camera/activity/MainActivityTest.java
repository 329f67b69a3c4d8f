package com.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.camera.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A1: the launcher decides between the start buttons and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withNoSavedAccountTheButtonsShowAfterTwoSeconds() {
        Activity main = AppRun.launch();
        assertEquals(MainActivity.class, main.getClass());
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.btnLogin).getVisibility());
        AppRun.settle(2100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnRegister).getVisibility());
        assertNull(AppRun.next());
    }
}
