/*
 * Sends forum API requests and turns their JSON replies into Gson result objects. Each request
 * method builds a PostFormToDoubleUrl task from the caller's PostFormProxy and hands it to
 * postDoubleServer with a fixed command string, so the request runs asynchronously. The server URL
 * is chosen from urlKey each time a task is built. The get...Result methods map a reply JSONObject
 * onto the result type for one command and return null when Gson cannot map it. A static network
 * check and a Gson adapter pair that read JSON null strings as empty strings complete the class.
 */
package com.bt7086.forumapp.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.bt7086.forumapp.constant.ServerConstant;
import com.bt7086.forumapp.service.HttpService;
import com.bt7086.forumapp.service.PostFormProxy;
import com.bt7086.forumapp.service.gson.GetADResultObject;
import com.bt7086.forumapp.service.gson.GetEditionResultObject;
import com.bt7086.forumapp.service.gson.GetHomeResultObject;
import com.bt7086.forumapp.service.gson.UrlTitleObject;
import com.bt7086.forumapp.service.gson.WebListResultObject;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class ApiUtil {

    private static final String TAG = "ApiUtil";

    /**
     * Index into ServerConstant.serverUrls for the primary server; it is read each time a request
     * is built, so changing it only affects later requests.
     */
    public int urlKey = 1;
    ScreenInfoUtil sif;
    int currentapiVersion;

    /**
     * Building a ScreenInfoUtil here means the context must be an AppCompatActivity, because
     * ScreenInfoUtil casts it to that type while initialising.
     */
    public ApiUtil(Context context) {
        sif = new ScreenInfoUtil(context);
        //宣告版本號
        currentapiVersion = Build.VERSION.SDK_INT;
    }

    /**
     * Builds a new task on every call. The primary URL is serverUrls[urlKey], which is index 1 by
     * default, and the second URL is always serverUrls[0]. A fresh HttpService is created because
     * PostFormToDoubleUrl is an inner class and needs an enclosing instance. The third argument is
     * passed as an empty string.
     */
    public HttpService.PostFormToDoubleUrl buildPostFormToUrl(PostFormProxy postFormProxy) {
        String base = ServerConstant.serverUrls[urlKey];

        String base_ori = ServerConstant.serverUrls[0];

        HttpService httpService = new HttpService();

        HttpService.PostFormToDoubleUrl postFormToDoubleUrl = httpService.new PostFormToDoubleUrl(base, base_ori, "", postFormProxy);
        return postFormToDoubleUrl;
    }


    //------------------------------------
    //HttpProxy Service
    //------------------------------------
    public void getWebList(PostFormProxy postFormProxy) {
        HttpService.PostFormToDoubleUrl postFormToUrl = buildPostFormToUrl(postFormProxy);
        postDoubleServer(postFormToUrl, "index");
    }

    /**
     * Serialises the JSONObject back to text and lets Gson map it onto WebListResultObject. Any
     * failure is logged and yields null, and a null jsonObj also throws inside the try and ends up
     * as null, so callers must null-check. The other get...Result methods follow the same pattern.
     */
    public WebListResultObject getWebListResult(JSONObject jsonObj) {
        Gson gson = new Gson();
        WebListResultObject webListResultObject = null;
        try {
            webListResultObject = gson.fromJson(jsonObj.toString(), WebListResultObject.class);
        } catch (Exception err) {
            Log.d(TAG, "WebListResult Exception : " + err.getMessage());
            webListResultObject = null;
        }
        return webListResultObject;
    }

    public void getAD(PostFormProxy postFormProxy) {
        HttpService.PostFormToDoubleUrl postFormToDoubleUrl = buildPostFormToUrl(postFormProxy);
        postDoubleServer(postFormToDoubleUrl, "GetAD");
    }

    public GetADResultObject getADResult(JSONObject jsonObj) {
        Gson gson = new Gson();
        GetADResultObject getAdResultObject = null;
        try {
            getAdResultObject = gson.fromJson(jsonObj.toString(), GetADResultObject.class);
        } catch (Exception err) {
            Log.d(TAG, "GetADResult Exception : " + err.getMessage());
            getAdResultObject = null;
        }
        return getAdResultObject;
    }

    public void getEdition(PostFormProxy postFormProxy) {
        HttpService.PostFormToDoubleUrl postFormToUrl = buildPostFormToUrl(postFormProxy);
        postDoubleServer(postFormToUrl, "GetEdition");
    }

    public GetEditionResultObject getEditionResult(JSONObject jsonObj) {
        Gson gson = new Gson();
        GetEditionResultObject getEditionResultObject = null;
        try {
            getEditionResultObject = gson.fromJson(jsonObj.toString(), GetEditionResultObject.class);
        } catch (Exception err) {
            Log.d(TAG, "GetEditionResult Exception : " + err.getMessage());
            getEditionResultObject = null;
        }
        return getEditionResultObject;
    }

    public void getHome(PostFormProxy postFormProxy) {
        HttpService.PostFormToDoubleUrl postFormToUrl = buildPostFormToUrl(postFormProxy);
        postDoubleServer(postFormToUrl, "GetHome");
    }

    public GetHomeResultObject getHomeResult(JSONObject jsonObj) {
        Gson gson = new Gson();
        GetHomeResultObject getHomeResultObject = null;
        try {
            getHomeResultObject = gson.fromJson(jsonObj.toString(), GetHomeResultObject.class);
        } catch (Exception err) {
            Log.d(TAG, "GetHomeResult Exception : " + err.getMessage());
            getHomeResultObject = null;
        }
        return getHomeResultObject;
    }

    public void login(PostFormProxy postFormProxy) {
        HttpService.PostFormToDoubleUrl postFormToUrl = buildPostFormToUrl(postFormProxy);
        postDoubleServer(postFormToUrl, "Login");
    }

    /**
     * The login reply is mapped onto UrlTitleObject rather than a login-specific type.
     */
    public UrlTitleObject getLoginResult(JSONObject jsonObj) {
        Gson gson = new Gson();
        UrlTitleObject loginResultObject = null;
        try {
            loginResultObject = gson.fromJson(jsonObj.toString(), UrlTitleObject.class);
        } catch (Exception err) {
            Log.d(TAG, "loginResult Exception : " + err.getMessage());
            loginResultObject = null;
        }
        return loginResultObject;
    }



    //------------------------------------
    //Base Method
    //------------------------------------
    private void postDoubleServer(HttpService.PostFormToDoubleUrl postService, String controlStr) {


        // Starts the task with a single form field: the first list holds the key "data" and the
        // second holds its value, the URL-encoded command. For example, "GetHome" is all letters
        // and encodes unchanged. Both lists go in as the task's varargs, so their order matters.
        try {
            String utf8String = URLEncoder.encode(controlStr, "UTF-8");
            Log.d(TAG, "postService utf8String:"+utf8String);
            ArrayList<String> strList1 = new ArrayList<String>();
            strList1.add("data");
            ArrayList<String> strList2 = new ArrayList<String>();
            strList2.add(utf8String);

            // Above API 10 the task runs on the shared thread pool, so several requests can
            // proceed at once. executeOnExecutor exists only from API 11, so older versions use
            // execute instead.
            if (currentapiVersion > 10) {
                postService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{strList1, strList2});
            } else {
                postService.execute(new ArrayList[]{strList1, strList2});
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch should not run;
            // if it did, no request would be sent.
            Log.d(TAG, "postService UnsupportedEncodingException:"+ e.getMessage());
            e.printStackTrace();
        }
    }



    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network it returns false.
     */
    public static boolean checkNetWorkIsConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 將 Null 字串轉型為空字串
     */
    public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
        /**
         * Gson calls create for each type it resolves. Returning null for anything other than
         * String makes Gson use its other adapters, so only String values are affected.
         */
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringNullAdapter();
        }
    }

    /**
     * Reading turns a JSON null into "" and returns any other token as a string. Writing keeps a
     * Java null as JSON null, so a null that was read is written back out as an empty string.
     */
    public class StringNullAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            // The null token must be consumed with nextNull before returning; otherwise the reader
            // stays on it and the next read fails.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

}
