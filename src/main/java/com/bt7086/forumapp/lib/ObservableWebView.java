/*
 * Extends WebView so that one listener can follow its scroll position, forwarded from
 * onScrollChanged after the base class has handled it. It also keeps a single lazily created,
 * process-wide instance, which getInstance builds on first use with double-checked locking.
 */
package com.bt7086.forumapp.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {

    /**
     * Only one listener is held; setting a new one replaces the old, and null turns forwarding
     * off.
     */
    private OnScrollChangeListener onScrollChangeListener;

    /**
     * volatile so that a thread seeing a non-null value also sees a fully constructed view under
     * double-checked locking.
     */
    private static volatile ObservableWebView observableWebView = null;



    public ObservableWebView(Context context) {

        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs,
                             int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public static ObservableWebView getInstance(Context context)
    {
        // Only the first call's context is used; later calls return the same view whatever context
        // they pass.
        if(observableWebView == null)
        {
            synchronized(ObservableWebView.class)
            {
                if(observableWebView == null)
                {
                    observableWebView = new ObservableWebView(context);
                }
            }
        }
        return observableWebView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base call runs first so the WebView's own scroll handling finishes before the
        // listener sees the new offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public OnScrollChangeListener getOnScrollChangeListener() {
        return onScrollChangeListener;
    }

    /**
     * The arguments are the new and previous horizontal and vertical scroll offsets, in the order
     * onScrollChanged receives them.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(WebView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

}
