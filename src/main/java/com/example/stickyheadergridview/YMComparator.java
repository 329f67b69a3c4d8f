package com.example.stickyheadergridview;

import java.util.Comparator;

/**
 * Newest first: by day, then by the time added within the day.
 */
public class YMComparator implements Comparator<GridItem> {

    @Override
    public int compare(GridItem a, GridItem b) {
        int byDay = b.getTime().compareTo(a.getTime());
        if (byDay != 0) {
            return byDay;
        }
        long ta = Long.parseLong(a.getAddTime());
        long tb = Long.parseLong(b.getAddTime());
        return ta == tb ? 0 : (tb > ta ? 1 : -1);
    }
}
