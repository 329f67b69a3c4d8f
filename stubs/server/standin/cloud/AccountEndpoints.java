package standin.cloud;

import com.alibaba.fastjson.JSONObject;
import com.solrinor.utils.SHA1Util;

import java.util.Map;
import java.util.function.Function;

/**
 * Account endpoints of the cloud stand-in: login.do (security.do, the key exchange, is CloudServer's).
 */
public class AccountEndpoints implements CloudServer.Area {

    @Override
    public Map<String, Function<Map<String, String>, JSONObject>> endpoints(Cloud cloud) {
        return Map.of("login", p -> login(cloud, p));
    }

    /** uid (name, e-mail or phone), psd = MD5: NOUSR, ERRORPSD, or OK with a new token, the user, the devices and the tab flags. */
    private static JSONObject login(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSR");
        }
        if (!account.getString("psd").equals(p.get("psd"))) {
            return Cloud.reply("ERRORPSD");
        }
        JSONObject user = account.getJSONObject("userBean");
        user.put("token", SHA1Util.hex_hmac_sha1(CloudServer.S, account.getString("uid") + System.nanoTime()));
        JSONObject reply = Cloud.reply("OK");
        reply.put("userBean", user);
        reply.put("result", cloud.owned(account, "devices"));
        for (String flag : new String[]{"showIndex", "showGateway", "showMore"}) {
            reply.put(flag, account.getString(flag));
        }
        return reply;
    }
}
