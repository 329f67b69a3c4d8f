package standin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import standin.cloud.CloudServer;
import standin.device.DeviceServer;
import standin.device.PairingCamera;

/**
 * Starts the stand-ins of the vendor's servers (the cloud and the cameras) on this machine.
 * Settings come from system properties, else stubs/server/standin.properties, else the defaults
 * here; each is put back as a system property so that the app (BaseApplication) reads the same.
 */
public final class Standins {

    private static final String FILE = "stubs/server/standin.properties";
    private static boolean started;

    private Standins() {
    }

    public static synchronized void start() {
        MediaProvider.install(); // the phone's media store, for each app the host starts
        if (started) {
            return;
        }
        Properties defaults = new Properties();
        defaults.setProperty("cloud.url", "http://127.0.0.1:8090/");
        defaults.setProperty("picture.url", "http://127.0.0.1:8090/");
        defaults.setProperty("device.host", "127.0.0.1");
        defaults.setProperty("device.port", "10088");
        defaults.setProperty("device.dowhat", "5");
        Properties file = new Properties(defaults);
        try (InputStream in = Files.exists(Path.of(FILE)) ? new FileInputStream(FILE)
                : Standins.class.getResourceAsStream("/standin.properties")) {
            if (in != null) {
                file.load(in);
            }
        } catch (Exception e) {
            System.out.println("[standin] " + FILE + " unreadable, defaults used: " + e);
        }
        for (String name : defaults.stringPropertyNames()) {
            System.setProperty(name, System.getProperty(name, file.getProperty(name)));
        }
        CloudServer.start(System.getProperty("cloud.url"));
        // The device stand-in starts here: device.host / device.port.
        PairingCamera.start();
        DeviceServer.start(System.getProperty("device.host"), Integer.getInteger("device.port"));
        started = true;
    }

    /** Starts the stand-ins if need be and puts them back to their seed data. */
    public static synchronized void reset() {
        start();
        CloudServer.reset();
        PairingCamera.reset();
        PairingCamera.networks(Map.of());
        DeviceServer.reset();
    }
}
