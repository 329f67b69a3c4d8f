package com.solrinor.utils;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Synchronous GET of a URL, gzip replies unpacked (OkHttp does it); "" on any failure.
 */
public class UrlParseHelper {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static String parseUrlForGzip(Context context, String url) {
        try {
            Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            try {
                return response.isSuccessful() ? response.body().string() : "";
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return "";
        }
    }
}
