/*
 * Posts a form in the background to a primary URL and, if that attempt fails, to a fallback URL,
 * then reports the outcome on the main thread. doInBackground makes up to two calls to
 * httpUrlWork, which records the outcome in isUploadSuccess, response and error. onPostExecute
 * reads those fields to call PostSuccess or PostFailed on the supplied proxy. Callers pass two
 * lists to execute: keys first, values second.
 */
package com.bt7086.forumapp.service;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpService {

    private final String TAG = "CommonLibHttpService";

    /**
     * 上傳表單POST服務
     */
    public class PostFormToDoubleUrl extends AsyncTask<ArrayList<? extends Object>, Void, Void> {

        /**
         * Applies only to connecting, in seconds; read and write use OkHttp's defaults.
         */
        private static final int TIMEOUT = 10;

        String Url;
        String DefaultUrl;
        String response;
        String filename;
        byte[] data;

        String token;

        boolean isUploadSuccess = false;
        Exception error;
        PostFormProxy postFormProxy;

        String key = "";

        public PostFormToDoubleUrl(String url, String defUrl, String Token, PostFormProxy pp) {
            Url = url;
            DefaultUrl = defUrl;
            token = Token;
            postFormProxy = pp;
        }

        @Override
        protected Void doInBackground(ArrayList<? extends Object>... params) {
            // Try the primary url first, then fall back to the default one
            if (httpUrlWork(Url, params) == false) {
                Log.e(TAG,"連線1失敗\" +  params[1] +  \"嘗試改用預設api = " + DefaultUrl);

                // The second attempt overwrites the fields set by the first, so only its outcome
                // reaches onPostExecute.
                if (httpUrlWork(DefaultUrl, params))
                {
                    Log.e(TAG,"連線2成功\" +  params[1] +  \"api = " + Url);
                }
                else
                {
                    Log.e(TAG,"連線2失敗\" +  params[1] +  \"預設api = " + DefaultUrl);
                }
            }
            else
            {
                Log.e(TAG,"連線1成功" + params[1] + "api = " + Url);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread after doInBackground; exactly one proxy method is called,
            // and none if the proxy is null.
            if (isUploadSuccess) {
                if (postFormProxy != null) {
                    postFormProxy.PostSuccess(response);
                }
            } else {
                if (postFormProxy != null) {
                    postFormProxy.PostFailed(error);
                }
            }
        }

        /**
         * Builds a new client for each attempt and encodes params[0] as field names and params[1]
         * as values, matched by index.
         */
        private boolean httpUrlWork(String paramUrl, ArrayList<? extends Object>... params) {

            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .build();
            FormBody.Builder formBody = new FormBody.Builder();

            ArrayList<? extends Object> keys = params[0];
            ArrayList<? extends Object> values = params[1];
            // The loop runs over keys, so values must have at least as many entries; pairs whose
            // value is not a String are skipped.
            for (int x = 0; x < keys.size(); x++) {

                if (values.get(x) instanceof String)
                {
                    formBody.add((String) keys.get(x), (String) values.get(x));
                }

            }

            Request request = new Request.Builder().url(paramUrl).post(formBody.build()).build();

            try {
                Response res = client.newCall(request).execute();
                // Any 2xx status counts as success; reading the body as a string also closes the
                // response.
                if (res.isSuccessful()) {
                    isUploadSuccess = true;
                    response = res.body().string();

                } else {
                    // A non-2xx status becomes an Exception carrying the code and message, and the
                    // response is closed here because its body is not read.
                    error = new Exception("status isn't 200 : " + res.code() + " response : " + res.message());
                    isUploadSuccess = false;
                    res.close();
                }

            } catch (IOException e) {
                // Network failures, timeouts included, land here and mark the attempt as failed,
                // so the fallback URL is tried after the primary.
                isUploadSuccess = false;
                error = e;
                e.printStackTrace();
            }

            return isUploadSuccess;
        }
    }
}
