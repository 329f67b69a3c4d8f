/*
 * Hosts a web page whose URL comes from the subclass's getLoadUrl, in the WebView bound from
 * activity_baseweb, with a JavaScript bridge and a thin horizontal progress bar. onCreate loads
 * the URL, installs the bridge and two inner clients, then tunes the settings and adds the bar to
 * its wrapper. The Chrome client drives the bar and the screen title. The page client records the
 * first started URL and each finished URL into fields that backByUrl reads. The back key then
 * either steps back in web history or closes the activity, depending on those two URLs.
 */
package com.camera.base.html;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.camera.utils.EcswViewDataUtils;
import com.netsee.cam.R;

/**
 * 通用的H5加载Activity,WebView 所在的Activity都应该继承于它
 */
public abstract class AbsWebViewActivity extends BaseActivity {

    /**
     * Filled by the generated binding and used right after super.onCreate, so binding must have
     * happened by then.
     */
    @BindView(R.id.baseweb_webview)
    protected WebView mWebView;
    @BindView(R.id.llPbWrapper)
    LinearLayout llProgressbar;

    private ProgressBar progressbar;
    /**
     * True until the first onPageStarted, so mFirstPage is recorded only once per activity
     * instance.
     */
    private boolean isFirstVisit = true;

    private String mFirstPage;
    private String mCurrentPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null or empty URL becomes "", and getLoadUrl is called twice here, so a subclass
        // should return the same value on both calls.
        mWebView.loadUrl(TextUtils.isEmpty(getLoadUrl()) ? "" : getLoadUrl());
        //添加javascript调用java的接口到WebView，参数：1.JavaScript调用的接口 2.接口名
        mWebView.addJavascriptInterface(new JsInteractor(this), "ECEJ_JSWB");
        //web视图
        mWebView.setWebChromeClient(new InnerWebViewChromeClient());
        //关于对网页的整体操作，处理各种通知、请求事件
        mWebView.setWebViewClient(new InnerWebViewClient());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(false);

        //horizontal进度条设置
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params take width, height, x and y: full width, 8 pixels high, placed at
        // the origin.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                8, 0, 0));
        //设置横向水平进度条drawable
        progressbar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_bar_states));

        llProgressbar.addView(progressbar);
    }

    /**
     * 监听物理键的回退事件
     */
    @Override
    public void onBackPressed() {
        backByUrl();
    }

    /**
     * 根据H5的返回键处理物理键的返回，分别对连接加载完成前、完成后、以及进行单页面加载或跳转时的回退
     */
    protected void backByUrl() {
        // Closes when no URL is recorded yet or the page is still the first one; for example,
        // first A and current B goes back, but first A and current A closes.
        if (TextUtils.isEmpty(mFirstPage) || mFirstPage.equals(mCurrentPage) || TextUtils.isEmpty(mCurrentPage)) {
            EcswViewDataUtils.getInstance().isPresenceMain(this);
            finish();//H5逻辑已无法处理back的情况下，直接关闭
        } else {
            // Falls back to closing when the WebView has no earlier history entry left.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                EcswViewDataUtils.getInstance().isPresenceMain(this);
                finish();
            }
        }
    }

    /**
     * Left empty, so no events are handled here.
     */
    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    /**
     * 设置主网页
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_baseweb;
    }

    /**
     * 获取baseweb中的主页面链接
     */
    protected abstract String getLoadUrl();

    /**
     * web视图
     */
    class InnerWebViewChromeClient extends WebChromeClient {

        /**
         * 接收网页创建时传递过来的title数据,每当加载完毕时，可以取得title，设置给界面。
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each received title replaces the screen title.
            setTitleString(title);
        }


        /**
         * 显示进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //如果进度条完成
            if (newProgress == 100) {
                //进度条不可见
                progressbar.setVisibility(View.GONE);
            } else {
                //如果进度条不可见
                if (progressbar.getVisibility() == View.GONE) {
                    //进度条可见
                    progressbar.setVisibility(View.VISIBLE);
                }
                //否则，设置进度条进度
                progressbar.setProgress(newProgress);

            }
            // Passed on after the bar is updated; for example, progress 40 shows the bar at 40,
            // and 100 hides it until a later load reports less than 100.
            super.onProgressChanged(view, newProgress);
        }

    }


    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 于webView 所有关于网页的整体操作，处理各种通知、请求事件
     */
    class InnerWebViewClient extends WebViewClient {

        /**
         * 监听请求的过程中，需要屏蔽重复请求对于第一次url的判断，一旦判断为第一次加载，记录下本次地址
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only the first start is recorded; later starts, redirects included, leave mFirstPage
            // unchanged.
            if (isFirstVisit) {
                mFirstPage = url;
                isFirstVisit = false;
            }
        }

        /**
         * 监听请求的过程中，记录下每次完成后的地址
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Overwritten on every finished load, so it holds the last finished URL, which
            // backByUrl compares with mFirstPage.
            mCurrentPage = url;
        }


    }


}
