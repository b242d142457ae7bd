/*
 * Shows a web page in a full-screen WebView, with the URL and an optional title passed as intent
 * extras by start. initData finds the views and builds the WebView, so initViews and initListeners
 * must run after it: they use closeButton and webView. initListeners reads the extras and starts
 * the load, or closes the screen when the URL is empty. Page scripts can reach the JsBridge object
 * under the name "jumpjava". Back and close first go through isBackPressEnabled, and onDestroy
 * tears the WebView down.
 */
package com.zalnotia.meeu.group.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.AnalyticsTracker;
import app.home.presenter.CancelAccountTask;
import app.home.presenter.H5DownloadListener;
import app.home.presenter.H5WebChromeClient;
import app.home.presenter.H5WebViewClient;
import app.util.Logger;
import app.util.StringUtils;

/**
 *通用webview 简单封装
 */
public class H5Activity extends BaseActivity {

    public FrameLayout webContainer;
    public WebView webView;
    public View closeButton;
    public TextView titleView;

    public String url;
    public String titleText;


    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.container);
    }

    @Override
    public void initData() {
        closeButton = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.title);
        webContainer = findViewById(R.id.container);
        initWebView();
    }

    @Override
    public void initViews() {
        closeButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // Both extras may be absent, and start(ctx, url) stores a null title.
        url = getIntent().getStringExtra("Url");
        titleText = getIntent().getStringExtra("Title");
        titleView.setText(titleText);
        Logger.log("Title=" + titleText + ", Url=" + url);
        // An empty URL finishes the activity before the loading view is shown or anything is
        // loaded.
        if (StringUtils.isEmpty(url)) {
            finish();
            return;
        }

        showDefaultEmptyView();
        webView.loadUrl(url);
    }

    /**
     * Called when the page has finished loading: the loading overlay goes away unless a load error
     * has already put up the fail view.
     */
    public void onPageLoaded() {
        if (!isFailViewShown()) {
            resetPageState();
        }
    }

    @Override
    public void reload() {
        // The loading view is shown again before reloading, so a reload looks the same as the
        // first load.
        showDefaultEmptyView();
        webView.reload();
    }


    class MyWebView extends WebView{

        public MyWebView(Context context) {
            // This constructor builds the view on a context made by createConfigurationContext
            // with an empty Configuration, not on the activity context itself.
            this(context.createConfigurationContext(new Configuration()), null);
        }

        public MyWebView(Context p1, AttributeSet p2) {
            this(p1, p2, 0);
        }

        public MyWebView(Context p1, AttributeSet p2, int p3) {
            super(p1, p2, p3);
        }
    }

    public final void initWebView() {
        // The WebView is built in code, not inflated, and fills webContainer, so webContainer must
        // already be found before this runs.
        webView = new MyWebView(this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //解除webview的滚动阴影（上下拉的时候出现）
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webContainer.addView(webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//设置webview推荐使用的窗口
        settings.setLoadWithOverviewMode(true);//设置webview加载的页面的模式，也设置为true
        settings.setDefaultTextEncodingName("utf-8");
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Compatibility mode lets an HTTPS page load some HTTP content.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);


        // Page scripts can call only the methods of JsBridge that carry @JavascriptInterface.
        webView.addJavascriptInterface(new JsBridge(), "jumpjava");
        webView.setWebViewClient(new H5WebViewClient(this));
        H5WebChromeClient webChromeClient = new H5WebChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(new H5DownloadListener(this));
        AnalyticsTracker.showWebView(webView);

    }

    public static void start(Context ctx, String url) {
        start(ctx, url, null);
    }

    public static void start(Context ctx, String url, String title) {
        Intent intent = new Intent(ctx, H5Activity.class);
        intent.putExtra("Url", url);
        intent.putExtra("Title", title);
        ctx.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (isBackPressEnabled()) {
            // Back steps through the WebView history first and closes the screen only when there
            // is no earlier page; when back press is disabled nothing happens.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Close ends the screen at once, whatever the web history holds, but only when back press
        // is enabled.
        if (v == closeButton) {
            if (isBackPressEnabled()) {
                finish();
            }
        }
        // Every click is reported for analytics, not only clicks on the close button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                // The view is detached and stopped before destroy; the catch stops an exception
                // here from skipping super.onDestroy().
                webContainer.removeView(webView);
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearCache(true);
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }


    public final class JsBridge {

        public final H5Activity outer = H5Activity.this;

        @JavascriptInterface //必须的注释
        public void Cancellation() {
            Logger.log("注销");
            // JavascriptInterface methods are called on a WebView background thread, so the task
            // is posted to the UI thread.
            H5Activity.this.runOnUiThread(new CancelAccountTask(this));
        }
    }
}
