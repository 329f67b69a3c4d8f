package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solrinor.utils.RandomChar;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * The Mine tab's endpoints of the cloud stand-in: changePassword, setQuestion, checkQuestion,
 * updateQuestion, setMail, disableUser and checkAmazonOrder (all .do; sendEmailCode is
 * RegisterEndpoints').
 */
public class MineEndpoints implements CloudServer.Area {

    /** The store's orders that no one has claimed: none, unless a test adds one. */
    public static final Set<String> orders = Collections.synchronizedSet(new HashSet<>());

    @Override
    public Map<String, Function<Map<String, String>, JSONObject>> endpoints(Cloud cloud) {
        Map<String, String> signs = new HashMap<>(); // uid -> code of its passed question check
        Map<String, Function<Map<String, String>, JSONObject>> map = new HashMap<>();
        map.put("changePassword", p -> changePassword(cloud, p));
        map.put("setQuestion", p -> setQuestion(cloud, p, null));
        map.put("checkQuestion", p -> checkQuestion(cloud, signs, p));
        map.put("updateQuestion", p -> setQuestion(cloud, p, signs));
        map.put("setMail", p -> setMail(cloud, p));
        map.put("disableUser", p -> disableUser(cloud, p));
        map.put("checkAmazonOrder", p -> checkAmazonOrder(p));
        return map;
    }

    /** uid, old and psd (MD5): ERROROLD unless old is the password, else the password becomes psd. */
    private static JSONObject changePassword(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSER");
        }
        if (!account.getString("psd").equals(p.get("old"))) {
            return Cloud.reply("ERROROLD");
        }
        account.put("psd", p.get("psd"));
        return Cloud.reply("OK");
    }

    /** The two answers as the app sends them (fa/sa, or firstanswer/secondanswer before protocol 2.0). */
    private static JSONArray answers(Map<String, String> p) {
        JSONArray answers = new JSONArray();
        answers.add(p.getOrDefault("fa", p.get("firstanswer")));
        answers.add(p.getOrDefault("sa", p.get("secondanswer")));
        return answers;
    }

    /** Stores questions first/second with their answers; an update (signs given) needs the code of a passed check. */
    private static JSONObject setQuestion(Cloud cloud, Map<String, String> p, Map<String, String> signs) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSER");
        }
        String uid = account.getString("uid");
        if (signs != null && (p.get("code") == null || !p.get("code").equals(signs.remove(uid)))) {
            return Cloud.reply("ERROR");
        }
        JSONArray questions = new JSONArray();
        for (String id : new String[]{p.get("first"), p.get("second")}) {
            JSONObject q = new JSONObject();
            q.put("question", id);
            questions.add(q);
        }
        account.getJSONObject("userBean").put("question", questions);
        account.put("answers", answers(p));
        return Cloud.reply("OK");
    }

    /** The stored questions answered right: OK with info.code for the update that follows, else ERRORANSWER. */
    private static JSONObject checkQuestion(Cloud cloud, Map<String, String> signs, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSER");
        }
        JSONArray questions = account.getJSONObject("userBean").getJSONArray("question");
        if (questions.size() < 2 || !account.getJSONArray("answers").equals(answers(p))
                || !questions.getJSONObject(0).getString("question").equals(p.get("first"))
                || !questions.getJSONObject(1).getString("question").equals(p.get("second"))) {
            return Cloud.reply("ERRORANSWER");
        }
        String sign = RandomChar.getRandomString(16);
        signs.put(account.getString("uid"), sign);
        JSONObject info = new JSONObject();
        info.put("code", sign);
        JSONObject reply = Cloud.reply("OK");
        reply.put("info", info);
        return reply;
    }

    /** uid, mail and the code sent to that mail: the account's safety e-mail becomes mail, else ERRORVCODE. */
    private static JSONObject setMail(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSER");
        }
        String mail = p.get("mail");
        if (mail == null || p.get("code") == null || !p.get("code").equals(cloud.codes.get(mail))) {
            return Cloud.reply("ERRORVCODE");
        }
        cloud.codes.remove(mail);
        account.getJSONObject("userBean").put("mail", mail);
        return Cloud.reply("OK");
    }

    /** uid and psd (MD5): the account is removed, so it can no longer log in. */
    private static JSONObject disableUser(Cloud cloud, Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSER");
        }
        if (!account.getString("psd").equals(p.get("psd"))) {
            return Cloud.reply("ERRORPSD");
        }
        cloud.accounts.remove(account.getString("uid"));
        return Cloud.reply("OK");
    }

    /** An order of the store's not claimed before: OK, and it is claimed; any other number: ERRORORDER. */
    private static JSONObject checkAmazonOrder(Map<String, String> p) {
        return Cloud.reply(orders.remove(p.get("order")) ? "OK" : "ERRORORDER");
    }
}
