/*
 * Shows a web page whose title, URL and mode come from the launching intent's extras, with
 * controls and exit behaviour that depend on the mode. getBundleExtras fills title, url and type,
 * then initViewsAndEvents sets up the buttons and calls loadWebView. The header button and the
 * system back key end the screen by type: 1 returns RESULT_OK and finishes, 2 exits through
 * BaseAppManager, any other value just finishes. The cancel button follows the same rule for types
 * 1 and 2, and the page title reported by the WebView replaces the title from the extras.
 */
package com.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;

import com.camera.base.BaseActivity;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.SpUtil;

/**
 * @ClassName WebViewActivity
 * @Description 通过WebView显示网页内容
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.btn_ll)
    View btn_ll;
    @BindView(R.id.cancle_btn)
    Button cancle_btn;
    @BindView(R.id.ok_btn)
    Button ok_btn;
    private WebView myWebView;
    private String url;

    @Override
    protected void initViewsAndEvents() {

        // types 1 and 2 show the confirm/cancel buttons instead of the back button
        if (type == 1 || type == 2) {
            btn_ll.setVisibility(View.VISIBLE);
            imgbtnBack.setVisibility(View.GONE);
        } else {
            btn_ll.setVisibility(View.GONE);
        }
        // title, url and type must already be filled from the extras here; with no extras, title
        // stays "", url stays null and type stays 0.
        setTitleString(title);
        myWebView = (WebView) findViewById(R.id.webview);
        loadWebView(url, myWebView);
        // The header button gets the cancel icon and closes by type, matching onBackPressed except
        // that it never steps back through page history.
        imgbtnBack.setImageResource(R.mipmap.message_center_cancel);
        imgbtnBack.setOnClickListener(view -> {
            if (type == 1) {
                ((Activity) mContext).setResult(Activity.RESULT_OK, null);
                finish();
            } else if (type == 2) {
                BaseAppManager.getInstance().exit();
            } else {
                finish();
            }
        });
        cancle_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ok_btn) {
            // Accepting stores false under "privacy_policy_login" and finishes without calling
            // setResult, so a type 1 caller receives the default RESULT_CANCELED rather than
            // RESULT_OK.
            SpUtil.putBooleanShareData("privacy_policy_login", false);
            finish();
        }
        if (v == cancle_btn) {
            // Only types 1 and 2 act on cancel; these are also the only types for which the button
            // row is made visible.
            if (type == 1) {
                ((Activity) mContext).setResult(Activity.RESULT_OK, null);
                finish();
            } else if (type == 2) {
                BaseAppManager.getInstance().exit();
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_view;
    }

    private String title = "";
    private int type = 0;

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        myWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        myWebView.onPause();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

        // The extras come from the activity's intent rather than the passed Bundle; getInt falls
        // back to 0 when "type" is absent, which selects the plain finish behaviour.
        Bundle extras1 = getIntent().getExtras();
        if (extras1 != null) {
            title = extras1.getString("title");
            url = extras1.getString("url");
            type = extras1.getInt("type");
        }
    }

    private void loadWebView(final String url, WebView webview) {
        //支持javascript
        webview.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // web links stay in the WebView, other schemes go to an external app
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }
        });

        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Each title the page reports overwrites the header text that was set from the
                // extras.
                setTitleString(title);
            }
        };
        myWebView.setWebChromeClient(mWebChromeClient);
        webview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Page history is used up first, so the type rule below runs only once the WebView cannot
        // go back any further.
        if (myWebView.canGoBack()) {
            myWebView.goBack();//返回上一页面
            return;
        }
        if (type == 1) {
            ((Activity) mContext).setResult(Activity.RESULT_OK, null);
            finish();
        } else if (type == 2) {
            BaseAppManager.getInstance().exit();
        } else {
            finish();
        }

    }

}
