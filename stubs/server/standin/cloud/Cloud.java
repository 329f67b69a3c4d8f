package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solrinor.utils.RandomNum;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of the cloud stand-in, in memory: accounts, devices (cameras and gateways with their
 * terminals) by sid, and alarms, seeded from stubs/server/standin-data.json. Endpoints read and
 * change it, so each reply follows from the calls before it.
 */
public class Cloud {

    static final String FILE = "stubs/server/standin-data.json";

    /** Accounts by uid: psd (MD5), answers, showIndex/showGateway/showMore, devices and gateways (sids), userBean. */
    final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** Cameras and gateways by sid, as devList.do / getGatewayList.do send them. */
    public final Map<String, JSONObject> devices = new LinkedHashMap<>();
    /** Alarms: alarmID, sid, alarmTime, isRead, isDownload, isTerminalAlarm, img. */
    public final List<JSONObject> alarms = new ArrayList<>();
    /** Codes "sent" by e-mail or SMS, by address. */
    final Map<String, String> codes = new HashMap<>();

    Cloud() {
        JSONObject data;
        try (InputStream in = Files.exists(Path.of(FILE)) ? Files.newInputStream(Path.of(FILE))
                : Cloud.class.getResourceAsStream("/standin-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cloud stand-in: cannot read " + FILE, e);
        }
        for (Object o : data.getJSONArray("accounts")) {
            accounts.put(((JSONObject) o).getString("uid"), (JSONObject) o);
        }
        for (String key : new String[]{"devices", "gateways"}) {
            for (Object o : data.getJSONArray(key)) {
                devices.put(((JSONObject) o).getString("sid"), (JSONObject) o);
            }
        }
        for (Object o : data.getJSONArray("alarms")) {
            alarms.add((JSONObject) o);
        }
    }

    /** A reply with the given status; the endpoint adds its fields. */
    static JSONObject reply(String status) {
        JSONObject reply = new JSONObject(true);
        reply.put("status", status);
        return reply;
    }

    /** The account of a user name, e-mail address or phone number; null if there is none. */
    public JSONObject account(String name) {
        if (name == null) {
            return null;
        }
        if (accounts.containsKey(name)) {
            return accounts.get(name);
        }
        for (JSONObject account : accounts.values()) {
            JSONObject user = account.getJSONObject("userBean");
            if (name.equals(user.getString("mail")) || name.equals(user.getString("phoneNumber"))) {
                return account;
            }
        }
        return null;
    }

    /** The devices whose sids the account lists under key ("devices" or "gateways"). */
    JSONArray owned(JSONObject account, String key) {
        JSONArray list = new JSONArray();
        for (Object sid : account.getJSONArray(key)) {
            list.add(devices.get(sid));
        }
        return list;
    }

    /** "Sends" a new code to an e-mail address or phone number: it is printed for the person at the keyboard. */
    String sendCode(String to) {
        String code = RandomNum.genRandomNum(6);
        codes.put(to, code);
        System.out.println("[cloud] code for " + to + ": " + code);
        return code;
    }
}
