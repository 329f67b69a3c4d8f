package com.camera.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.camera.AppRun;
import com.camera.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import standin.Standins;

/** An album item full screen: swipe, open a clip in the phone's player, delete. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailsActivityTest {

    @Before
    public void reset() {
        Standins.reset();
    }

    @Test
    public void swipeOpenTheClipAndDeleteItBackInTheAlbum() throws Exception {
        Activity home = AlbumActivityTest.mine();
        String photo = AppRun.saved("2024-05-01 10:00:00", false);
        String clip = AppRun.saved("2024-05-01 11:00:00", true);
        String newest = AppRun.saved("2024-05-02 10:00:00", false);
        AlbumActivity album = AlbumActivityTest.album(home);
        GridView grid = album.findViewById(R.id.gv_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ImageDetailsActivity details = AppRun.next();
        TextView title = details.findViewById(R.id.tvTitle);
        assertEquals("1/3", title.getText().toString());

        ViewPager pager = details.findViewById(R.id.view_pager);
        AppRun.drag(pager, 0.9f, 0.5f, 0.5f, 0.5f, 0.1f, 0.5f); // the finger swipes to the next item
        AppRun.settle(500);
        assertEquals("2/3", title.getText().toString());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View play = pager.getChildAt(i).findViewById(R.id.photo_wall_play_img);
            if (AppRun.seen(play)) AppRun.tap(play); // the page on the screen
        }
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
        Uri uri = player.getData();
        assertEquals("com.netsee.cam.FileProvider", uri.getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, player.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals(new File(clip).length(), RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(uri).readAllBytes().length);

        AppRun.click(details, "imgbtnRight");
        AppRun.click(details, "tvConfirm");
        assertEquals("2/2", title.getText().toString());
        assertFalse(new File(clip).exists());
        assertEquals(0, AlbumActivityTest.rows(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip));

        details.onBackPressed();
        AppRun.result(details, album);
        assertEquals(Arrays.asList(newest, photo), AlbumActivityTest.paths(album));
    }
}
