/*
 * Shows a web page in a WebViewLayout whose URL comes from the "DATA" argument set by newInstance.
 * The layout and its WebView are built once with JavaScript and zoom enabled, and reused when the
 * view is recreated. Page progress drives the loading indicator, and the back button is forwarded
 * to the host, which must implement OnWebViewFragmentInteractionListener. setWebUrl loads a
 * different page once the view exists.
 */
package com.bt7086.forumapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.bt7086.forumapp.layout.WebViewLayout;

public class HomeWebViewFragment extends Fragment {
    public WebViewLayout webViewLayout;
    private OnWebViewFragmentInteractionListener mListener;
    private Context context;
    private String url;
    private String mParam;
    public HomeWebViewFragment(){


    }

    /**
     * Puts the URL in the arguments bundle so it survives the framework recreating the fragment.
     */
    public static HomeWebViewFragment newInstance(String data) {

        HomeWebViewFragment fragment = new HomeWebViewFragment();
        Bundle args = new Bundle();
        args.putString("DATA", data);
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Read on every view creation, so a URL set through setWebUrl is replaced by the argument
        // value when the view is recreated.
        url = getArguments().getString("DATA");

        if (webViewLayout != null) {
            ViewGroup parent = (ViewGroup) webViewLayout.getParent();
            if (parent != null) {
                parent.removeView(webViewLayout);
            }
        } else {
            // Uses the context from onAttach, which runs before onCreateView.
            webViewLayout = new WebViewLayout(context);


            WebSettings webSettings = webViewLayout.webView.getSettings();
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(true);
            webSettings.setJavaScriptEnabled(true);

            webViewLayout.webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Progress runs from 0 to 100; only 100 clears the loading state, and any
                    // lower value sets it.
                    if (progress == 100) {
                        webViewLayout.setIsLoading(false);
                    } else {
                        webViewLayout.setIsLoading(true);
                    }
                }

            });

            webViewLayout.backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onFragmentOnBackButtonClick();
                    }
                }
            });
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webViewLayout.webView.setWebViewClient(new WebViewClient());
        }

        // A null or empty argument builds the view without loading a page.
        if ((url != null) && (url.length() > 0)) {
            webViewLayout.webView.loadUrl(url);
        }
        return webViewLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        if (context instanceof OnWebViewFragmentInteractionListener) {
            mListener=(OnWebViewFragmentInteractionListener) context;

        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setWebUrl(String newUrl) {
        this.url = newUrl;

        // Before the view exists, only the field is updated, and onCreateView then overwrites it
        // from the arguments.
        if (webViewLayout != null && webViewLayout.webView!=null) {
            webViewLayout.webView.loadUrl(this.url);


        }
    }

    public interface OnWebViewFragmentInteractionListener {

        void onFragmentOnBackButtonClick();

    }
}
