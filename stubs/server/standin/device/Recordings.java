package standin.device;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import standin.cloud.CloudServer;

/**
 * What a camera's SD card holds, in the device stand-in: the recordings of the seed's
 * "recordings" ({yyyyMMdd: [[startSecond, endSecond], ...]}) and a 60 s clip around each alarm of
 * the camera (15 s before it to 45 s after). Both the cloud (playBack.do, current.do) and the
 * camera read it from here.
 */
public final class Recordings {
    /** Seconds an alarm clip starts before the alarm, and its length. */
    static final int BEFORE = 15, CLIP = 60;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd"),
            STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss"),
            ALARM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Recordings() {
    }

    /** True when the camera has an SD card. */
    public static boolean hasCard(String sid) {
        return "1".equals(CloudServer.device(sid).getString("sdcardStatus"));
    }

    /** The recordings by day (yyyyMMdd), each a list of {start, end} seconds of the day. */
    public static TreeMap<String, List<int[]>> days(String sid) {
        TreeMap<String, List<int[]>> days = new TreeMap<>();
        JSONObject rec = CloudServer.device(sid).getJSONObject("recordings");
        for (String day : rec == null ? new ArrayList<String>() : rec.keySet()) {
            List<int[]> list = new ArrayList<>();
            for (Object o : rec.getJSONArray(day)) {
                list.add(new int[]{((JSONArray) o).getIntValue(0), ((JSONArray) o).getIntValue(1)});
            }
            days.put(day, list);
        }
        return days;
    }

    /** The alarm times of the camera. */
    static List<LocalDateTime> alarms(String sid) {
        List<LocalDateTime> list = new ArrayList<>();
        for (JSONObject a : CloudServer.state().alarms) {
            if (a.getString("sid").equals(sid) && a.getIntValue("isTerminalAlarm") == 0) {
                list.add(LocalDateTime.parse(a.getString("alarmTime"), ALARM));
            }
        }
        return list;
    }

    /** playBack.do's list: "yyyyMMdd,HH,HH;..." of the hours that recordings cover. */
    public static String dayList(String sid) {
        StringBuilder sb = new StringBuilder();
        days(sid).forEach((day, segments) -> {
            sb.append(sb.length() == 0 ? "" : ";").append(day);
            TreeMap<Integer, Boolean> hours = new TreeMap<>();
            for (int[] s : segments) {
                for (int h = s[0] / 3600; h <= (s[1] - 1) / 3600; h++) {
                    hours.put(h, true);
                }
            }
            hours.keySet().forEach(h -> sb.append(String.format(",%02d", h)));
        });
        return sb.toString();
    }

    /**
     * The part to play for a connect: play "1" a recording from the requested point (yyyyMMdd,
     * then optionally HH, mm, ss; dashes are ignored; empty: the last day), play "2" the clip of
     * the alarm at that time. {start, end}, or null when the card holds nothing there.
     */
    public static LocalDateTime[] clip(String sid, String play, String date) {
        String digits = date == null ? "" : date.replace("-", "");
        if ("2".equals(play)) {
            for (LocalDateTime a : alarms(sid)) {
                if (digits.length() >= 14 && a.format(STAMP).equals(digits.substring(0, 14))) {
                    return new LocalDateTime[]{a.minusSeconds(BEFORE), a.minusSeconds(BEFORE).plusSeconds(CLIP)};
                }
            }
            return null;
        }
        TreeMap<String, List<int[]>> days = days(sid);
        if (days.isEmpty()) {
            return null;
        }
        String day = digits.length() >= 8 ? digits.substring(0, 8) : days.lastKey();
        int point = 0;
        for (int i = 8, unit = 3600; i + 2 <= digits.length() && i < 14; i += 2, unit /= 60) {
            point += Integer.parseInt(digits.substring(i, i + 2)) * unit;
        }
        LocalDateTime midnight = LocalDate.parse(day, DAY).atStartOfDay();
        for (int[] s : days.getOrDefault(day, new ArrayList<>())) {
            if (point < s[1]) {
                return new LocalDateTime[]{midnight.plusSeconds(Math.max(point, s[0])), midnight.plusSeconds(s[1])};
            }
        }
        return null;
    }

    /** The body of the AV index packet (51) for a day: DATE, AVIF and ALAM blocks. */
    static byte[] index(String sid, LocalDate day) {
        List<Integer> dates = new ArrayList<>(), av = new ArrayList<>(), alarms = new ArrayList<>();
        days(sid).keySet().forEach(d -> dates.add(Integer.parseInt(d)));
        for (int[] s : days(sid).getOrDefault(day.format(DAY), new ArrayList<>())) {
            av.add(s[0]);
            av.add(s[1]);
        }
        for (LocalDateTime a : alarms(sid)) {
            if (a.toLocalDate().equals(day)) {
                alarms.add(a.minusSeconds(BEFORE).toLocalTime().toSecondOfDay());
            }
        }
        byte[] body = new byte[24 + 4 * (dates.size() + av.size() + alarms.size())];
        int off = 0;
        for (Object[] block : new Object[][]{{0x44415445, dates}, {0x41564946, av}, {0x414C414D, alarms}}) {
            @SuppressWarnings("unchecked") List<Integer> values = (List<Integer>) block[1];
            DeviceServer.le(body, off, (Integer) block[0], 4);
            DeviceServer.le(body, off + 4, 4 * values.size(), 4);
            off += 8;
            for (int v : values) {
                DeviceServer.le(body, off, v, 4);
                off += 4;
            }
        }
        return body;
    }

    /** The file of the alarm clip at yyyyMMddHHmmss, or null: a header line, then a raw picture per second. */
    static byte[] file(String sid, String alarmvideo) {
        LocalDateTime[] clip = clip(sid, "2", alarmvideo);
        if (clip == null) {
            return null;
        }
        byte[] head = ("CLIP " + sid + " " + clip[0].format(STAMP) + " " + CLIP + "s\n").getBytes(StandardCharsets.US_ASCII);
        byte[] file = new byte[head.length + CLIP * 1200];
        System.arraycopy(head, 0, file, 0, head.length);
        for (int i = head.length; i < file.length; i++) {
            file[i] = (byte) (i * 31 + (i / 1200));
        }
        return file;
    }
}
