package com.bt7086.forumapp.Utils;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewHelper {

    public static void load(WebView webView, String url) {
        load(webView, new WebViewClient(), url);
    }

    //本API 提供 可作为Webview actionbar +一般页面控制用
    @SuppressLint("SetJavaScriptEnabled")
    public static void load(WebView webView, android.webkit.WebViewClient client, String url) {
        //有Tag表示已初始化过，非首次加载
        boolean hasTag = (null != webView.getTag());
        // The tag marks a view as already set up, so a second call with a different client keeps
        // the first client and only loads the new URL.
        if(!hasTag) {
            //关联web视图与客户端
            webView.setWebViewClient(client);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            //初始化Web内核配置
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(false);
            // 自适应屏幕
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            // Any non-null tag counts as set up, so a view that already carries some other tag
            // skips this whole block.
            webView.setTag(true);
        }

        //装载指定URI
        webView.loadUrl(url);
    }

    public static void unload(WebView webView) {
        // Only the page is cleared; client and settings stay, so a later load skips setup.
        webView.loadUrl("about:blank");
    }

    private static class WebViewClient extends android.webkit.WebViewClient {

        /**
         * 作为Client中的回调，url作为跳转网址的参数。
         * 在链接跳转出现的时候，就会被唤起。
         * true :webview - click event has been consumed;程序猿自己处理过url
         * false :返回false，有系统默认方式处理url
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url); //自己处理
            return true; //The click event is consumed, so the default loader does not load it again.
        }
    }

}
