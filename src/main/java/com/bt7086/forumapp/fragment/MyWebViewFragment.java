/*
 * Shows a web page in a MyWebViewLayout and asks the server for a login page when no URL is given.
 * onCreateView takes the URL from the "DATA" argument and builds the WebView once, with JavaScript
 * and zoom enabled. Every onResume calls reload, which loads the URL or, if it is null or empty,
 * requests one through ApiUtil.login and loads the server address followed by the returned path.
 * The WebView's progress drives the loading indicator.
 */
package com.bt7086.forumapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.bt7086.forumapp.Utils.ApiUtil;
import com.bt7086.forumapp.constant.ServerConstant;
import com.bt7086.forumapp.layout.MyWebViewLayout;
import com.bt7086.forumapp.service.PostFormProxy;
import com.bt7086.forumapp.service.gson.UrlTitleObject;

import org.json.JSONObject;

public class MyWebViewFragment extends Fragment {
    private static final String TAG = MyWebViewFragment.class.getSimpleName();
    public MyWebViewLayout webViewLayout;
    private OnMyWebViewFragmentInteractionListener mListener;
    private Context context;
    private String url;
    private String mParam;

    public MyWebViewFragment() {


    }

    public static MyWebViewFragment newInstance(String data) {

        MyWebViewFragment fragment = new MyWebViewFragment();
        Bundle args = new Bundle();
        args.putString("DATA", data);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reset from the arguments on each view creation, so a URL obtained from login is dropped
        // then and, with no argument, the next resume asks the server again.
        url = getArguments().getString("DATA");

        if (webViewLayout != null) {
            ViewGroup parent = (ViewGroup) webViewLayout.getParent();
            if (parent != null) {
                parent.removeView(webViewLayout);
            }
        } else {
            webViewLayout = new MyWebViewLayout(context);


            WebSettings webSettings = webViewLayout.webView.getSettings();
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(true);
            webSettings.setJavaScriptEnabled(true);

            webViewLayout.webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    if (progress == 100) {
                        webViewLayout.setIsLoading(false);
                    } else {
                        webViewLayout.setIsLoading(true);
                    }
                }


            });

            // Keeps link navigation inside this WebView rather than an external browser.
            webViewLayout.webView.setWebViewClient(new WebViewClient());
        }

        if ((url != null) && (url.length() > 0)) {
            webViewLayout.webView.loadUrl(url);
        }


        return webViewLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // No interface check here, unlike the other web view fragment, so any host can attach.
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the current page is loaded again each time the fragment
        // returns.
        reload();
    }


    public void reload() {

        // Without a URL, fetch the login URL from the server first
        if (url == null || url.length() < 1) {
            // Offline, this does nothing and the WebView stays blank.
            getLoginUrl();

        } else {
            setWebUrl(url);
        }

    }


    public void getLoginUrl() {
        if (ApiUtil.checkNetWorkIsConnected(context)) {
            ApiUtil au = new ApiUtil(context);
            webViewLayout.setIsLoading(true);


            au.login(new PostFormProxy() {
                @Override
                public void PostSuccess(String response) {
                    Log.e(TAG, "getWebList : " + response);
                    try {
                        JSONObject json = new JSONObject(response);

                        UrlTitleObject loginResult = au.getLoginResult(json);
                        // The returned path is appended to ServerConstant.ip: for a path "x.php",
                        // url becomes the ip value followed by "x.php".
                        url = ServerConstant.ip + loginResult.URL;

                        // Passes whenever ip or the returned path is non-empty.
                        if (url.length() > 0) {
                            setWebUrl(url);
                        }
                    } catch (Exception ex) {
                        Log.d(TAG, "ResultObject Exception: " + ex.getMessage());
                    }
                    // Cleared after success and after a caught parse error, since the catch falls
                    // through.
                    webViewLayout.setIsLoading(false);


                }

                @Override
                public void PostFailed(Exception ex) {
                    Log.e(TAG, "getWebList err: " + ex.toString());
                    webViewLayout.setIsLoading(false);

                }
            });

        }
    }


    public void setWebUrl(String newUrl) {
        this.url = newUrl;

        if (webViewLayout != null ) {
            // Requires the layout; before onCreateView only the field changes, and onCreateView
            // then resets it from the arguments.
            webViewLayout.webView.loadUrl(this.url);

        }
    }


    public interface OnMyWebViewFragmentInteractionListener {

        void onFragmentOnBackButtonClick();

    }
}
