/*
 * Shows one of two web pages inside a fragment, choosing between the url_b and url_a string
 * resources by the user's showShareExp flag. initViewsAndEvents takes the WebView from the host
 * activity's layout, and loadWebView configures it and starts each load. On the first visible call
 * and on later visible calls a URL is chosen, loaded, and ithkDeviceManager.setRemind("2") is
 * called. Resume and pause are forwarded to the WebView, so initViewsAndEvents must run before
 * either.
 */
package com.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.base.BaseFragment;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.bean.UserJsonBean;
import com.solrinor.business.ITHKDeviceManager;
import com.solrinor.utils.SpUtil;

import de.greenrobot.event.EventBus;

/**
 * @ClassName WebMoreActivity
 * @Description 通过WebView显示网页内容
 */
public class WebMoreActivity extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.imgbtnBack)
    ImageButton backBtn;
    @BindView(R.id.tvTitle)
    TextView tvTitle;


    private WebView myWebView;
    private ITHKDeviceManager ithkDeviceManager;
    private String url;

    /**
     * Read once when the fragment is constructed; onFirstUserVisible uses this snapshot, while
     * onUserVisible reads the bean again before choosing.
     */
    private String showShareExp = UserInfoBean.getInstance().getUserJsonBean().getShowShareExp();

    @Override
    protected void initViewsAndEvents() {

        ithkDeviceManager = new ITHKDeviceManager(mContext);
        backBtn.setOnClickListener(this);
        backBtn.setVisibility(View.GONE);
        tvTitle.setText("More");
        // Looked up in the host activity's view hierarchy, not the fragment's own view, so the
        // activity layout must already contain R.id.webview or myWebView is null.
        myWebView = (WebView) ((Activity) mContext).findViewById(R.id.webview);
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        myWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        myWebView.onPause();
    }

    @Override
    public void onClick(View view) {
        // The WebView steps back only when it has history; otherwise the click does nothing.
        if (view == backBtn) {
            if (myWebView.canGoBack()) {
                myWebView.goBack();//返回上一页面
                return;
            }
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_more_view;
    }

    private String title = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_web_more_view;
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

        showShareExp = UserInfoBean.getInstance().getUserJsonBean().getShowShareExp();
        if (showShareExp != null && showShareExp.equals("1")) {
            url = getString(R.string.url_b);
        } else {

            url = getString(R.string.url_a);
        }
        // Hidden until onPageFinished in loadWebView makes it visible again, so the previous page
        // is not shown while the new one loads.
        myWebView.setVisibility(View.INVISIBLE);
        loadWebView(url, myWebView);
        ithkDeviceManager.setRemind("2");

    }

    @Override
    protected void onFirstUserVisible() {

        // Trace with flag "1": the per-user key "<userID>_showShareExp" is stored as true, an
        // EventCenter with code 3 is posted, and the bean's flag is reset to "0". The snapshot
        // field stays "1", so the check below still picks url_b; only a later onUserVisible
        // rereads "0" and picks url_a.
        if (showShareExp != null && showShareExp.equals("1")) {
            SpUtil.putBooleanShareData(UserInfoBean.getInstance().getUserID() + "_showShareExp", true);
            EventBus.getDefault().post(new EventCenter<>(3));
            UserJsonBean userJsonBean = UserInfoBean.getInstance().getUserJsonBean();
            userJsonBean.setShowShareExp("0");
            UserInfoBean.getInstance().setUserJsonBean(userJsonBean);
        }

        if (showShareExp != null && showShareExp.equals("1")) {
            url = getString(R.string.url_b);
        } else {

            url = getString(R.string.url_a);
        }
        loadWebView(url, myWebView);
        ithkDeviceManager.setRemind("2");
    }

    /**
     * Settings and both clients are applied again on every call, so each visit replaces the
     * clients installed by the previous one before loadUrl starts.
     */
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

            // Returning true means a clicked link never navigates inside the WebView; if no app
            // handles the URL, the exception from startActivity is only logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // every link is handed to an external app
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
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
                // The reported page title is not applied, so the header keeps the "More" text set
                // in initViewsAndEvents.
                if (tvTitle == null) return;
            }
        };
        // Set on myWebView rather than on the webview parameter; the two are the same object in
        // every call here.
        myWebView.setWebChromeClient(mWebChromeClient);

        webview.loadUrl(url);

    }

}
