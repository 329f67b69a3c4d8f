package com.solrinor.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solrinor.utils.TLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

class ByteArrayRequest extends Request<byte[]> {

    private Object mPostBody = null;
    private HttpEntity httpEntity = null;
    private final Response.Listener<byte[]> mListener;

    /**
     * Creates a new request with the given method (one of the values from {@link Method}),
     * URL, post body and listeners.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the data at
     * @param postObject    body to send: a {@link RequestParams}, a Map of params or a String
     * @param listener      listener that receives the raw response bytes
     * @param errorListener Error listener, or null to ignore errors
     */
    public ByteArrayRequest(int method, String url, Object postObject, Response.Listener<byte[]>
            listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mPostBody = postObject;
        mListener = listener;
        if (mPostBody != null && mPostBody instanceof RequestParams) {
            httpEntity = ((RequestParams) mPostBody).getEntity();
        }
        TLog.e("\tUrl:\t" + url + "\t\n\t" + String.valueOf(mPostBody));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = null;
        if (httpEntity == null) {
            if (mPostBody != null && mPostBody instanceof Map) {
            /* Add the param request */
                map = (Map<String, String>) mPostBody;
            }
        }
        return map;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        return headers;
    }

    @Override
    public String getBodyContentType() {
        String contentType = null;
        if (httpEntity != null) {
            Header header = httpEntity.getContentType();
            contentType = header.getValue();
        }
        return contentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        if (mPostBody != null && mPostBody instanceof String) {
            String postStr = (String) mPostBody;
            if (postStr.length() == 0) {
                return null;
            }
            try {
                body = postStr.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (body == null && httpEntity != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                httpEntity.writeTo(stream);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            body = stream.toByteArray();
        }
        if (body == null) {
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

}
