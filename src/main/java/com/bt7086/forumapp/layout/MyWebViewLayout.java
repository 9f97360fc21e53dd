/*
 * Hosts a WebView. init adds a placeholder WebView built on the application context. addWebView
 * swaps in a caller's ObservableWebView: it moves the view out of its old parent, enables
 * JavaScript and zoom, and drives AbsLayout's progress bar from load progress. gotoFirstPage and
 * gotoLastPage walk that view's history to either end.
 */
package com.bt7086.forumapp.layout;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bt7086.forumapp.R;
import com.bt7086.forumapp.lib.ObservableWebView;

public class MyWebViewLayout extends AbsLayout
{
    private static final String TAG = RootLayout.class.getSimpleName();
    public WebView webView;
    public RelativeLayout webViewContainer;


    public MyWebViewLayout(final Context context)
    {
        super(context);
    }


    protected void init(Context context) {

        webView = new WebView(context.getApplicationContext());
        LayoutParams webViewContainerLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        webView.setLayoutParams(webViewContainerLp);
        webView.setId(R.id.my_web_view);
        addView(webView);

    }

    public void addWebView(ObservableWebView valueWebView) {
        ViewParent view = valueWebView.getParent();
        // A View can have only one parent, so the incoming view is detached first; otherwise
        // addView below would throw IllegalStateException.
        if(view != null) {
            ViewGroup parent = (ViewGroup) view;
            parent.removeView(valueWebView);
        }

        // webViewContainer must already reference a container when this runs. It is emptied so
        // only the new view remains.
        webViewContainer.removeAllViews();

        this.webView = valueWebView;
        final WebSettings webSettings = this.webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100 shows the spinner and 100 hides it, so each new load
                // shows it again.
                if (newProgress == 100) {
                    // 网页加载完成
                    setIsLoading(false);
                } else {
                    // 加载中
                    setIsLoading(true);
                }

            }

        });
        this.webView.setOnTouchListener(null);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        this.webView.setWebViewClient(new WebViewClient());
        webViewContainer.addView(this.webView);
    }

    // Steps back through the history as far as possible
    public void gotoFirstPage()
    {
        int backstep = -1;
        while (webView.canGoBackOrForward(backstep)) {
            backstep--;
        }
        // The probe stops at the first failing step. With two entries behind, -1 and -2 pass and
        // -3 fails, so this moves -2.
        webView.goBackOrForward(backstep + 1);
    }

    // Steps forward through the history as far as possible
    public void gotoLastPage()
    {
        int forwardstep = 1;
        while (webView.canGoBackOrForward(forwardstep)) {
            forwardstep++;
        }
        webView.goBackOrForward(forwardstep - 1);
    }
}
