package com.solrinor.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET with the parameters url-encoded in the query string.
 */
public class GetBuilder extends OkHttpRequestBuilder {

    public GetBuilder() {
        super("GET");
    }

    @Override
    public Request build() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return new Request.Builder().url(b.build()).get().build();
    }
}
