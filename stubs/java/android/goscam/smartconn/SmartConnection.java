package android.goscam.smartconn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the vendor SmartConnection SDK that sends Wi-Fi settings to cameras over the air.
 * No camera can answer it here, so a started run ends with onSmartConnnectionTimeout after its
 * timeout (in seconds) unless stop() ends it first.
 */
public class SmartConnection {

    public static final SmartConnection api = new SmartConnection();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SmartConfig config;
    private Runnable timeout;

    public interface SmartConnectionCallback {
        void onSmartConnnectionMatched(String p2pUid, boolean completed, long costInMillSec);

        void onSmartConnnectionTimeout(String mac);
    }

    public SmartConfig getConfig() {
        return config;
    }

    public void config(SmartConfig config) {
        this.config = config;
    }

    public synchronized void start(Context context, final String uid, int timeoutSec,
                                   final SmartConnectionCallback callback) {
        stop();
        timeout = new Runnable() {
            @Override
            public void run() {
                callback.onSmartConnnectionTimeout(uid);
            }
        };
        handler.postDelayed(timeout, timeoutSec * 1000L);
    }

    public synchronized void stop() {
        if (timeout != null) {
            handler.removeCallbacks(timeout);
            timeout = null;
        }
    }

    public void release() {
        stop();
        config = null;
    }
}
