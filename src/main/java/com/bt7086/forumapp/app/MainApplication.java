/*
 * Tracks screen-off events and shares one decoded launcher bitmap through a static instance.
 * onCreate registers the inner ScreenReceiver, decodes the bitmap and only then publishes the
 * instance, so getDefaultBmp returns null until onCreate has finished and the bitmap after that.
 * The receiver and the setter share the isBackground flag: a screen-off broadcast sets it, and
 * only setIsBackground clears it. It also holds a URL-head string behind a getter and a setter.
 */
package com.bt7086.forumapp.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bt7086.forumapp.R;
import com.bt7086.forumapp.Utils.ReleaseHelper;

public class MainApplication extends Application {

    /**
     * Created with the application and registered in onCreate; it is an inner class, so it writes
     * this instance's isBackground.
     */
    ScreenReceiver screenReceiver = new ScreenReceiver();
    boolean isBackground = false;


    public static MainApplication instance;
    public final boolean isDebug = true;
    public String newWebListUrlHead = "";

    public static MainApplication getInstance() {
        return instance;
    }



    /**
     * Static access for code without a context; yields null before onCreate has run.
     */
    public static Bitmap getDefaultBmp() {
        MainApplication app = MainApplication.getInstance();
        if (app == null) return null;
        return app.defaultBmp;
    }

    public Bitmap defaultBmp;
    String TAG = MainApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        // Each action is registered with its own filter, so the same receiver receives both
        // screen-on and screen-off broadcasts.
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        //memberPref
        String MEMBER_ID = getSharedPreferences("memberPref", 0).getString("member", "");

        // create a bitmap for reuse.
        ReleaseHelper.releaseBitmap(defaultBmp);
        defaultBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // Set after defaultBmp is decoded, so whenever getInstance is non-null the bitmap is
        // already in place.
        instance = this;

    }



    public boolean isFromBackground()
    {
        // Stays true after any screen-off until setIsBackground(false) is called.
        return isBackground;
    }

    public void setIsBackground(boolean isBackground)
    {
        this.isBackground = isBackground;
    }

    public void setNewWebListUrlHead(String urlHead) {
        this.newWebListUrlHead = urlHead;
    }

    public String getNewWebListUrlHead(){
        return newWebListUrlHead;
    }

    public class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Log.e("ForumApp", "screen off");
                // Screen-on leaves the flag unchanged, so it records that the screen went off at
                // some point, not whether it is off now.
                isBackground = true;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            }
        }

    }

}
