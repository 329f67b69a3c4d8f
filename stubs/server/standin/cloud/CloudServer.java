package standin.cloud;

import com.alibaba.fastjson.JSONObject;
import com.solrinor.utils.AES;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.RSAUtil;
import com.solrinor.utils.RandomChar;
import com.solrinor.utils.RandomNum;
import com.solrinor.utils.SHA1Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stand-in of the vendor's cloud: an HTTP server on 127.0.0.1 that speaks the app's protocol
 * (security.do key exchange, data= requests, encrypted replies) and answers each endpoint from the
 * {@link Cloud} state. It also serves plain pages (/page/NAME.html) and pictures (/pic/FILE).
 */
public class CloudServer {

    /** One area of endpoints: name (without ".do") to handler of the request's biz fields. A reply holds "status". */
    public interface Area {
        Map<String, Function<Map<String, String>, JSONObject>> endpoints(Cloud cloud);
    }

    /** Every area; a new one is added here. */
    private static final List<Area> AREAS = List.of(new AccountEndpoints(), new DeviceEndpoints(),
            new RegisterEndpoints(), new HomeEndpoints(), new AlarmEndpoints(), new GatewayEndpoints(),
            new CameraSettingsEndpoints(), new MineEndpoints(), new BindEndpoints(), new MediaEndpoints(),
            new PlaybackEndpoints());
    static final String S = "HMAC_SECRET_PLACEHOLDER";

    /** Keys of one app session: the server's RSA pair and the client's public key "expHex:modHex". */
    private record Session(RSAUtil server, String clientPub) {
    }

    private static CloudServer running;
    private Cloud cloud;
    private final Map<String, Function<Map<String, String>, JSONObject>> handlers = new HashMap<>();
    /** Sessions by des_key, oldest first. */
    private final Map<String, Session> sessions = new LinkedHashMap<>();

    private CloudServer() {
        load();
    }

    /** Reads the seed data again: the state is as on a fresh start (sessions stay). */
    private synchronized void load() {
        cloud = new Cloud();
        handlers.clear();
        for (Area area : AREAS) {
            handlers.putAll(area.endpoints(cloud));
        }
    }

    /** The running stand-in's state, for tests that check what the app sent. */
    public static Cloud state() {
        return running.cloud;
    }

    /** Puts the running stand-in back to its seed data. */
    public static void reset() {
        running.load();
    }

    /** The last code "sent" to an e-mail address or phone number, as its owner reads it; null if none. */
    public static String code(String to) {
        return running.cloud.codes.get(to);
    }

    /** A camera or gateway as the cloud holds it now (tests read what the app changed). */
    public static JSONObject device(String sid) {
        return running.cloud.devices.get(sid);
    }

    /** The des_keys handed out, newest first: the device stand-in opens the app's packets with them. */
    public static List<String> keys() {
        synchronized (running) {
            List<String> keys = new ArrayList<>(running.sessions.keySet());
            java.util.Collections.reverse(keys);
            return keys;
        }
    }

    /** Starts the server on the port of url; requests run one at a time. */
    public static void start(String url) {
        int port = URI.create(url).getPort();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port == -1 ? 80 : port), 0);
            // each exchange on its own thread: a slow client does not hold up the others
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }));
            running = new CloudServer();
            http.createContext("/", running::serve);
            Thread starter = new Thread(http::start); // its threads inherit daemon: the server does not keep the JVM alive
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.out.println("[cloud] stand-in listening at " + url);
        } catch (BindException e) {
            System.out.println("[cloud] port " + port + " busy: a stand-in already serves it");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.contains("/page/") && name.endsWith(".html")) {
                String title = name.substring(0, name.length() - 5);
                send(ex, 200, "text/html", "<html><head><title>" + title + "</title></head><body><h1>" + title
                        + "</h1></body></html>");
            } else if (path.contains("/pic/") && Files.isRegularFile(Path.of("stubs/server/pic", name))) {
                send(ex, 200, "image/png", Files.readAllBytes(Path.of("stubs/server/pic", name)));
            } else if (name.equals("security.do")) {
                send(ex, 200, "text/plain", handshake(query(ex).get("data")));
            } else if (name.endsWith(".do") && handlers.containsKey(name.substring(0, name.length() - 3))) {
                send(ex, 200, "text/plain", request(name.substring(0, name.length() - 3), query(ex).get("data")));
            } else {
                System.out.println("[cloud] not served: " + path);
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            System.out.println("[cloud] bad request " + path + ": " + e);
            send(ex, 400, "text/plain", "bad request");
        }
    }

    /** security.do: salt8 + Encode("k:v&...", salt8) in; a new des_key and server key pair out. */
    private synchronized String handshake(String data) throws Exception {
        String salt = data.substring(0, 8);
        Map<String, String> in = fields(new Dec_Enc().Decode(data.substring(8), salt));
        String skey = SHA1Util.hex_hmac_sha1(S, "androidithink" + in.get("cv") + "2.0").substring(0, 16);
        String desKey = RandomChar.getRandomString(16);
        Session session = new Session(new RSAUtil(), AES.Decrypt(in.get("pk"), skey));
        sessions.put(desKey, session);
        String aesKey = RandomChar.getRandomString(16);
        RSAPublicKey pub = session.server().getRSAPublicKey();
        JSONObject serverBean = new JSONObject(true);
        serverBean.put("keyValue", desKey);
        serverBean.put("pubKey", AES.Encrypt(pub.getPublicExponent().toString(16) + ":" + pub.getModulus().toString(16), aesKey));
        JSONObject reply = Cloud.reply("OK");
        reply.put("serverBean", serverBean);
        String salt2 = RandomNum.genRandomNum(8);
        return salt2 + new Dec_Enc().Encode(seal(reply, session.clientPub(), aesKey), salt2);
    }

    /** A normal call: rs4 + Encode(outer, des_key + rs4), outer biz/sk; the reply goes back the same way. */
    private synchronized String request(String endpoint, String data) throws Exception {
        String rs = data.substring(0, 4);
        List<String> keys = new ArrayList<>(sessions.keySet());
        for (int i = keys.size() - 1; i >= 0; i--) {
            Map<String, String> outer;
            try {
                outer = fields(new Dec_Enc().Decode(data.substring(4), keys.get(i) + rs));
            } catch (IllegalArgumentException wrongKey) {
                continue;
            }
            if (!outer.containsKey("sk") || !outer.containsKey("biz")) {
                continue;
            }
            Session session = sessions.get(keys.get(i));
            String aesKey = new String(session.server().decrypt(session.server().getRSAPrivateKey(),
                    Base64.getMimeDecoder().decode(outer.get("sk"))), StandardCharsets.UTF_8);
            Map<String, String> biz = fields(AES.Decrypt(outer.get("biz"), aesKey));
            JSONObject reply = handlers.get(endpoint).apply(biz);
            String clientPub = biz.containsKey("exp") ? biz.get("exp") + ":" + biz.get("mod") : session.clientPub();
            String rs2 = RandomNum.genRandomNum(4);
            return rs2 + new Dec_Enc().Encode(seal(reply, clientPub, RandomChar.getRandomString(16)), keys.get(i) + rs2);
        }
        throw new IllegalStateException("no session key opens this request (security.do first)");
    }

    /** The outer JSON: for OK/BINDED/FORMATING status, sk (aesKey under the client's key) and biz (the reply under aesKey); else the reply itself. */
    private static String seal(JSONObject reply, String clientPub, String aesKey) throws Exception {
        String status = reply.getString("status");
        if (!status.equals("OK") && !status.equals("BINDED") && !status.equals("FORMATING")) {
            return reply.toJSONString();
        }
        String[] pub = clientPub.split(":");
        RSAUtil rsa = new RSAUtil();
        RSAPublicKey key = rsa.getRSAPublicKey(new BigInteger(pub[1], 16), new BigInteger(pub[0], 16));
        JSONObject outer = Cloud.reply(status);
        outer.put("sk", Base64.getEncoder().encodeToString(rsa.encrypt(key, aesKey.getBytes(StandardCharsets.UTF_8))));
        outer.put("biz", AES.Encrypt(reply.toJSONString(), aesKey));
        return outer.toJSONString();
    }

    /** "k:v&k:v" as ServiceApI.mapToString joins it; a value may hold ':'. */
    static Map<String, String> fields(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int i = pair.indexOf(':');
            if (i > 0) {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return map;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] b ? b : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
