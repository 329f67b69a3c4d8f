package com.solrinor.http.okhttp.response;

/**
 * Reply of a cloud call, delivered on the main thread. url is the URL as the caller gave it;
 * result is the decrypted reply and status its "status" field. code is -1 for a transport
 * failure, -2 for a reply that does not decode.
 */
public interface RequestListener {

    void requestSuccess(String url, String result, String status, Object tag);

    void requestFail(String url, String result, int code, String msg);
}
