package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solrinor.utils.SHA1Util;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Camera settings endpoints of the cloud stand-in: each stores what the app sends on the device
 * (so that devList.do shows it), answering NODEV for a device the user does not hold, OFFLINE when
 * a command has to reach a device that is offline, and ERRORPSD for a wrong account password.
 */
public class CameraSettingsEndpoints implements CloudServer.Area {

    /** How long the stand-in's SD card format takes. */
    static final long FORMAT_MS = 6000;
    /** Users a device may be shared with besides its owner. */
    static final int MAX_SHARED = 5;
    static final String LOCK_KEY = "LOCK_SECRET_KEY_PLACEHOLDER";

    @Override
    public Map<String, Function<Map<String, String>, JSONObject>> endpoints(Cloud cloud) {
        Map<String, Long> formats = new HashMap<>();
        Map<String, Function<Map<String, String>, JSONObject>> map = new HashMap<>();
        String[][] switches = {{"setLed", "ledStatus"}, {"setOsd", "osdStat"}, {"setSleepMode", "sleepMode"},
                {"setDevUpload", "uploadPicStatus"}, {"setVoice", "soundLeadStatus"}, {"setTrack", "traceStat"},
                {"setAsd", "asdStat"}, {"setBcd", "bcdStat"}, {"setAlarm", "alarmStatus"},
                {"setAlarmSound", "alarmSoundStatus"}, {"setLamp", "lampStatus"}, {"setLampAlarm", "alarmLampStatus"},
                {"setLocalStore", "storeStatus"}, {"setStoreDynamic", "isAutoImgQuality"}};
        for (String[] s : switches) {
            map.put(s[0], p -> set(cloud, p, true, s[1], "on".equals(p.get("status")) ? "1" : "0"));
        }
        String[][] values = {{"setFlip", "flipStat", "status"}, {"setSeason", "season", "season"},
                {"setTime", "timeZone", "zone"}, {"setAlarmGrade", "alarmGrade", "status"},
                {"setDayNight", "dayNight", "status"}, {"setLocalStoreQuality", "definition", "quality"},
                {"setSpeakerVolume", "volume", "status"}};
        for (String[] v : values) {
            map.put(v[0], p -> set(cloud, p, true, v[1], p.get(v[2])));
        }
        map.put("devName", p -> set(cloud, p, false, "name", p.get("name")));
        map.put("setLock", p -> set(cloud, p, false, "lock", "on".equals(p.get("status")) ? "1" : "0"));
        map.put("setAlarmTime", p -> hours(cloud, p, "alarmStartTime", "alarmEndTime"));
        map.put("setLampTime", p -> hours(cloud, p, "lampStartTime", "lampEndTime"));
        map.put("setLockPsd", p -> lockPsd(cloud, p, "1", SHA1Util.hex_hmac_sha1(LOCK_KEY, p.get("psd"))));
        map.put("clearLock", p -> lockPsd(cloud, p, "-1", ""));
        map.put("setRtspInfo", p -> rtsp(cloud, p));
        map.put("setOffLine", p -> offLine(cloud, p));
        map.put("updateDev", p -> update(cloud, p));
        map.put("setSDCardFormat", p -> format(cloud, p, formats));
        map.put("checkSDCardFormat", p -> checkFormat(cloud, p, formats));
        map.put("bindUserList", p -> users(cloud, p));
        map.put("addUser", p -> addUser(cloud, p));
        map.put("deleteBindUser", p -> deleteUser(cloud, p));
        map.put("deleteDev", p -> deleteDev(cloud, p));
        map.put("getSongList", p -> songs(cloud, p));
        map.put("playSong", p -> play(cloud, p));
        return map;
    }

    /** The device sid that the account uid holds, or null. */
    private static JSONObject device(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        return account != null && account.getJSONArray("devices").contains(p.get("sid")) ? cloud.devices.get(p.get("sid")) : null;
    }

    /** NODEV, OFFLINE (when the command must reach the device), or null when the call may go on. */
    private static JSONObject refused(JSONObject device, boolean toDevice) {
        if (device == null) {
            return Cloud.reply("NODEV");
        }
        return toDevice && device.getIntValue("status") == 0 ? Cloud.reply("OFFLINE") : null;
    }

    private static boolean wrongPassword(Cloud cloud, Map<String, String> p) {
        return !cloud.account(p.get("uid")).getString("psd").equals(p.get("psd"));
    }

    private static JSONObject set(Cloud cloud, Map<String, String> p, boolean toDevice, String field, String value) {
        JSONObject device = device(cloud, p);
        JSONObject refused = refused(device, toDevice);
        if (refused != null) {
            return refused;
        }
        if (value == null || value.isEmpty()) {
            return Cloud.reply("ERROR");
        }
        device.put(field, value);
        return Cloud.reply("OK");
    }

    /** start, end: whole hours 0-23. */
    private static JSONObject hours(Cloud cloud, Map<String, String> p, String startField, String endField) {
        JSONObject reply = set(cloud, p, true, startField, p.get("start"));
        return reply.getString("status").equals("OK") ? set(cloud, p, true, endField, p.get("end")) : reply;
    }

    /** The pattern is kept as the app keeps it, an HMAC of the cells; clearLock removes it. */
    private static JSONObject lockPsd(Cloud cloud, Map<String, String> p, String lock, String lockPsd) {
        JSONObject reply = set(cloud, p, false, "lock", lock);
        if (reply.getString("status").equals("OK")) {
            cloud.devices.get(p.get("sid")).put("lockPsd", lockPsd);
        }
        return reply;
    }

    /** psd (the account's, MD5), rtsp: the new RTSP/NVR password. */
    private static JSONObject rtsp(Cloud cloud, Map<String, String> p) {
        JSONObject device = device(cloud, p);
        JSONObject refused = refused(device, true);
        if (refused != null) {
            return refused;
        }
        return wrongPassword(cloud, p) ? Cloud.reply("ERRORPSD") : set(cloud, p, true, "rtspPassword", p.get("rtsp"));
    }

    /** status=on, quality 1-3: the camera records on its SD card without the network. */
    private static JSONObject offLine(Cloud cloud, Map<String, String> p) {
        JSONObject device = device(cloud, p);
        JSONObject refused = refused(device, true);
        if (refused != null) {
            return refused;
        }
        if (!"1".equals(device.getString("sdcardStatus"))) {
            return Cloud.reply("NOSDCARD");
        }
        device.put("offlineModelStatus", "on".equals(p.get("status")) ? "1" : "0");
        return set(cloud, p, true, "definition", p.get("quality"));
    }

    /** The camera takes the latest firmware. */
    private static JSONObject update(Cloud cloud, Map<String, String> p) {
        JSONObject device = device(cloud, p);
        JSONObject refused = refused(device, true);
        if (refused != null) {
            return refused;
        }
        String latest = device.getString("latestVersion");
        if (latest == null || latest.isEmpty()) {
            return Cloud.reply("ERROR");
        }
        device.put("version", latest);
        device.put("latestVersion", "");
        return Cloud.reply("OK");
    }

    private static JSONObject format(Cloud cloud, Map<String, String> p, Map<String, Long> formats) {
        JSONObject device = device(cloud, p);
        JSONObject refused = refused(device, true);
        if (refused != null) {
            return refused;
        }
        if (wrongPassword(cloud, p)) {
            return Cloud.reply("ERRORPSD");
        }
        if (!"1".equals(device.getString("sdcardStatus"))) {
            return Cloud.reply("NOSDCARD");
        }
        formats.put(p.get("sid"), System.currentTimeMillis());
        return Cloud.reply("OK");
    }

    /** FORMATING with info.fomatPercent while it runs, SUCCESS when done (the card is then empty), OK when none runs. */
    private static JSONObject checkFormat(Cloud cloud, Map<String, String> p, Map<String, Long> formats) {
        JSONObject device = device(cloud, p);
        JSONObject refused = refused(device, true);
        if (refused != null) {
            return refused;
        }
        Long start = formats.get(p.get("sid"));
        if (start == null) {
            return Cloud.reply("OK");
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed >= FORMAT_MS) {
            formats.remove(p.get("sid"));
            device.put("sdcardAvailable", device.getString("sdcardTotal"));
            return Cloud.reply("SUCCESS");
        }
        JSONObject info = new JSONObject();
        info.put("fomatPercent", String.valueOf(elapsed * 100 / FORMAT_MS));
        JSONObject reply = Cloud.reply("FORMATING");
        reply.put("info", info.toJSONString());
        return reply;
    }

    /** The owner (isAdmin 1) and the users the device is shared with (isAdmin 0). */
    private static JSONArray userList(Cloud cloud, String sid) {
        JSONArray owners = new JSONArray();
        JSONArray shared = new JSONArray();
        for (JSONObject account : cloud.accounts.values()) {
            if (account.getJSONArray("devices").contains(sid)) {
                boolean guest = account.containsKey("shared") && account.getJSONArray("shared").contains(sid);
                JSONObject user = new JSONObject(true);
                user.put("uid", account.getString("uid"));
                user.put("isAdmin", guest ? 0 : 1);
                (guest ? shared : owners).add(user);
            }
        }
        owners.addAll(shared);
        return owners;
    }

    private static JSONObject users(Cloud cloud, Map<String, String> p) {
        JSONObject refused = refused(device(cloud, p), false);
        if (refused != null) {
            return refused;
        }
        JSONObject reply = Cloud.reply("OK");
        reply.put("userList", userList(cloud, p.get("sid")));
        return reply;
    }

    /** name: the account to share the device with; it then sees the device in its list. */
    private static JSONObject addUser(Cloud cloud, Map<String, String> p) {
        JSONObject refused = refused(device(cloud, p), false);
        if (refused != null) {
            return refused;
        }
        String sid = p.get("sid");
        JSONObject other = cloud.account(p.get("name"));
        if (other == null) {
            return Cloud.reply("NOUSER");
        }
        if (other.getJSONArray("devices").contains(sid)) {
            return Cloud.reply("REPEAT");
        }
        if (userList(cloud, sid).size() > MAX_SHARED) {
            return Cloud.reply("OUTMAX");
        }
        other.getJSONArray("devices").add(sid);
        if (!other.containsKey("shared")) {
            other.put("shared", new JSONArray());
        }
        other.getJSONArray("shared").add(sid);
        return users(cloud, p);
    }

    /** name: a user the device is shared with. */
    private static JSONObject deleteUser(Cloud cloud, Map<String, String> p) {
        JSONObject refused = refused(device(cloud, p), false);
        if (refused != null) {
            return refused;
        }
        JSONObject other = cloud.account(p.get("name"));
        if (other == null || !other.containsKey("shared") || !other.getJSONArray("shared").remove(p.get("sid"))) {
            return Cloud.reply("NOUSER");
        }
        other.getJSONArray("devices").remove(p.get("sid"));
        return Cloud.reply("OK");
    }

    /** psd: the account's password (MD5). A shared user unbinds only itself; the owner unbinds everyone. */
    private static JSONObject deleteDev(Cloud cloud, Map<String, String> p) {
        JSONObject refused = refused(device(cloud, p), false);
        if (refused != null) {
            return refused;
        }
        if (wrongPassword(cloud, p)) {
            return Cloud.reply("ERRORPSD");
        }
        String sid = p.get("sid");
        JSONObject me = cloud.account(p.get("uid"));
        boolean guest = me.containsKey("shared") && me.getJSONArray("shared").contains(sid);
        for (JSONObject account : guest ? java.util.List.of(me) : cloud.accounts.values()) {
            account.getJSONArray("devices").remove(sid);
            if (account.containsKey("shared")) {
                account.getJSONArray("shared").remove(sid);
            }
        }
        return Cloud.reply("OK");
    }

    /** The albums on the camera; the song playing is checked. */
    private static JSONObject songs(Cloud cloud, Map<String, String> p) {
        JSONObject device = device(cloud, p);
        JSONObject refused = refused(device, true);
        if (refused != null) {
            return refused;
        }
        JSONArray albums = device.containsKey("albumList") ? device.getJSONArray("albumList") : new JSONArray();
        for (Object album : albums) {
            for (Object song : ((JSONObject) album).getJSONArray("songList")) {
                ((JSONObject) song).put("checked", ((JSONObject) song).getString("eId").equals(device.getString("playing")));
            }
        }
        JSONObject reply = Cloud.reply("OK");
        reply.put("albumList", albums);
        return reply;
    }

    /** status play or stop, eid: the song (empty from live view's stop, loop, random and timer). */
    private static JSONObject play(Cloud cloud, Map<String, String> p) {
        JSONObject device = device(cloud, p);
        JSONObject refused = refused(device, true);
        if (refused != null) {
            return refused;
        }
        boolean known = false;
        for (Object album : device.containsKey("albumList") ? device.getJSONArray("albumList") : new JSONArray()) {
            for (Object song : ((JSONObject) album).getJSONArray("songList")) {
                known |= ((JSONObject) song).getString("eId").equals(p.get("eid"));
            }
        }
        String eid = p.getOrDefault("eid", "");
        if (!known && !eid.isEmpty()) {
            return Cloud.reply("ERROR");
        }
        if (!eid.isEmpty() || "stop".equals(p.get("status"))) { // live view: loop, random and timer name no song
            device.put("playing", "play".equals(p.get("status")) ? eid : "");
        }
        return Cloud.reply("OK");
    }
}
