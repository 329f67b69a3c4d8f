package android.goscam.smartconn;

/**
 * Stand-in for the vendor SmartConnection SDK's settings: the Wi-Fi name and password, the bind
 * code and the user that a matching camera receives; build() packs them into one payload.
 */
public class SmartConfig {

    public String code;
    public String ssid;
    public String pwd;
    public String usr;
    String payload;

    public void build() {
        payload = ssid + '\u0001' + pwd + '\u0001' + code + '\u0001' + usr;
    }
}
