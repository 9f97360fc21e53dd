package com.bt7086.forumapp.app;

import android.content.Context;
import android.util.Log;

import com.bt7086.forumapp.R;
import com.bt7086.forumapp.constant.Const;
import com.umeng.commonsdk.UMConfigure;

/**
 * The application that the manifest names. It extends MainApplication, so the screen-off tracking
 * and the shared launcher bitmap run in it too.
 * <p>
 * Holds the global application instance and shared state.
 */

public class GlobalApplication extends MainApplication {
    /**
     * Tag for this class's log calls; the full class name is used.
     */
    private static final String TAG = GlobalApplication.class.getName();
    private static GlobalApplication globalApplication;
    private static Context appContext;
    /**
     * Set by HomeViewFragment from the web list response. It stays empty until then.
     */
    public String newWebListUrlHead="";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the analytics setup, so getInstance() returns this object from here on.
        globalApplication = this;
        appContext = getApplicationContext();

        UMConfigure.setLogEnabled(true);

        String UM_APPKEY = getResources().getString(R.string.UM_APPKEY);//友盟 APPKEY
        int AppType = Const.AppType;
        Log.d(TAG,"AppType = " + AppType);
        Log.d(TAG,"AppKey = " + UM_APPKEY);
        // The app key comes from a string resource. The channel is fixed to "Umeng" and the device
        // type to phone.
        UMConfigure.init(
                this,UM_APPKEY,
                "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                null);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static GlobalApplication getInstance() {
        return globalApplication;
    }

    public static Context getAppContext() {
        return appContext;
    }

    //設定 newWebListUrlHead
    public void setNewWebListUrlHead(String newWebListUrlHead) {
        this.newWebListUrlHead = newWebListUrlHead;
    }
    //取得 newWebListUrlHead
    public String getNewWebListUrlHead(){
        return this.newWebListUrlHead;
    }

}
