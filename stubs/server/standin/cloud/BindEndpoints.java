package standin.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Bind endpoints of the cloud stand-in: checkBindVoice, checkBindSmartLink, checkBindQr,
 * checkBindEthernet (cameras) and checkGatewayBind (gateways). A device in pairing mode (seed field
 * "pairing", or one whose reset button was pressed) joins with the code the app gave it
 * (standin.device.PairingCamera reports it here);
 * until then a poll for that code answers WAIT. Then OK, and the device is bound to the polling
 * account under the name and zone sent; REPEAT for another code of a device the account already
 * has; BINDED with info.initUser when another account owns it.
 */
public class BindEndpoints implements CloudServer.Area {

    private static volatile Cloud cloud;
    /** Codes devices joined with, and the device ("" for the seed's pairing device of the kind polled for). */
    private static final Map<String, String> joined = new ConcurrentHashMap<>();
    /** Codes that bound a device, and its sid. */
    private static final Map<String, String> bound = new ConcurrentHashMap<>();

    @Override
    public Map<String, Function<Map<String, String>, JSONObject>> endpoints(Cloud c) {
        cloud = c;
        joined.clear();
        bound.clear();
        return Map.of("checkBindVoice", p -> check(c, p, "camera"),
                "checkBindSmartLink", p -> check(c, p, "camera"),
                "checkBindQr", p -> check(c, p, "camera"),
                "checkBindEthernet", p -> check(c, p, "camera"),
                "checkGatewayBind", p -> check(c, p, "gateway"));
    }

    /** A device in pairing mode (sid, or null for the seed's) got on the network with this code. */
    public static void join(String code, String sid) {
        System.out.println("[cloud] " + (sid == null ? "the new device" : sid) + " joined with code " + code);
        joined.put(code, sid == null ? "" : sid);
    }

    /** The sid of the device of this kind ("camera" or "gateway") in pairing mode, or null. */
    public static String pairing(String kind) {
        Cloud c = cloud;
        for (JSONObject d : c == null ? java.util.List.<JSONObject>of() : c.devices.values()) {
            if (d.getBooleanValue("pairing") && "g1".equals(d.getString("type")) == kind.equals("gateway")) {
                return d.getString("sid");
            }
        }
        return null;
    }

    /** uid, code, name, zone: WAIT, OK (bound now or by this code before), REPEAT, BINDED or NOUSR. */
    private static JSONObject check(Cloud cloud, Map<String, String> p, String kind) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSR");
        }
        String code = p.get("code");
        String sid = bound.containsKey(code) ? bound.get(code) : joined.get(code);
        if ("".equals(sid)) {
            sid = pairing(kind);
        }
        if (sid == null) {
            return Cloud.reply("WAIT");
        }
        String key = "g1".equals(cloud.devices.get(sid).getString("type")) ? "gateways" : "devices";
        JSONObject owner = null;
        for (JSONObject a : cloud.accounts.values()) {
            if (owner == null && a.getJSONArray(key).contains(sid)) {
                owner = a; // the first account that bound it
            }
        }
        if (owner == null) {
            JSONObject device = cloud.devices.get(sid);
            device.put("name", p.get("name"));
            device.put("timeZone", p.get("zone"));
            account.getJSONArray(key).add(sid);
            bound.put(code, sid);
            return Cloud.reply("OK");
        }
        if (owner == account) {
            return Cloud.reply(sid.equals(bound.get(code)) ? "OK" : "REPEAT");
        }
        JSONObject info = new JSONObject();
        info.put("initUser", owner.getString("uid"));
        JSONObject reply = Cloud.reply("BINDED");
        reply.put("info", info);
        return reply;
    }
}
