package com.camera.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.camera.AppRun;
import com.camera.activity.R;
import com.example.stickyheadergridview.GridItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Standins;

/** The alternate album (nothing starts it; opened by its Intent): a row per day, a tap opens the viewer. */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallAallsActivityTest {

    @Before
    public void reset() {
        Standins.reset();
    }

    private static List<Object> items(ListAdapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
        return items;
    }

    @Test
    public void eachDayRowShowsItsOwnPicturesAndATapOpensThemAll() {
        AppRun.home();
        String may1 = AppRun.saved("2024-05-01 10:00:00", false);
        String may3a = AppRun.saved("2024-05-03 10:00:00", false);
        String may3b = AppRun.saved("2024-05-03 11:00:00", false);
        PhotoWallAallsActivity wall = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), PhotoWallAallsActivity.class));
        ListView days = wall.findViewById(R.id.datalist);
        AppRun.until(() -> days.getAdapter() != null && days.getChildCount() == 2);

        assertEquals("2024.05.03", ((TextView) days.getChildAt(0).findViewById(R.id.date)).getText().toString());
        GridView newer = days.getChildAt(0).findViewById(R.id.mGrid);
        GridView older = days.getChildAt(1).findViewById(R.id.mGrid);
        assertEquals(Arrays.asList(may3b, may3a), items(newer.getAdapter()));
        assertEquals(Arrays.asList(may1), items(older.getAdapter()));

        older.performItemClick(older.getChildAt(0), 0, 0);
        Intent viewer = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Arrays.asList(may3b, may3a, may1), viewer.getStringArrayListExtra("list"));
        assertEquals(may1, ((List<GridItem>) viewer.getSerializableExtra("listG")).get(2).getPath());
        ImageDetailsActivity details = AppRun.open(viewer);
        assertEquals("3/3", ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());
    }
}
