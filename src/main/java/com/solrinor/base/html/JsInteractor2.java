/*
 * Methods that WebView JavaScript can call through @JavascriptInterface, each acting through the
 * stored Context: opening the dialer, showing a toast or starting an Activity by class name.
 */
package com.solrinor.base.html;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JsInteractor2 {

    protected Context mContext;

    public JsInteractor2(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void dial(String phoneNum) {
        //调用系统自带拨号器拨号
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void finishCurPage(){

    }

    @JavascriptInterface
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void openPage(String clsName, String data) {
        try {
            Intent intent = new Intent();
            intent.putExtra("JS", data);
            // clsName must be fully qualified, and the page's data arrives as the "JS" extra. A
            // missing class or failed start is only printed, so the page sees no error.
            intent.setClass(mContext, Class.forName(clsName));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
