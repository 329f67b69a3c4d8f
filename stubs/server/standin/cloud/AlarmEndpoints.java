package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.Map;
import java.util.function.Function;

/**
 * Alarm-message endpoints of the cloud stand-in: getAlarm.do, updateAlarmStatus.do,
 * deleteAlarm.do and markAllMessage.do, over the alarms of the account's cameras and gateways.
 * isRead 1 marks a new (unread) alarm, 0 a read one, as the app shows them.
 */
public class AlarmEndpoints implements CloudServer.Area {

    @Override
    public Map<String, Function<Map<String, String>, JSONObject>> endpoints(Cloud cloud) {
        return Map.of("getAlarm", p -> getAlarm(cloud, p),
                "updateAlarmStatus", p -> update(cloud, p),
                "deleteAlarm", p -> delete(cloud, p),
                "markAllMessage", p -> markAll(cloud, p));
    }

    /** The account's alarms, newest first. */
    private static JSONArray alarms(Cloud cloud, JSONObject account) {
        JSONArray list = new JSONArray();
        for (JSONObject alarm : cloud.alarms) {
            String sid = alarm.getString("sid");
            if (account.getJSONArray("devices").contains(sid) || account.getJSONArray("gateways").contains(sid)) {
                list.add(alarm);
            }
        }
        list.sort(Comparator.comparing((Object a) -> ((JSONObject) a).getString("alarmTime")).reversed());
        return list;
    }

    /** uid, page, size: one page of alarmList, each alarm with devInfo built from its device and its picture. */
    private static JSONObject getAlarm(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSR");
        }
        JSONArray list = new JSONArray();
        for (Object o : HomeEndpoints.page(alarms(cloud, account), p)) {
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

    /** uid, sid, id: that alarm is read. */
    private static JSONObject update(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSR");
        }
        for (Object o : alarms(cloud, account)) {
            JSONObject alarm = (JSONObject) o;
            if (alarm.getString("alarmID").equals(p.get("id")) && alarm.getString("sid").equals(p.get("sid"))) {
                alarm.put("isRead", 0);
                return Cloud.reply("OK");
            }
        }
        return Cloud.reply("NODEV");
    }

    /** uid, id, type: "one" deletes that alarm, "all" every alarm of the account. */
    private static JSONObject delete(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSR");
        }
        JSONArray mine = alarms(cloud, account);
        if ("all".equals(p.get("type"))) {
            cloud.alarms.removeAll(mine);
            return Cloud.reply("OK");
        }
        for (Object o : mine) {
            if ("one".equals(p.get("type")) && ((JSONObject) o).getString("alarmID").equals(p.get("id"))) {
                cloud.alarms.remove(o);
                return Cloud.reply("OK");
            }
        }
        return Cloud.reply("ERROR");
    }

    /** uid: every alarm of the account is read. */
    private static JSONObject markAll(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSR");
        }
        for (Object o : alarms(cloud, account)) {
            ((JSONObject) o).put("isRead", 0);
        }
        return Cloud.reply("OK");
    }
}
