package standin;

/**
 * Stand-in for the air between the phone and a camera in pairing mode: the stand-ins of the
 * vendor's sound-wave encoder (VoiseStruct) and SmartLink sender (native smartstruct) hand it what
 * the phone sends, and the camera stand-in, if one listens, hears the Wi-Fi name, password and
 * bind code in it.
 */
public final class Air {

    /** A camera that hears a network's name and password, and the bind code. */
    public interface Ear {
        void hear(String ssid, String password, String code);
    }

    private static volatile Ear ear;

    private Air() {
    }

    public static void listen(Ear camera) {
        ear = camera;
    }

    /**
     * A sound wave of the encoder's payload: ssid length, ssid, password length, password, code
     * (the number the app polls with, high byte first), ...
     */
    public static void soundWave(byte[] payload) {
        int s = payload[0] & 0xff, p = payload[s + 1] & 0xff;
        send(new String(payload, 1, s), new String(payload, s + 2, p),
                String.valueOf((short) ((payload[s + p + 2] & 0xff) << 8 | payload[s + p + 3] & 0xff)));
    }

    /** A SmartLink broadcast of "ssid\1password\1code" followed by a one-character flag. */
    public static void smartLink(String data) {
        int i = data.indexOf('\1'), j = data.lastIndexOf('\1');
        if (i < j && data.length() > j + 1) {
            send(data.substring(0, i), data.substring(i + 1, j), data.substring(j + 1, data.length() - 1));
        }
    }

    public static void send(String ssid, String password, String code) {
        Ear e = ear;
        if (e != null) {
            e.hear(ssid, password, code);
        }
    }
}
