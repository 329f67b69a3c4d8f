package com.solrinor.http.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.solrinor.bean.UserInfoBean;
import com.solrinor.constants.HttpConstants;
import com.solrinor.http.ServiceApI;
import com.solrinor.http.okhttp.builder.GetBuilder;
import com.solrinor.http.okhttp.builder.OkHttpRequestBuilder;
import com.solrinor.http.okhttp.response.RequestListener;
import com.solrinor.utils.AES;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.SpUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * OkHttp transport of the cloud calls. A reply is "salt + Dec_Enc(json)": the salt is 4 chars
 * (key = des_key + salt), or 8 for security.do (key = salt). For OK, BINDED and FORMATING the
 * result is biz, AES-decrypted with the key that sk carries (RSA with the client key); otherwise
 * it is the outer JSON. The security.do reply brings des_key and the server public key, which
 * are stored. Listeners are called on the main thread.
 */
public class OkHttpClientTools {

    private static final String TAG = "OkHttpClientTools";
    private static OkHttpClientTools instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpClientTools getInstance() {
        if (instance == null) {
            instance = new OkHttpClientTools();
        }
        return instance;
    }

    public GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder("POST");
    }

    public OkHttpRequestBuilder put() {
        return new OkHttpRequestBuilder("PUT");
    }

    public OkHttpRequestBuilder delete() {
        return new OkHttpRequestBuilder("DELETE");
    }

    public void enqueue(OkHttpRequestBuilder builder, final String url, final Object tag, final RequestListener listener) {
        try {
            client.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(listener, url, -1, String.valueOf(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String body;
                    try {
                        body = response.body().string();
                    } catch (IOException e) {
                        fail(listener, url, -1, String.valueOf(e.getMessage()));
                        return;
                    } finally {
                        response.close();
                    }
                    if (!response.isSuccessful()) {
                        fail(listener, url, -1, "HTTP " + response.code());
                        return;
                    }
                    final String[] reply;
                    try {
                        reply = decode(url, body);
                    } catch (Exception e) {
                        Log.e(TAG, "reply of " + url + " does not decode", e);
                        fail(listener, url, -2, "bad reply");
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.requestSuccess(url, reply[1], reply[0], tag);
                        }
                    });
                }
            });
        } catch (Exception e) {
            fail(listener, url, -1, String.valueOf(e.getMessage()));
        }
    }

    private void fail(final RequestListener listener, final String url, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.requestFail(url, "", code, msg);
            }
        });
    }

    /** Returns {status, result}. */
    private static String[] decode(String url, String body) throws Exception {
        boolean security = url.equals(HttpConstants.Paths.security);
        int saltLength = security ? 8 : 4;
        String salt = body.substring(0, saltLength);
        String key = security ? salt : UserInfoBean.getInfoBean().getKey() + salt;
        String outer = new Dec_Enc().Decode(body.substring(saltLength), key);
        JSONObject json = new JSONObject(outer);
        String status = json.optString("status");
        if (!status.equals("OK") && !status.equals("BINDED") && !status.equals("FORMATING")) {
            return new String[]{status, outer};
        }
        String aesKey = new String(ServiceApI.rsa.decrypt(ServiceApI.priKey,
                Base64.decode(json.getString("sk"), Base64.DEFAULT)), "UTF-8");
        String result = AES.Decrypt(json.getString("biz"), aesKey);
        if (security) {
            JSONObject server = new JSONObject(result).getJSONObject("serverBean");
            String[] pub = AES.Decrypt(server.getString("pubKey"), aesKey).split(":");
            SpUtil.putShareData("expServerPub", pub[0]);
            SpUtil.putShareData("modServerPub", pub[1]);
            UserInfoBean.getInstance().setKey(server.getString("keyValue"));
        }
        return new String[]{status, result};
    }
}
