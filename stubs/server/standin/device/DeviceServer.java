package standin.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrinor.utils.Dec_Enc;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.cloud.CloudServer;

/**
 * Stand-in of the cameras and of the vendor's relay in front of them: a TCP server on
 * device.host:device.port that speaks the app's device packets. It answers "connect" with its
 * video parameters, streams a small raw picture (opcode 70) and, while listened to, sound (90), and
 * takes the control commands. Asked for playback (video-playback 1 or 2) it sends the AV index of
 * the day (51) and plays its recordings (see Recordings) from the requested point, with jump and
 * pause; asked for "down-alarmvideo" it sends the alarm clip's file in chunks (110). Each camera
 * sid keeps one state.
 */
public class DeviceServer {

    /** The state of one camera. */
    public static class Device {
        /** The bit rate it streams at; resetBitRate sets it, deviceState reports it. */
        public volatile int bitRate = 480000;
        /** Pan and tilt steps from the home position (turn commands). */
        public volatile int pan, tilt;
        /** "running" while the app listens (it sends sound then), else "pause". */
        public volatile String audio = "pause";
        /** True between turnStart and turnEnd. */
        public volatile boolean turning;
        /** The link-type of the last connect (the path the app took: 2 LAN, 5 relay...). */
        public volatile String linkType;
        /** Bytes of talk sound received from the app. */
        public volatile int talkBytes;
        /** The control commands received, keep-alives left out. */
        public final List<String> commands = new CopyOnWriteArrayList<>();
        /** In playback: the point played now, the start and end of the part played, and whether it is paused. */
        public volatile LocalDateTime position, clipStart, clipEnd;
        public volatile boolean paused;
        /** The point of the last jump. */
        public volatile int point = -1;
        /** Bytes of alarm clips sent. */
        public volatile int sentBytes;
    }

    static final int WIDTH = 640, HEIGHT = 360, GAP = 100, COLS = 16, ROWS = 9;
    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();
    private static final Set<Socket> LINKS = ConcurrentHashMap.newKeySet();

    /** The state of camera sid (a fresh one on first use). */
    public static Device device(String sid) {
        return DEVICES.computeIfAbsent(sid, s -> new Device());
    }

    /** Drops every link and every camera's state. */
    public static void reset() {
        for (Socket s : LINKS) {
            close(s);
        }
        DEVICES.clear();
    }

    /** Listens on host:port; each link is served on its own daemon thread. */
    public static void start(String host, int port) {
        try {
            ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(host));
            daemon(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        LINKS.add(s);
                        daemon(() -> new Link(s).serve());
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            System.out.println("[device] stand-in listening at " + host + ":" + port);
        } catch (BindException e) {
            System.out.println("[device] port " + port + " busy: a stand-in already serves it");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private static void close(Socket s) {
        LINKS.remove(s);
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /** One app link: its packets in, the replies and the stream out. */
    static class Link {
        private final Socket socket;
        private OutputStream out;
        private String key, sid, protocol = "v2.0";
        private Device device;
        private boolean streaming, playback, alarmClip;

        Link(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                out = socket.getOutputStream();
                for (int op; (op = in.read()) >= 0; ) {
                    if (op == 50) {
                        byte[] head = in.readNBytes(7);
                        byte[] body = in.readNBytes(le16(head, 0));
                        JSONObject json = open(body, new String(head, 2, 4, StandardCharsets.US_ASCII));
                        if (json != null) {
                            handle(json);
                        }
                    } else if (op == 90 || op == 91) {
                        int len = le16(in.readNBytes(10), 0);
                        in.readNBytes(len);
                        if (device != null) {
                            if (device.talkBytes == 0) {
                                System.out.println("[device] " + sid + " hears talk sound");
                            }
                            device.talkBytes += len;
                        }
                    }
                }
            } catch (IOException ignored) {
            } finally {
                close(socket);
            }
        }

        /** The JSON of a signalling body: Decode(body, des_key + mkey), the key one the cloud handed out. */
        private JSONObject open(byte[] body, String mkey) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            List<String> keys = new CopyOnWriteArrayList<>(CloudServer.keys());
            if (key != null) {
                keys.add(0, key);
            }
            for (String k : keys) {
                try {
                    JSONObject json = JSON.parseObject(new Dec_Enc().Decode(text, k + mkey));
                    if (json != null && json.containsKey("type")) {
                        key = k;
                        return json;
                    }
                } catch (RuntimeException wrongKey) {
                    // next key
                }
            }
            System.out.println("[device] a packet no session key opens");
            return null;
        }

        private void handle(JSONObject json) throws IOException {
            String type = json.getString("type");
            if (type.equals("down-alarmvideo")) {
                sid = json.getString("sid");
                device = device(sid);
                daemon(() -> download(json.getString("alarmvideo")));
            } else if (type.equals("connect")) {
                sid = json.getString("sid");
                device = device(sid);
                device.linkType = json.getString("link-type");
                System.out.println("[device] " + sid + " connected, link-type " + device.linkType);
                protocol = json.getString("protocol") == null ? protocol : json.getString("protocol");
                JSONObject r = new JSONObject(true);
                r.put("type", "connect");
                r.put("sps", Base64.getEncoder().encodeToString(new byte[]{0x67, 0x42, 0, 0x1e}));
                r.put("pps", Base64.getEncoder().encodeToString(new byte[]{0x68, (byte) 0xce, 0x3c, (byte) 0x80}));
                r.put("width", WIDTH);
                r.put("height", HEIGHT);
                r.put("timeGap", GAP);
                r.put("audioType", "pcm");
                r.put("audioSample", 8000);
                r.put("audioChannel", 1);
                String play = json.getString("video-playback");
                LocalDateTime[] clip = "1".equals(play) || "2".equals(play) ? Recordings.clip(sid, play, json.getString("request-date")) : null;
                playback = clip != null;
                alarmClip = "2".equals(play);
                if (playback) {
                    device.clipStart = device.position = clip[0];
                    device.clipEnd = clip[1];
                    device.paused = false;
                    r.put("audioType", "aac");
                    System.out.println("[device] " + sid + " plays " + clip[0] + " to " + clip[1]);
                }
                r.put("video-playback", playback ? 1 : 0);
                r.put("playbackGap", playback ? (int) java.time.Duration.between(clip[0], clip[1]).getSeconds() : 0);
                r.put("playback-initTime", playback ? clip[0].format(Recordings.STAMP) : "");
                r.put("bitRate", device.bitRate);
                r.put("videoType", "h264");
                r.put("protocol", protocol);
                send(signal(r));
                if (playback) {
                    byte[] body = Recordings.index(sid, device.position.toLocalDate());
                    byte[] p = new byte[12 + body.length];
                    p[0] = 51;
                    le(p, 1, body.length, 2);
                    System.arraycopy(body, 0, p, 12, body.length);
                    send(p);
                }
            } else if (type.equals("startup") && device != null && !streaming) {
                streaming = true;
                daemon(this::stream);
            } else if (type.equals("control") && device != null) {
                control(json.getString("cmd"), json);
            }
        }

        private void control(String cmd, JSONObject json) throws IOException {
            if (!json.containsKey("control_number")) {
                device.commands.add(cmd);
                System.out.println("[device] " + sid + " got " + cmd + (json.containsKey("bitRate") ? " " + json.getString("bitRate") : "")
                        + (json.containsKey("point") ? " " + json.getString("point") : ""));
            }
            switch (cmd) {
                case "close":
                    close(socket);
                    break;
                case "jump": // v4.0 devices count the point from midnight, older ones from the start of the part played
                    LocalDateTime from = protocol.equals("v4.0") ? device.clipStart.toLocalDate().atStartOfDay() : device.clipStart;
                    device.point = json.getIntValue("point");
                    LocalDateTime to = from.plusSeconds(device.point);
                    LocalDateTime[] part = alarmClip ? null : Recordings.clip(sid, "1", to.format(Recordings.STAMP));
                    device.position = part == null ? to : part[0]; // a point between recordings plays the next one
                    device.clipEnd = part == null ? device.clipEnd : part[1];
                    break;
                case "playback-pause":
                case "playback-play":
                    device.paused = cmd.equals("playback-pause");
                    break;
                case "running":
                case "pause":
                    device.audio = cmd;
                    break;
                case "resetBitRate":
                    device.bitRate = json.getIntValue("bitRate");
                    JSONObject state = new JSONObject(true);
                    state.put("type", "control");
                    state.put("cmd", "deviceState");
                    state.put("bitRate", device.bitRate);
                    send(signal(state));
                    break;
                case "turnStart":
                case "turnEnd":
                    device.turning = cmd.equals("turnStart");
                    break;
                default:
                    if (cmd.startsWith("turn")) {
                        String way = cmd.substring(4).replace("ing", "");
                        device.pan += way.equals("Left") ? -1 : way.equals("Right") ? 1 : 0;
                        device.tilt += way.equals("Up") ? -1 : way.equals("Down") ? 1 : 0;
                    }
            }
        }

        /** The picture every GAP ms, and 200 ms of sound every other frame while listened to. */
        private void stream() {
            try {
                for (int frame = 1; !socket.isClosed(); frame++) {
                    Thread.sleep(GAP);
                    if (playback && (device.paused || !device.position.isBefore(device.clipEnd))) {
                        continue;
                    }
                    send(video(frame));
                    if (frame % 2 == 0 && "running".equals(device.audio)) {
                        send(sound(frame));
                    }
                    if (playback) {
                        device.position = device.position.plusNanos(GAP * 1000000L);
                    }
                }
            } catch (IOException | InterruptedException e) {
                close(socket);
            }
        }

        /**
         * A whole frame in one packet: "RAWP", columns, rows, RGB cells; the colour tells the bit
         * rate (green HD, blue SD, grey smooth) and a yellow cell the pan/tilt position.
         */
        private byte[] video(int frame) {
            int bg = device.bitRate >= 1200000 ? 0x2E7D32 : device.bitRate >= 480000 ? 0x1565C0 : 0x607D8B;
            int mx = Math.floorMod(COLS / 2 + device.pan, COLS), my = Math.floorMod(ROWS / 2 + device.tilt, ROWS);
            byte[] p = new byte[25 + 6 + COLS * ROWS * 3];
            int len = p.length - 25;
            p[0] = 70;
            le(p, 1, len, 2);
            p[3] = 1 << 2; // one packet, I-frame
            le(p, 5, frame, 4);
            le(p, 9, frame, 4);
            le(p, 13, playback ? msOfDay() : GAP, 4);
            le(p, 17, 1, 2);
            System.arraycopy("RAWP".getBytes(StandardCharsets.US_ASCII), 0, p, 25, 4);
            p[29] = COLS;
            p[30] = ROWS;
            for (int i = 0; i < COLS * ROWS; i++) {
                int c = i == my * COLS + mx ? 0xFFD600 : bg;
                p[31 + 3 * i] = (byte) (c >> 16);
                p[32 + 3 * i] = (byte) (c >> 8);
                p[33 + 3 * i] = (byte) c;
            }
            return p;
        }

        /** Ten silent 20-byte sound frames; in playback one AAC frame (91) stamped with the point played. */
        private byte[] sound(int frame) {
            byte[] p = new byte[11 + 200];
            p[0] = (byte) (playback ? 91 : 90);
            le(p, 1, 200, 2);
            le(p, 3, frame / 2, 4);
            le(p, 7, playback ? msOfDay() : frame * GAP, 4);
            return p;
        }

        private int msOfDay() {
            return (int) (device.position.toLocalTime().toNanoOfDay() / 1000000L);
        }

        /** The alarm clip's file: its length (50), then chunks of 1400 bytes (110), the last flagged 1; closes if there is none. */
        private void download(String alarmvideo) {
            try {
                byte[] file = Recordings.file(sid, alarmvideo);
                if (file == null) {
                    System.out.println("[device] " + sid + " holds no alarm clip " + alarmvideo);
                    close(socket);
                    return;
                }
                JSONObject r = new JSONObject(true);
                r.put("type", "down-alarmvideo");
                r.put("sid", sid);
                r.put("file-length", String.valueOf(file.length));
                send(signal(r));
                for (int off = 0, index = 0; off < file.length; off += 1400, index++) {
                    int len = Math.min(1400, file.length - off);
                    byte[] p = new byte[8 + len];
                    p[0] = 110;
                    le(p, 1, len, 2);
                    le(p, 3, index, 4);
                    p[7] = (byte) (off + len == file.length ? 1 : 0);
                    System.arraycopy(file, off, p, 8, len);
                    send(p);
                    device.sentBytes += len;
                    Thread.sleep(80);
                }
                System.out.println("[device] " + sid + " sent alarm clip " + alarmvideo + ", " + file.length + " bytes");
            } catch (IOException | InterruptedException e) {
                close(socket);
            }
        }

        /** A signalling packet: 50, length, mkey, 0, Encode(json, key + mkey). */
        private byte[] signal(JSONObject json) {
            String mkey = String.format("%04d", new Random().nextInt(10000));
            byte[] body = new Dec_Enc().Encode(json.toJSONString(), key + mkey).getBytes(StandardCharsets.UTF_8);
            byte[] p = new byte[8 + body.length];
            p[0] = 50;
            le(p, 1, body.length, 2);
            System.arraycopy(mkey.getBytes(StandardCharsets.US_ASCII), 0, p, 3, 4);
            System.arraycopy(body, 0, p, 8, body.length);
            return p;
        }

        private void send(byte[] packet) throws IOException {
            synchronized (this) {
                out.write(packet);
                out.flush();
            }
        }
    }

    static int le16(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8;
    }

    static void le(byte[] b, int off, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            b[off + i] = (byte) (value >> (8 * i));
        }
    }
}
