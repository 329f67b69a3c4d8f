package com.solrinor.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solrinor.utils.JsonUtils;
import com.solrinor.utils.TLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

class JsonRequest extends Request<byte[]> {

    private static String ENCODING = "UTF-8";
    private HttpEntity httpEntity = null;
    private final Response.Listener<byte[]> mListener;

    /**
     * Creates a new request with the given method (one of the values from {@link Method}),
     * URL, JSON body and listeners.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the data at
     * @param object        object serialized to JSON as the request body
     * @param listener      listener that receives the raw response bytes
     * @param errorListener Error listener, or null to ignore errors
     */
    public JsonRequest(int method, String url, Object object, Response.Listener<byte[]> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        try {
            StringEntity stringEntity = new StringEntity(JsonUtils.toJson(object), ENCODING);
            httpEntity = stringEntity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        TLog.d("request:" + url + "\t" + JsonUtils.toJson(object));
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        if (httpEntity != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                httpEntity.writeTo(stream);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            body = stream.toByteArray();
        } else {
            body = super.getBody();
        }

        return body;
    }


    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }
}
