// Stand-in for Tencent X5 WebView: a frame holding a system android.webkit.WebView that loads what it is asked; page start/finish go to the X5 client.
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
    private final android.webkit.WebView mWebView;
    private final WebSettings mSettings;
    private WebViewClient mClient;
    private WebChromeClient mChromeClient;

    public WebView(Context context) { this(context, null); }
    public WebView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWebView = new android.webkit.WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mWebView.getSettings());
    }

    public WebSettings getSettings() { return mSettings; }
    public void setWebViewClient(WebViewClient client) { mClient = client; }
    public WebViewClient getWebViewClient() { return mClient; }
    /**
     * The chrome client is only stored and never called, unlike X5, which reports progress and
     * titles to it.
     */
    public void setWebChromeClient(WebChromeClient client) { mChromeClient = client; }
    public WebChromeClient getWebChromeClient() { return mChromeClient; }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) { mWebView.addJavascriptInterface(object, name); }

    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
        pageLoaded("about:blank");
    }

    /** A javascript: url runs in the current page and loads no page (the app reacts to onPageFinished with one). */
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
        if (!url.startsWith("javascript:")) pageLoaded(url);
    }

    /**
     * Unlike X5, which reports a page as finished once loading is done, this stub posts
     * onPageStarted and onPageFinished as soon as a load is requested, even if the load then
     * fails.
     */
    private void pageLoaded(final String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mClient == null) return;
                mClient.onPageStarted(WebView.this, url, null);
                mClient.onPageFinished(WebView.this, url);
            }
        });
    }

    public void onResume() { mWebView.onResume(); }
    public void onPause() { mWebView.onPause(); }
    public void clearCache(boolean includeDiskFiles) { mWebView.clearCache(includeDiskFiles); }
    public void stopLoading() { mWebView.stopLoading(); }
    public void clearHistory() { mWebView.clearHistory(); }
    public void destroy() { mWebView.destroy(); }
}
