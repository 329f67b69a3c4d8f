package com.solrinor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrinor.bean.UserInfoBean;
import com.solrinor.bean.VideoBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AV index packet (51) of playback: days held, recordings and alarm clips of the day. */
@RunWith(RobolectricTestRunner.class)
public class CommunicatParserTest {

    /** The packet as Communicat reads it: a 12-byte header, then the blocks (tag, length, int32s). */
    private static byte[] packet(int[]... blocks) {
        int[] tags = {0x44415445, 0x41564946, 0x414C414D};
        List<Integer> ints = new ArrayList<>();
        for (int b = 0; b < blocks.length; b++) {
            ints.add(tags[b]);
            ints.add(4 * blocks[b].length);
            for (int v : blocks[b]) ints.add(v);
        }
        byte[] p = new byte[12 + 4 * ints.size()];
        p[0] = 51;
        for (int i = 0; i < ints.size(); i++) {
            for (int k = 0; k < 4; k++) p[12 + 4 * i + k] = (byte) (ints.get(i) >> (8 * k));
        }
        return p;
    }

    private static long at(int day, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MAY, day);
        return c.getTimeInMillis() + second * 1000L;
    }

    @Test
    public void daysRecordingsAndAlarmClipsOfTheDayAreRead() {
        UserInfoBean.getInstance().setPlayBackDate("2024050108");
        byte[] p = packet(new int[]{20240501, 20240503}, new int[]{28800, 30600, 43200, 45000}, new int[]{3600});
        CommunicatParser.avDataInfo(p, 12, p.length - 12);
        assertEquals(List.of("20240501", "20240503"), UserInfoBean.getInstance().getDateList());
        List<VideoBean> v = UserInfoBean.getInstance().getVideoBeanList();
        assertEquals(3, v.size());
        assertEquals(at(1, 28800), v.get(0).getStartTime());
        assertEquals(at(1, 45000), v.get(1).getEndTime());
        assertFalse(v.get(1).isSos());
        assertTrue(v.get(2).isSos());
        assertEquals(at(1, 3660), v.get(2).getEndTime()); // an alarm clip lasts 60 s
    }

    @Test
    public void withoutAChosenDayTheLastDayCountsAndACutBlockIsDropped() {
        UserInfoBean.getInstance().setPlayBackDate("");
        byte[] whole = packet(new int[]{20240501, 20240503}, new int[]{36000, 37800});
        CommunicatParser.avDataInfo(whole, 12, whole.length - 12);
        assertEquals(at(3, 36000), UserInfoBean.getInstance().getVideoBeanList().get(0).getStartTime());

        byte[] cut = packet(new int[]{20240502}, new int[]{100, 200});
        CommunicatParser.avDataInfo(cut, 12, cut.length - 12 - 4); // the recordings block lacks its last value
        assertEquals(List.of("20240502"), UserInfoBean.getInstance().getDateList());
        assertEquals(at(3, 36000), UserInfoBean.getInstance().getVideoBeanList().get(0).getStartTime());
    }
}
