package com.camera.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Standins;

/** The bundled guide video, in VideoActivity (from Help's tutorial row) and Video2Activity (by its Intent). */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private static final String GUIDE = "android.resource://com.netsee.cam/raw/2131689483";

    @Before
    public void reset() {
        Standins.reset();
    }

    @Test
    public void theGuideImageStartsTheBundledClip() throws Exception {
        Activity help = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class));
        AppRun.click(help, "rlVideo");
        VideoActivity video = AppRun.next();
        AppRun.click(video, "guide_img");

        VideoView view = video.findViewById(R.id.mVideoView);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(GUIDE, shadowOf(view).getVideoURIString());
        byte[] clip = video.getResources().openRawResource(R.raw.guide_video).readAllBytes();
        assertArrayEquals(clip, video.getContentResolver().openInputStream(Uri.parse(GUIDE)).readAllBytes());
    }

    @Test
    public void video2PlaysTheClipWhenThePictureIsTapped() {
        AppRun.host();
        Video2Activity video = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Video2Activity.class));
        AppRun.click(video, "imageView_main_play");
        assertEquals(View.GONE, video.findViewById(R.id.imageView_main_play).getVisibility());
        assertTrue(video.findViewById(R.id.surfaceView_main).isShown());
    }
}
