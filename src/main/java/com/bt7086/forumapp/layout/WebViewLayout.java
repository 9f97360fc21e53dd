/*
 * Web page screen with floating top and back buttons near the bottom-right corner. The buttons
 * appear on each touch of the WebView and hide after three seconds without one. init builds a
 * placeholder WebView and both buttons. addWebView swaps in a caller's ObservableWebView with the
 * same progress and touch handling. gotoFirstPage and gotoLastPage move through the current view's
 * history.
 */
package com.bt7086.forumapp.layout;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bt7086.forumapp.R;
import com.bt7086.forumapp.lib.ObservableWebView;

public class WebViewLayout extends AbsLayout
{
    private static final String TAG = RootLayout.class.getSimpleName();
    public WebView webView;
    public RelativeLayout webViewContainer;
    public Button topBtn;
    public Button backBtn;


    public WebViewLayout(final Context context)
    {
        super(context);
    }


    protected void init(Context context) {


        webView = new WebView(context.getApplicationContext());
        LayoutParams webViewContainerLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        webView.setLayoutParams(webViewContainerLp);
        webView.setId(R.id.my_web_view);
        webView.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                Log.d(TAG, "webViewContainer touch...");
                // Only ACTION_DOWN counts, so one gesture restarts the timer once rather than on
                // every move event. topBtn is null until init creates it below.
                if (topBtn != null && event.getAction() == MotionEvent.ACTION_DOWN) {

                    showBackButton();
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // follows links.
                return false;
            }
        });
        addView(webView);

        topBtn = new Button(context);
        double sideLengthWidth = sif.real_width * 0.1f;
        double sideLengthHeight = sif.real_width * 0.1f;
        LayoutParams topBtnLp = new LayoutParams((int)sideLengthWidth, (int)sideLengthHeight);
        // Each side is 10% of real_width. With 1080×1920 that is 108 px, and the margins 918 and
        // 1758 place the button half a side in from the right and bottom edges.
        topBtnLp.setMargins((int)(sif.real_width - sideLengthWidth * 1.5), (int)(sif.real_height - sideLengthHeight * 1.5), 0, 0);
        topBtn.setLayoutParams(topBtnLp);
        topBtn.setBackgroundResource(R.drawable.ic_go_top_btn);
        topBtn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Reads the field at click time, so after addWebView it scrolls the swapped-in
                // view.
                if (webView != null) {
                    webView.scrollTo(0, 0);
                }
            }
        });
        addView(topBtn);

        backBtn = new Button(context);
        LayoutParams backBtnLp = new LayoutParams((int)sideLengthWidth, (int)sideLengthHeight);
        // Same column as topBtn but three sides up (1596 px in the example above), leaving a
        // half-side gap above topBtn.
        backBtnLp.setMargins((int)(sif.real_width - sideLengthWidth * 1.5), (int)(sif.real_height - sideLengthHeight * 3), 0, 0);
        backBtn.setLayoutParams(backBtnLp);
        backBtn.setBackgroundResource(R.drawable.ic_go_back_btn);
        addView(backBtn);

        showBackButton();
    }


    private long firstPressedTime;

    // Shows the buttons and hides them again once 3 seconds pass without another touch
    public void showBackButton()
    {
        // Every call posts its own check, but only the check from the last call sees 3000 ms
        // elapsed. With touches at 0 and 2000 ms, the check at 3000 finds 1000 ms and does
        // nothing, and the check at 5000 finds 3000 ms and hides both buttons.
        firstPressedTime = System.currentTimeMillis();
        topBtn.setVisibility(Button.VISIBLE);
        backBtn.setVisibility(Button.VISIBLE);
        topBtn.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                long timePassed = System.currentTimeMillis() - firstPressedTime;
                if (timePassed >= 3000) {
                    topBtn.setVisibility(Button.GONE);
                    backBtn.setVisibility(Button.GONE);
                }

            }
        }, 3000);
    }

    public void addWebView(ObservableWebView valueWebView)
    {
        ViewParent view = valueWebView.getParent();
        if (view != null) {
            ViewGroup parent = (ViewGroup)view;
            parent.removeView(valueWebView);
        }

        // webViewContainer must already reference a container; clearing it keeps exactly one
        // WebView there.
        webViewContainer.removeAllViews();

        this.webView = valueWebView;
        final WebSettings webSettings = this.webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                if (newProgress == 100) {
                    // 网页加载完成
                    setIsLoading(false);
                } else {
                    // 加载中
                    setIsLoading(true);
                }

            }

        });
        // Drops whatever listener the incoming view carried and gives it the same show-buttons
        // touch handling as the placeholder.
        this.webView.setOnTouchListener(null);
        this.webView.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                Log.d(TAG, "webViewContainer touch...");
                if (topBtn != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    showBackButton();
                }
                return false;
            }
        });
        this.webView.setWebViewClient(new WebViewClient());
        webViewContainer.addView(this.webView);
    }

    // Steps back through the history as far as possible
    public void gotoFirstPage()
    {
        int backstep = 0;
        while (webView.canGoBackOrForward(backstep)) {
            backstep--;
        }
        // The loop stops at the first step that fails, and +1 backs off to the last step that
        // passed.
        webView.goBackOrForward(backstep + 1);
    }

    // Steps forward through the history as far as possible
    public void gotoLastPage()
    {
        int forwardstep = 1;
        while (webView.canGoBackOrForward(forwardstep)) {
            forwardstep++;
        }
        // With two pages ahead, steps 1 and 2 pass and 3 fails, so this moves forward 2.
        webView.goBackOrForward(forwardstep - 1);
    }
}
