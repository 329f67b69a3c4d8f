package standin.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

import standin.device.Recordings;

/**
 * Playback endpoints of the cloud stand-in: playBack.do (the days and hours a camera's SD card
 * holds) and downAlarmVideo.do (where the app fetches an alarm clip: the device stand-in, as
 * current.do points it). current.do asks here whether a playback request finds its recording.
 */
public class PlaybackEndpoints implements CloudServer.Area {

    @Override
    public Map<String, Function<Map<String, String>, JSONObject>> endpoints(Cloud cloud) {
        return Map.of("playBack", p -> playBack(cloud, p), "downAlarmVideo", p -> downAlarmVideo(cloud, p));
    }

    /** sid: OK with playBack.videoDaylist, or OFFLINE, NOSDCARD, NOLIST. */
    private static JSONObject playBack(Cloud cloud, Map<String, String> p) {
        JSONObject device = cloud.devices.get(p.get("sid"));
        if (device == null) {
            return Cloud.reply("ERROR");
        }
        String list = Recordings.dayList(p.get("sid"));
        String status = device.getIntValue("status") != 1 ? "OFFLINE" : !Recordings.hasCard(p.get("sid")) ? "NOSDCARD"
                : list.isEmpty() ? "NOLIST" : "OK";
        JSONObject reply = Cloud.reply(status);
        if (status.equals("OK")) {
            JSONObject playBack = new JSONObject();
            playBack.put("videoDaylist", list);
            reply.put("playBack", playBack);
        }
        return reply;
    }

    /** sid, name (the alarm's yyyyMMddHHmmss): the serverBean of the link, or ERROR with errorMsg. */
    private static JSONObject downAlarmVideo(Cloud cloud, Map<String, String> p) {
        JSONObject reply = MediaEndpoints.current(cloud, p);
        String error = !"OK".equals(reply.getString("status")) ? null : !Recordings.hasCard(p.get("sid")) ? "NO-SDCARD"
                : Recordings.clip(p.get("sid"), "2", p.get("name")) == null ? "NOVIDEO" : null;
        if (error != null) {
            reply = Cloud.reply("ERROR");
            reply.put("errorMsg", error);
        }
        return reply;
    }

    /** current.do's check of a playback (play 1 or 2 at date): NO-SDCARD, NO-VIDEO, or null when it plays. */
    static String missing(String sid, String play, String date) {
        if (!"1".equals(play) && !"2".equals(play)) {
            return null;
        }
        return !Recordings.hasCard(sid) ? "NO-SDCARD" : Recordings.clip(sid, play, date) == null ? "NO-VIDEO" : null;
    }
}
