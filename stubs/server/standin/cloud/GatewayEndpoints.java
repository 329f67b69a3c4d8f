package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Gateway and terminal endpoints of the cloud stand-in: the user's gateways, their alarm, name,
 * remark and deletion, and the terminals (sub-devices) under a gateway or camera.
 */
public class GatewayEndpoints implements CloudServer.Area {

    @Override
    public Map<String, Function<Map<String, String>, JSONObject>> endpoints(Cloud cloud) {
        Map<String, Function<Map<String, String>, JSONObject>> m = new HashMap<>();
        m.put("setGatewayAlarm", p -> set(cloud, p, "alarmStatus", "on".equals(p.get("status")) ? "1" : "0"));
        m.put("setGatewayAlarmTime", p -> {
            JSONObject reply = set(cloud, p, "alarmStartTime", p.get("start"));
            return reply.getString("status").equals("OK") ? set(cloud, p, "alarmEndTime", p.get("end")) : reply;
        });
        m.put("changeGatewayName", p -> set(cloud, p, "name", p.get("name")));
        m.put("devRemark", p -> set(cloud, p, "remark", p.get("remark")));
        m.put("deleteGateway", p -> deleteGateway(cloud, p));
        m.put("getTerminalList", p -> terminalList(cloud, p));
        m.put("addTerminal", p -> addTerminal(cloud, p));
        m.put("controlTerminal", p -> terminal(cloud, p, p.get("sn"), true, "ocode", p.get("ocode")));
        m.put("setTerminalName", p -> terminal(cloud, p, p.get("sn"), false, "name", p.get("name")));
        m.put("deleteTerminal", p -> terminal(cloud, p, p.get("sn"), false, null, null));
        m.put("bindTerminal", p -> terminal(cloud, p, p.get("sn"), true, "bind", "1"));
        m.put("addTerminalRel", p -> terminal(cloud, p, sub(p), true, "isaomrel", "1"));
        m.put("delTerminalRel", p -> terminal(cloud, p, sub(p), true, "isaomrel", "0"));
        return m;
    }

    /** The camera or gateway sid of the account uid; null if the account does not hold it. */
    private static JSONObject device(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        String sid = p.get("sid");
        if (account == null || !(account.getJSONArray("devices").contains(sid) || account.getJSONArray("gateways").contains(sid))) {
            return null;
        }
        return cloud.devices.get(sid);
    }

    /** uid, sid: sets one field of the device; NODEV if the account holds no such device. */
    private static JSONObject set(Cloud cloud, Map<String, String> p, String field, String value) {
        JSONObject device = device(cloud, p);
        if (device == null) {
            return Cloud.reply("NODEV");
        }
        device.put(field, value);
        return Cloud.reply("OK");
    }

    /** uid, sid, psd (MD5 of the login password): ERRORPSD, NODEV, or the gateway leaves the account. */
    private static JSONObject deleteGateway(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSR");
        }
        if (!account.getString("psd").equals(p.get("psd"))) {
            return Cloud.reply("ERRORPSD");
        }
        if (!account.getJSONArray("gateways").remove(p.get("sid"))) {
            return Cloud.reply("NODEV");
        }
        cloud.devices.remove(p.get("sid"));
        return Cloud.reply("OK");
    }

    /** uid, sid: gateway.terminal[] of the device. */
    private static JSONObject terminalList(Cloud cloud, Map<String, String> p) {
        JSONObject device = device(cloud, p);
        if (device == null) {
            return Cloud.reply("NODEV");
        }
        return Cloud.reply("OK").fluentPut("gateway", new JSONObject().fluentPut("terminal", terminals(device)));
    }

    /** uid, sid, sn, code, name: a new terminal (or the same sn again, renewed); NODEV, OFFLINE. */
    private static JSONObject addTerminal(Cloud cloud, Map<String, String> p) {
        JSONObject device = device(cloud, p);
        if (device == null) {
            return Cloud.reply("NODEV");
        }
        if (device.getIntValue("status") == 0) {
            return Cloud.reply("OFFLINE");
        }
        JSONArray list = terminals(device);
        list.removeIf(t -> ((JSONObject) t).getString("sn").equals(p.get("sn")));
        list.add(new JSONObject(true).fluentPut("code", p.get("code")).fluentPut("name", p.get("name"))
                .fluentPut("sn", p.get("sn")).fluentPut("isaomrel", "0").fluentPut("alarmCount", "0"));
        return Cloud.reply("OK");
    }

    /**
     * uid, sid and a terminal sn: sets field to value on the terminal, or removes it when field is
     * null. NODEV (no device), OFFLINE (an offline device, for commands it must carry out), NOTER
     * (no such terminal).
     */
    private static JSONObject terminal(Cloud cloud, Map<String, String> p, String sn, boolean online, String field, String value) {
        JSONObject device = device(cloud, p);
        if (device == null) {
            return Cloud.reply("NODEV");
        }
        if (online && device.getIntValue("status") == 0) {
            return Cloud.reply("OFFLINE");
        }
        JSONArray list = terminals(device);
        for (int i = 0; i < list.size(); i++) {
            JSONObject t = list.getJSONObject(i);
            if (t.getString("sn").equals(sn)) {
                if (field == null) {
                    list.remove(i);
                } else {
                    t.put(field, value);
                }
                return Cloud.reply("OK");
            }
        }
        return Cloud.reply("NOTER");
    }

    /** The linked terminal of addTerminalRel / delTerminalRel: "sub" (protocol 2.0) or "subsn". */
    private static String sub(Map<String, String> p) {
        return p.containsKey("sub") ? p.get("sub") : p.get("subsn");
    }

    private static JSONArray terminals(JSONObject device) {
        JSONArray list = device.getJSONArray("terminal");
        if (list == null) {
            list = new JSONArray();
            device.put("terminal", list);
        }
        return list;
    }
}
