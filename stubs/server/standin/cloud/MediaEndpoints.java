package standin.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

/**
 * Live-view endpoints of the cloud stand-in: current.do (where the app reaches the camera: the
 * device stand-in, by the path the setting device.dowhat names; for playback, NO-SDCARD or
 * NO-VIDEO when the card lacks the recording) and setAlarmArea.do. clearLock.do,
 * getSongList.do and playSong.do are the camera settings area's.
 */
public class MediaEndpoints implements CloudServer.Area {

    @Override
    public Map<String, Function<Map<String, String>, JSONObject>> endpoints(Cloud cloud) {
        return Map.of("current", p -> current(cloud, p), "setAlarmArea", p -> setAlarmArea(cloud, p));
    }

    /** sid, play, date...: the serverBean of the link to the camera, or ERROR with errorMsg. */
    static JSONObject current(Cloud cloud, Map<String, String> p) {
        JSONObject device = cloud.devices.get(p.get("sid"));
        String error = device == null ? "NODEV" : device.getIntValue("status") != 1 ? "NOT-ONLINE"
                : PlaybackEndpoints.missing(p.get("sid"), p.get("play"), p.get("date"));
        if (error != null) {
            JSONObject reply = Cloud.reply("ERROR");
            reply.put("errorMsg", error);
            return reply;
        }
        String host = System.getProperty("device.host");
        int port = Integer.getInteger("device.port");
        JSONObject bean = new JSONObject(true);
        bean.put("dowhat", Integer.getInteger("device.dowhat", 5));
        bean.put("devInner", host);
        bean.put("devPortTcp", Integer.getInteger("device.inner.port", port));
        bean.put("devPortUdp", port);
        bean.put("devConholeser", "0");
        bean.put("tranIP", host);
        bean.put("tranPortTcp", port);
        bean.put("tranPortUdp", port);
        bean.put("linkIP", host);
        bean.put("linkPort", port);
        bean.put("transVideoLong", 0);
        bean.put("videoStatus", p.get("play"));
        JSONObject reply = Cloud.reply("OK");
        reply.put("serverBean", bean);
        return reply;
    }

    /** sid, widthStart/End, heightStart/End: the camera's motion area; OFFLINE when it is off line. */
    private static JSONObject setAlarmArea(Cloud cloud, Map<String, String> p) {
        JSONObject device = cloud.devices.get(p.get("sid"));
        if (device == null) {
            return Cloud.reply("NODEV");
        }
        if (device.getIntValue("status") != 1) {
            return Cloud.reply("OFFLINE");
        }
        device.put("alarmStartWIndex", Integer.parseInt(p.get("widthStart")));
        device.put("alarmEndWIndex", Integer.parseInt(p.get("widthEnd")));
        device.put("alarmStartHIndex", Integer.parseInt(p.get("heightStart")));
        device.put("alarmEndHIndex", Integer.parseInt(p.get("heightEnd")));
        return Cloud.reply("OK");
    }
}
