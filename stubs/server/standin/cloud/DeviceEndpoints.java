package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

/**
 * Device endpoints of the cloud stand-in: devList.do.
 */
public class DeviceEndpoints implements CloudServer.Area {

    @Override
    public Map<String, Function<Map<String, String>, JSONObject>> endpoints(Cloud cloud) {
        return Map.of("devList", p -> devList(cloud, p));
    }

    /** uid, page, size: one page of the account's cameras (each with mode) and userBean.relWeixin. */
    private static JSONObject devList(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSR");
        }
        JSONArray all = cloud.owned(account, "devices");
        int size = Integer.parseInt(p.getOrDefault("size", "1000"));
        int from = Math.min((Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size, all.size());
        JSONObject user = new JSONObject();
        user.put("relWeixin", account.getJSONObject("userBean").getString("relWeixin"));
        JSONObject reply = Cloud.reply("OK");
        reply.put("result", new JSONArray(all.subList(from, Math.min(from + size, all.size()))));
        reply.put("userBean", user);
        return reply;
    }
}
