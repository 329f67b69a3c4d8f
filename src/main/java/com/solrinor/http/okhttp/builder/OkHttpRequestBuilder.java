package com.solrinor.http.okhttp.builder;

import android.app.Activity;

import com.solrinor.http.okhttp.OkHttpClientTools;
import com.solrinor.http.okhttp.response.RequestListener;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Builds one request (URL, parameters, tag) and hands it to {@link OkHttpClientTools}. The
 * parameters go in a url-encoded form body; {@link GetBuilder} puts them in the query.
 */
public class OkHttpRequestBuilder {

    private final String method;
    protected String url;
    protected Object tag;
    protected Map<String, String> params;

    public OkHttpRequestBuilder(String method) {
        this.method = method;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public OkHttpRequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /** Replies always come back on the main thread, so the caller's Activity is not needed. */
    public OkHttpRequestBuilder activity(Activity activity) {
        return this;
    }

    public Request build() {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
        }
        return new Request.Builder().url(url).method(method, body.build()).build();
    }

    public void enqueue(RequestListener listener) {
        OkHttpClientTools.getInstance().enqueue(this, url, tag, listener);
    }
}
