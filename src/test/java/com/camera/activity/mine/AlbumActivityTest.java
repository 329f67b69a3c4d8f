package com.camera.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;
import com.example.stickyheadergridview.GridItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Standins;

/** Browsing the album by day, selecting and deleting, and the album's grouping and selection rules. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Before
    public void reset() {
        Standins.reset();
    }

    /** Launcher > Log in (demo) > the Mine tab. */
    static Activity mine() {
        Activity home = AppRun.home();
        AppRun.click(home, "rb_05");
        return home;
    }

    /** Mine > Album, the user allowing storage in the host's prompt; the album once its scan is shown. */
    static AlbumActivity album(Activity home) {
        AppRun.click(home, "rlAlbum");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest r = shadowOf(home).getLastRequestedPermission();
        shadowOf(app).grantPermissions(r.requestedPermissions);
        home.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        AlbumActivity album = AppRun.next();
        AppRun.until(() -> album.findViewById(R.id.tvRight).isEnabled());
        AppRun.settle(100);
        return album;
    }

    static List<String> paths(Activity a) {
        GridView grid = a.findViewById(R.id.gv_grid);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) paths.add(((GridItem) grid.getAdapter().getItem(i)).getPath());
        return paths;
    }

    private static View cell(Activity a, int position, int id) {
        return ((GridView) a.findViewById(R.id.gv_grid)).getChildAt(position).findViewById(id);
    }

    /** A view of the album's bottom bar (a popup window). */
    private static View bar(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && root.findViewById(id) != null) return root.findViewById(id);
        }
        return null;
    }

    /** The count badge beside the delete button. */
    private static TextView badge() {
        android.view.ViewGroup box = (android.view.ViewGroup) bar(R.id.photo_wall_del_btn).getParent();
        return (TextView) box.getChildAt(1);
    }

    @Test
    public void picturesTheLiveViewSavedShowByDayNewestFirst() {
        Activity home = mine();
        String may1a = AppRun.saved("2024-05-01 10:00:00", false);
        String may1b = AppRun.saved("2024-05-01 11:00:00", false);
        String may3 = AppRun.saved("2024-05-03 10:00:00", true);
        AlbumActivity album = album(home);

        assertEquals(Arrays.asList(may3, may1b, may1a), paths(album));
        TextView first = (TextView) cell(album, 0, R.id.sticky_grid_header);
        TextView second = (TextView) cell(album, 1, R.id.sticky_grid_header);
        assertEquals("2024.05.03", first.getText().toString());
        assertEquals("2024.05.01", second.getText().toString());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertNotEquals(View.VISIBLE, cell(album, 2, R.id.sticky_grid_header).getVisibility());
        assertEquals(View.VISIBLE, cell(album, 0, R.id.photo_wall_play_img).getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.tvRight).getVisibility());
    }

    @Test
    public void groupingKeepsOnlyTheUsersPicturesAndGivesADayOneSection() {
        Activity home = mine();
        String mine = AppRun.saved("2024-05-02 10:00:00", false);
        String other = mine.replace("/demo/", "/someone/");
        String thumb = mine.replace(".jpg", "temp.png");
        for (String path : new String[]{other, thumb}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, path);
            row.put(MediaStore.MediaColumns.DATE_ADDED, 1714600000L);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        String later = AppRun.saved("2024-05-02 12:00:00", false);
        String earlier = AppRun.saved("2024-04-30 12:00:00", true);
        AlbumActivity album = album(home);

        assertEquals(Arrays.asList(later, mine, earlier), paths(album));
        GridView grid = album.findViewById(R.id.gv_grid);
        GridItem a = (GridItem) grid.getAdapter().getItem(0);
        GridItem b = (GridItem) grid.getAdapter().getItem(1);
        GridItem c = (GridItem) grid.getAdapter().getItem(2);
        assertEquals(a.getSection(), b.getSection());
        assertNotEquals(b.getSection(), c.getSection());
    }

    @Test
    public void selectionCountsTappedPicturesSelectsAllAndEndsWithTheThirdTapOrBack() {
        Activity home = mine();
        AppRun.saved("2024-05-01 10:00:00", false);
        AppRun.saved("2024-05-01 11:00:00", false);
        AppRun.saved("2024-05-02 10:00:00", false);
        AlbumActivity album = album(home);
        TextView edit = album.findViewById(R.id.tvRight);

        AppRun.click(album, "tvRight");
        assertEquals(album.getString(R.string.photo_wall_check_all), edit.getText().toString());
        View delete = bar(R.id.photo_wall_del_btn);
        assertFalse(delete.isEnabled());
        AppRun.tap(cell(album, 1, R.id.photo_wall_item_photo_img));
        assertTrue(delete.isEnabled());
        assertEquals("1", badge().getText().toString());
        AppRun.tap(cell(album, 1, R.id.photo_wall_item_photo_img));
        assertFalse(delete.isEnabled());
        assertNotEquals(View.VISIBLE, badge().getVisibility());

        AppRun.click(album, "tvRight");
        assertEquals("3", badge().getText().toString());
        assertTrue(delete.isEnabled());
        AppRun.click(album, "tvRight");
        assertEquals(album.getString(R.string.edit), edit.getText().toString());
        assertNull(bar(R.id.photo_wall_del_btn));

        AppRun.click(album, "tvRight");
        album.onBackPressed();
        assertFalse(album.isFinishing());
        assertEquals(album.getString(R.string.edit), edit.getText().toString());
        album.onBackPressed();
        assertTrue(album.isFinishing());
    }

    @Test
    public void deletingTheSelectedItemsRemovesTheirFilesAndRows() {
        Activity home = mine();
        String keep = AppRun.saved("2024-05-01 10:00:00", false);
        String clip = AppRun.saved("2024-05-01 11:00:00", true);
        String photo = AppRun.saved("2024-05-02 10:00:00", false);
        AlbumActivity album = album(home);

        AppRun.click(album, "tvRight");
        AppRun.tap(cell(album, 0, R.id.photo_wall_item_photo_img));
        AppRun.tap(cell(album, 1, R.id.photo_wall_item_photo_img));
        AppRun.tap(bar(R.id.photo_wall_del_btn));
        AppRun.click(album, "tvConfirm");
        AppRun.until(() -> paths(album).size() == 1);

        assertEquals(Arrays.asList(keep), paths(album));
        assertFalse(new File(photo).exists());
        assertFalse(new File(clip).exists());
        assertTrue(new File(keep).exists());
        assertEquals(0, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo));
        assertEquals(0, rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip));
        assertEquals(1, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, keep));
    }

    static int rows(android.net.Uri uri, String path) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, "_data=?",
                new String[]{path}, null)) {
            return c.getCount();
        }
    }
}
