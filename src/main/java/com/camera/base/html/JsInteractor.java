/*
 * Exposes methods that page JavaScript can call through the WebView bridge, each acting on the
 * stored context: opening the dialer, showing a short toast, or starting an activity by class
 * name.
 */
package com.camera.base.html;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * js接口类
 */
public class JsInteractor  {

    protected Context mContext;
    public JsInteractor(Context context) {
        mContext = context;
    }

    /**
     * 拨打电话
     * @param phoneNum 电话号码
     */
    @JavascriptInterface
    public void dial(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        mContext.startActivity(intent);
    }


    @JavascriptInterface
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void openPage(String clsName, String data) {
        try {
            Intent intent = new Intent();
            // The data travels in the extra "JS"; if the class name cannot be loaded, the
            // exception is caught and printed, and nothing starts.
            intent.putExtra("JS", data);
            intent.setClass(mContext, Class.forName(clsName));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void finishCurPage() {
    }
}
