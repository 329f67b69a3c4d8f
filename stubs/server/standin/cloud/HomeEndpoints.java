package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

/**
 * Home-tab endpoints of the cloud stand-in: setMode.do (the home's arming mode), setDevMode.do (a
 * camera's home/away flags), partnerCommitApn.do (the phone's push id), setRemind.do (reminders
 * seen) and getGatewayList.do.
 */
public class HomeEndpoints implements CloudServer.Area {

    @Override
    public Map<String, Function<Map<String, String>, JSONObject>> endpoints(Cloud cloud) {
        return Map.of("setMode", p -> setMode(cloud, p),
                "setDevMode", p -> setDevMode(cloud, p),
                "partnerCommitApn", p -> commitApn(cloud, p),
                "setRemind", p -> setRemind(cloud, p),
                "getGatewayList", p -> gatewayList(cloud, p));
    }

    /** uid, mode (1 home, 2 out, 3 off): stored as userBean.mode, which login.do hands out. */
    private static JSONObject setMode(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSR");
        }
        account.getJSONObject("userBean").put("mode", p.get("mode"));
        return Cloud.reply("OK");
    }

    /** uid, sid, mode (1 home, 2 out), type (add/del): sets that flag of the device's mode. */
    private static JSONObject setDevMode(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSR");
        }
        if (!account.getJSONArray("devices").contains(p.get("sid"))) {
            return Cloud.reply("NODEV");
        }
        JSONObject mode = cloud.devices.get(p.get("sid")).getJSONObject("mode");
        mode.put("1".equals(p.get("mode")) ? "homeMode" : "outMode", "add".equals(p.get("type")));
        return Cloud.reply("OK");
    }

    /** uid, action (in/out), pid, ptype, lan: registers the phone's push id, or drops it. */
    private static JSONObject commitApn(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSR");
        }
        if ("in".equals(p.get("action"))) {
            JSONObject push = new JSONObject();
            push.put("pid", p.get("pid"));
            push.put("ptype", p.get("ptype"));
            push.put("lan", p.get("lan"));
            account.put("push", push);
        } else {
            account.remove("push");
        }
        System.out.println("[cloud] push id of " + p.get("uid") + " " + p.get("action") + ": " + p.get("pid"));
        return Cloud.reply("OK");
    }

    /** uid, type (1 share prompt, 2 More page), status (on/off): the share reminder shows again only when on. */
    private static JSONObject setRemind(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSR");
        }
        account.getJSONObject("userBean").put("showShareExp", "on".equals(p.get("status")) ? "1" : "0");
        return Cloud.reply("OK");
    }

    /** uid, page, size: one page of the account's gateways, each with its terminals. */
    private static JSONObject gatewayList(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSR");
        }
        JSONObject reply = Cloud.reply("OK");
        reply.put("result", page(cloud.owned(account, "gateways"), p));
        return reply;
    }

    /** The page "page" (from 1) of "size" entries. */
    static JSONArray page(JSONArray all, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("size", "1000"));
        int from = Math.min((Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size, all.size());
        return new JSONArray(all.subList(from, Math.min(from + size, all.size())));
    }
}
