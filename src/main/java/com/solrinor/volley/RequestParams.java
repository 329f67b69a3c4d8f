package com.solrinor.volley;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Form fields of a Volley POST, sent url-encoded (UTF-8).
 */
public class RequestParams {

    private final List<NameValuePair> params = new ArrayList<NameValuePair>();

    public void put(String key, String value) {
        params.add(new BasicNameValuePair(key, value));
    }

    public HttpEntity getEntity() {
        return new UrlEncodedFormEntity(params, StandardCharsets.UTF_8);
    }
}
