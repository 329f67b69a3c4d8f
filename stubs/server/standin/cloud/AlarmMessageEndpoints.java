package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

/**
 * Alarm-message endpoints of the cloud stand-in that the alarm-message screen calls:
 * getAlarm.do and updateAlarmStatus.do, over the alarms of the account's cameras and gateways.
 */
public class AlarmMessageEndpoints implements CloudServer.Area {

    @Override
    public Map<String, Function<Map<String, String>, JSONObject>> endpoints(Cloud cloud) {
        return Map.of("getAlarm", p -> getAlarm(cloud, p), "updateAlarmStatus", p -> update(cloud, p));
    }

    /** The alarms of the account's devices, newest first; null if there is no such account. */
    private static JSONArray alarms(Cloud cloud, String uid) {
        JSONObject account = cloud.account(uid);
        if (account == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (JSONObject alarm : cloud.alarms) {
            String sid = alarm.getString("sid");
            if (account.getJSONArray("devices").contains(sid) || account.getJSONArray("gateways").contains(sid)) {
                list.add(alarm);
            }
        }
        list.sort((a, b) -> ((JSONObject) b).getString("alarmTime").compareTo(((JSONObject) a).getString("alarmTime")));
        return list;
    }

    /** uid, page, size: one page of alarmList, each alarm with devInfo built from its device and its picture. */
    private static JSONObject getAlarm(Cloud cloud, Map<String, String> p) {
        JSONArray all = alarms(cloud, p.get("uid"));
        if (all == null) {
            return Cloud.reply("NOUSR");
        }
        int size = Integer.parseInt(p.getOrDefault("size", "10"));
        int from = Math.min((Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size, all.size());
        JSONArray list = new JSONArray();
        for (Object o : all.subList(from, Math.min(from + size, all.size()))) {
            JSONObject alarm = (JSONObject) o;
            JSONObject devInfo = (JSONObject) cloud.devices.get(alarm.getString("sid")).clone();
            devInfo.put("devName", devInfo.getString("name"));
            devInfo.put("img", alarm.getString("img"));
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"alarmID", "alarmTime", "isRead", "isDownload", "isTerminalAlarm"}) {
                item.put(key, alarm.get(key));
            }
            item.put("devInfo", devInfo);
            list.add(item);
        }
        JSONObject reply = Cloud.reply("OK");
        reply.put("alarmList", list);
        return reply;
    }

    /** uid, sid, id: that alarm is read (isRead 0). */
    private static JSONObject update(Cloud cloud, Map<String, String> p) {
        JSONArray all = alarms(cloud, p.get("uid"));
        if (all == null) {
            return Cloud.reply("NOUSR");
        }
        for (Object o : all) {
            JSONObject alarm = (JSONObject) o;
            if (alarm.getString("alarmID").equals(p.get("id")) && alarm.getString("sid").equals(p.get("sid"))) {
                alarm.put("isRead", 0);
                return Cloud.reply("OK");
            }
        }
        return Cloud.reply("NODEV");
    }
}
