/*
 * Builds Volley requests for GET, form POST and JSON POST calls, queues them on one static queue
 * with a timeout and retry policy, and turns each raw response into decoded text for a
 * RequestListener. init must run before any request is added or cancelled, because addRequest and
 * cancelAll both use the queue it creates. Success bytes pass through responseListener, which
 * strips a key prefix, decodes the rest and may decrypt a "biz" field with an AES key recovered by
 * RSA from "sk". The security path also stores a new user key. Transport errors go through
 * responseError and are reported with code -1.
 */
package com.solrinor.volley;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.camera.BaseApplication;
import com.solrinor.bean.SolrinorJsonBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.constants.HttpConstants;
import com.solrinor.log.Log;
import com.solrinor.utils.AES;
import com.solrinor.utils.Dec_Enc;
import com.solrinor.utils.HttpRequestHelper;
import com.solrinor.utils.SpUtil;
import com.solrinor.utils.TLog;
import com.solrinor.http.okhttp.response.RequestListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class RequestManager {
    /**
     * Shared by every caller and null until init runs, so adding or cancelling a request before
     * init fails at the queue call.
     */
    public static RequestQueue mRequestQueue;
    private static final String TAG = "RequestManager";
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static RequestManager instance;

    private RequestManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Each call replaces the queue; requests already added to an earlier queue stay on that
        // one.
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public void get(Activity context, Object tag, String url,final int requestCode, RequestListener resultListener) {
        // A null body makes ByteArrayRequest fall back to super.getBody(); addRequest applies 8000
        // ms and 3 retries.
        ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.GET, url, null,
                responseListener(context, resultListener, url, tag, requestCode),
                responseError(url, resultListener));

        addRequest(byteArrayRequest, tag);
    }

    public void postJson(Activity context, Object tag, String url, Object object,final int requestCode, RequestListener resultListener) {
        // JsonRequest serializes the object to JSON and sends it as application/json.
        JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, url, object,
                responseListener(context, resultListener, url, tag, requestCode),
                responseError(url, resultListener));

        addRequest(jsonRequest, tag);
    }

    public void post(Activity context, Object tag, String url, RequestParams
            postObject, RequestListener resultListener) {
        // This overload always passes requestCode 0 to the listener, so its callers cannot tell
        // calls apart by code.
        ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.POST, url,
                postObject,
                responseListener(context, resultListener, url, tag, 0), responseError(url, resultListener));

        addRequest(byteArrayRequest, tag);
    }

    public void post(Activity context, Object tag, String url, RequestParams
            postObject, Object requestCode,RequestListener resultListener) {
        ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.POST, url,
                postObject,
                responseListener(context, resultListener, url, tag, requestCode), responseError(url, resultListener));

        addRequest(byteArrayRequest, tag);
    }

    /**
     * Yields requestSuccess with the decoded text and status, or requestFail with code -2.
     */
    protected Response.Listener<byte[]> responseListener(final Activity context, final
    RequestListener listener, final String url, final
                                                         Object tag, final Object requestCode) {
        return new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                String responseStr = null;
                try {
                    responseStr = new String(response, "UTF-8");
                    TLog.json(responseStr);

                    String postResult = null;
                    String status = "";
                    String postOldResult = responseStr;
                    // For any path but security the decoding key is the stored user key plus the
                    // first four response characters; with key "abc" and a response starting
                    // "WXYZ", the key is "abcWXYZ" and only the text after "WXYZ" is decoded. A
                    // response shorter than four characters fails with -2.
                    if (!url.equals(HttpConstants.Paths.security)) {
                        String myKey = UserInfoBean.getInfoBean().getKey();

                        Log.e("网络请求","网络请求-->"+postOldResult);

                        if (responseStr.length() < 4) {
                            listener.requestFail(url, "", -2, "编码异常");
                            return;
                        }
                        // 前4个字符与用户密钥拼接后作为解码密钥
                        String prefix = responseStr.substring(0, 4);
                        responseStr = responseStr.substring(4,
                                responseStr.length());
                        Dec_Enc dec = new Dec_Enc();
                        postResult = dec.Decode(responseStr, myKey + prefix);

                        int hprintLen = 1000;
                        int n = postResult.length() / hprintLen;

                        for (int i = 0; i <= n; i++)
                        {
                            int num = (i + 1) * hprintLen;
                            if (num > postResult.length()) {
                                num = postResult.length();
                            }
                        }

                        // The AES key is the RSA decryption, with the helper's private key, of the
                        // Base64 "sk" field. Only status OK, BINDED or FORMATING replaces
                        // postResult with the decrypted "biz"; any other status delivers the
                        // decoded JSON as it is.
                        try {
                            JSONObject json = new JSONObject(postResult);
                            status = json.optString("status");
                            String biz = json.optString("biz");
                            String sk = json.optString("sk");
                            String des_key = new String(HttpRequestHelper.rsa.decrypt(HttpRequestHelper
                                    .priKey, Base64.decode(sk, Base64.DEFAULT)));

                            if (status.equals("OK") || status.equals
                                    ("BINDED") || status.equals("FORMATING")) {
                                postResult = AES.Decrypt(biz, des_key);

                                TLog.e("解密后的返回数据->" + postResult);
                            }
                        } catch (Exception e) {
                            // 解析或解密失败时返回解码后的数据
                        }
                    } else {
                        // Set before the try so that any failure below, including a response
                        // shorter than eight characters, still delivers the raw response text.
                        postResult = responseStr;
                        try {
                            // 前8个字符即为解码密钥
                            String prefix = responseStr.substring(0, 8);
                            // Here the first eight characters alone are the decoding key, so this
                            // path needs no stored user key.
                            postResult = new Dec_Enc().Decode(responseStr.substring(8, responseStr.length()), prefix);
                            Log.e(TAG, "解密后的JSON->" + postResult);
                            JSONObject json = new JSONObject(postResult);
                            status = json.optString("status");
                            String biz = json.optString("biz");
                            String sk = json.optString("sk");
                            String des_key = new String(HttpRequestHelper.rsa.decrypt(HttpRequestHelper.priKey, Base64.decode(sk, Base64.DEFAULT)));
                            postResult = AES.Decrypt(biz, des_key);
                            // The decrypted biz is parsed into a bean whose key value becomes the
                            // new user key.
                            SolrinorJsonBean bean = JSON.parseObject(postResult, SolrinorJsonBean.class);
                            String newKey = bean.getServerBean().getKeyValue();

                            // The public key is decrypted with the same AES key and split at ':';
                            // only the first two parts are stored, so "a:b:c" keeps "a" and "b".
                            String pubKey = AES.Decrypt(bean.getServerBean().getPubKey(), des_key);
                            if(pubKey!=null&&pubKey.contains(":")){
                                String expServerPub = pubKey.split(":")[0];
                                String modServerPub = pubKey.split(":")[1];
                                SpUtil.putShareData("expServerPub",expServerPub);
                                SpUtil.putShareData("modServerPub",modServerPub);
                            }
                            Log.e(TAG,"pubKey->"+pubKey);
                            // Saved under "des_key" in shared data and set on UserInfoBean.
                            SpUtil.putShareData("des_key", newKey);
                            UserInfoBean.getInstance().setKey(newKey);
                            TLog.e("解密后的返回数据->" + postResult);
                        } catch (Exception e) {
                            Log.e(TAG,"业务服务器返回数据解码报错！！！！！！！！！");

                        }

                    }

                    // Reached on both paths even when decryption failed; status stays "" if it was
                    // never read.
                    listener.requestSuccess(url, postResult, status, requestCode);
                    return;
                } catch (UnsupportedEncodingException e) {
                }

                // Only reached when converting the bytes as UTF-8 throws
                // UnsupportedEncodingException.
                listener.requestFail(url, "", -2, "编码异常");
            }
        };
    }

    /**
     * 服务器请求错误监听
     */
    protected Response.ErrorListener responseError(final String url, final RequestListener
            listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Code -1 marks transport errors, apart from the -2 used for decoding failures.
                String errmsg = VolleyErrorHelper.getMessage(error, BaseApplication
                        .getInstance());
                listener.requestFail(url, "", -1, errmsg);
            }
        };
    }

    /**
     * 添加Request ，默认超时时间8000，重复次数3
     *
     * @param request
     * @param tag
     */
    public static void addRequest(Request<?> request, Object tag) {
        // With 3 retries a request gets up to four attempts of 8000 ms each.
        addRequest(request, tag, 8000, 3);
    }

    /**
     * 添加请求只执行一次，超时时间9000
     *
     * @param request
     * @param tag
     */
    public static void addOnceRequest(Request<?> request, Object tag) {
        // A retry count of 1 allows one retry after the first attempt, each waiting up to 9000 ms.
        addRequest(request, tag, 9000, 1);
    }

    /**
     * 添加请求只执行一次
     *
     * @param request
     * @param tag
     * @param time    超时时长
     */
    public static void addOnceRequest(Request<?> request, Object tag, int time) {
        addRequest(request, tag, time, 1);
    }

    /**
     * 添加Request，指定超时时长和重试次数
     *
     * @param request
     * @param tag
     * @param time    超时时长
     * @param num     出错重复次数
     */
    public static void addRequest(Request<?> request, Object tag, int time, int num) {
        // Requests added with a null tag carry none, so cancelAll with a tag never reaches them.
        if (tag != null) {
            request.setTag(tag);
        }
        // A backoff multiplier of 1.0 keeps the timeout the same on every retry instead of growing
        // it.
        request.setRetryPolicy(new DefaultRetryPolicy(
                time, //超时时间, 单位毫秒
                num,//最大重试次数
                1.0f
        ));
        mRequestQueue.add(request);
    }

    /**
     * 取消该tag下的所有请求
     *
     * @param tag
     */
    public void cancelAll(Object tag) {
        // Volley skips delivery for cancelled requests, so their listeners receive neither success
        // nor error.
        mRequestQueue.cancelAll(tag);
    }
}
