package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solrinor.utils.RandomChar;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Registration and password-reset endpoints of the cloud stand-in: checkName.do, regist.do,
 * sendEmailCode.do, sendPhoneCode.do, getInternationalCode.do (the list in stubs/server/countries.csv)
 * and initPassword.do (step 1 finds the account, step 2 checks an answer or a code, step 3 sets the
 * password).
 */
public class RegisterEndpoints implements CloudServer.Area {

    static final String COUNTRIES = "stubs/server/countries.csv";
    /** A new account: the tab flags and user fields that the seeded accounts carry. */
    private static final String NEW_ACCOUNT = "{\"answers\":[],\"showIndex\":\"1\",\"showGateway\":\"1\",\"showMore\":\"0\","
            + "\"devices\":[],\"gateways\":[],\"userBean\":{\"mode\":\"1\",\"relWeixin\":\"0\",\"code\":\"\","
            + "\"showSecureEmail\":\"1\",\"showDisableUser\":\"1\",\"showShareExp\":\"0\",\"showGetTfCard\":\"0\","
            + "\"showAlarm\":\"1\",\"showWIFIName\":\"1\",\"showSetTime\":\"1\",\"showSetSeason\":\"1\","
            + "\"showSongList\":\"0\",\"question\":[]}}";

    @Override
    public Map<String, Function<Map<String, String>, JSONObject>> endpoints(Cloud cloud) {
        Map<String, String> sentTo = new HashMap<>(); // uid being registered -> address its code went to
        Map<String, String> issued = new HashMap<>(); // uid -> reset code of step 1
        Map<String, String> checked = new HashMap<>(); // uid -> reset code of a passed step 2
        Map<String, Long> sentAt = new HashMap<>(); // address -> time of its last code
        return Map.of("checkName", p -> Cloud.reply(cloud.account(p.get("uid")) == null ? "OK" : "REPEAT"),
                "regist", p -> regist(cloud, sentTo, p),
                "sendEmailCode", p -> send(cloud, sentTo, sentAt, p, "mail"),
                "sendPhoneCode", p -> send(cloud, sentTo, sentAt, p, "phone"),
                "getInternationalCode", p -> countries(),
                "initPassword", p -> initPassword(cloud, issued, checked, p));
    }

    /**
     * Type 1 sends a registration code to the given mail/phone (REPEAT if taken), type 2 to the new
     * safety e-mail given; other types send to the account's own. One address gets one code a minute (FREQUENTLY).
     */
    private static JSONObject send(Cloud cloud, Map<String, String> sentTo, Map<String, Long> sentAt,
                                   Map<String, String> p, String field) {
        String to;
        if ("1".equals(p.get("type"))) {
            if (cloud.account(p.get("uid")) != null || cloud.account(p.get(field)) != null) {
                return Cloud.reply("REPEAT");
            }
            to = p.get(field);
            sentTo.put(p.get("uid"), to);
        } else if ("2".equals(p.get("type"))) {
            to = p.get(field); // a new safety e-mail: the code goes to the address being set
        } else {
            JSONObject account = cloud.account(p.get("uid"));
            if (account == null) {
                return Cloud.reply("NOUSER");
            }
            to = account.getJSONObject("userBean").getString(field.equals("mail") ? "mail" : "phoneNumber");
            if (to == null || to.isEmpty()) {
                return Cloud.reply(field.equals("mail") ? "ERRORMAIL" : "ERRORPHONE");
            }
        }
        if (sentAt.containsKey(to) && System.currentTimeMillis() - sentAt.get(to) < 60000) {
            return Cloud.reply("FREQUENTLY");
        }
        sentAt.put(to, System.currentTimeMillis());
        cloud.sendCode(to);
        return Cloud.reply("OK");
    }

    /** uid, psd (MD5), type 1 (mail) / 2 (phone) with the code sent to it, else no code: REPEAT, ERRORVCODE or OK. */
    private static JSONObject regist(Cloud cloud, Map<String, String> sentTo, Map<String, String> p) {
        String uid = p.get("uid");
        String type = p.get("type");
        String to = sentTo.get(uid);
        if (cloud.account(uid) != null) {
            return Cloud.reply("REPEAT");
        }
        boolean byCode = "1".equals(type) || "2".equals(type);
        if (byCode && (to == null || !cloud.codes.containsKey(to) || !cloud.codes.get(to).equals(p.get("code")))) {
            return Cloud.reply("ERRORVCODE");
        }
        JSONObject account = JSON.parseObject(NEW_ACCOUNT);
        account.put("uid", uid);
        account.put("psd", p.get("psd"));
        JSONObject user = account.getJSONObject("userBean");
        user.put("uid", uid);
        user.put("mail", "1".equals(type) ? to : "");
        user.put("phoneNumber", "2".equals(type) ? to : "");
        cloud.accounts.put(uid, account);
        cloud.codes.remove(to);
        sentTo.remove(uid);
        System.out.println("[cloud] registered " + uid);
        return Cloud.reply("OK");
    }

    /** uid, step, code; step 2: type issue (question, answer), mail (mcode) or phone (phcode); step 3: psd. */
    private static JSONObject initPassword(Cloud cloud, Map<String, String> issued, Map<String, String> checked,
                                           Map<String, String> p) {
        JSONObject account = cloud.account(p.get("uid"));
        if (account == null) {
            return Cloud.reply("NOUSER");
        }
        String uid = account.getString("uid");
        JSONObject user = account.getJSONObject("userBean");
        JSONObject bean = new JSONObject(true);
        bean.put("uid", uid);
        JSONObject reply = Cloud.reply("OK");
        reply.put("userBean", bean);
        switch (p.get("step")) {
            case "1":
                issued.put(uid, RandomChar.getRandomString(16));
                bean.put("code", issued.get(uid));
                bean.put("mail", user.getString("mail"));
                bean.put("phoneNumber", user.getString("phoneNumber"));
                bean.put("question", user.getJSONArray("question"));
                return reply;
            case "2":
                if (!issued.containsKey(uid) || !issued.get(uid).equals(p.get("code"))) {
                    return Cloud.reply("ERROR");
                }
                if ("issue".equals(p.get("type"))) {
                    int i = 0;
                    JSONArray questions = user.getJSONArray("question");
                    while (i < questions.size() && !questions.getJSONObject(i).getString("question").equals(p.get("question"))) {
                        i++;
                    }
                    if (i == questions.size() || !account.getJSONArray("answers").getString(i).equals(p.get("answer"))) {
                        return Cloud.reply("ERRORANSWER");
                    }
                } else {
                    String to = user.getString("mail".equals(p.get("type")) ? "mail" : "phoneNumber");
                    String code = p.get("mail".equals(p.get("type")) ? "mcode" : "phcode");
                    if (to == null || !cloud.codes.containsKey(to) || !cloud.codes.get(to).equals(code)) {
                        return Cloud.reply("ERRORVCODE");
                    }
                    cloud.codes.remove(to);
                }
                issued.remove(uid);
                checked.put(uid, RandomChar.getRandomString(16));
                bean.put("code", checked.get(uid));
                return reply;
            case "3":
                if (!checked.containsKey(uid) || !checked.get(uid).equals(p.get("code"))) {
                    return Cloud.reply("ERROR");
                }
                checked.remove(uid);
                account.put("psd", p.get("psd"));
                System.out.println("[cloud] new password for " + uid);
                return reply;
            default:
                return Cloud.reply("ERROR");
        }
    }

    /** The calling codes of countries.csv, by the letter of the English and of the Chinese (pinyin) name. */
    private static JSONObject countries() {
        JSONObject cn = new JSONObject(true);
        JSONObject en = new JSONObject(true);
        for (char c = 'a'; c <= 'z'; c++) {
            cn.put(String.valueOf(c), new JSONArray());
            en.put(String.valueOf(c), new JSONArray());
        }
        try {
            for (String line : Files.readAllLines(Path.of(COUNTRIES), StandardCharsets.UTF_8)) {
                String[] f = line.split(",");
                if (line.startsWith("#") || f.length < 4) {
                    continue;
                }
                JSONObject country = new JSONObject(true);
                country.put("countryNameCn", f[2]);
                country.put("countryNameEn", f[1]);
                country.put("internationalCode", f[0]);
                en.getJSONArray(f[1].substring(0, 1).toLowerCase()).add(country);
                cn.getJSONArray(f[3].toLowerCase()).add(country.clone()); // a second object: fastjson writes a repeat as $ref
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JSONObject lists = new JSONObject(true);
        lists.put("internationalCodeListCn", cn);
        lists.put("internationalCodeListEn", en);
        JSONObject reply = Cloud.reply("OK");
        reply.put("internationalCode", lists);
        return reply;
    }
}
