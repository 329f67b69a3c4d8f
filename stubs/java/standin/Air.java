package standin;

/**
 * Stand-in for the air between the phone and a camera in pairing mode: the stand-ins of the
 * vendor's sound-wave encoder (VoiseStruct) and SmartLink sender (native smartstruct) hand it what
 * the phone sends, and the camera stand-in, if one listens, hears the bind code in it.
 */
public final class Air {

    /** A camera that hears bind codes. */
    public interface Ear {
        void hear(String code);
    }

    private static volatile Ear ear;

    private Air() {
    }

    public static void listen(Ear camera) {
        ear = camera;
    }

    /** A sound wave that carries code (the number the app polls with). */
    public static void soundWave(short code) {
        send(String.valueOf(code));
    }

    /** A SmartLink broadcast of "ssid\1password\1code" followed by a one-character flag. */
    public static void smartLink(String data) {
        int i = data.lastIndexOf('\1');
        if (i >= 0 && data.length() > i + 1) {
            send(data.substring(i + 1, data.length() - 1));
        }
    }

    public static void send(String code) {
        Ear e = ear;
        if (e != null) {
            e.hear(code);
        }
    }
}
