/*
 * Gathers app-wide constants: app type, debug switches, log tag and a main network address.
 */
package com.bt7086.forumapp.constant;

import android.os.Build;

public class Const {
    //App Type
    public static final int AppType = 1;


    public final static boolean DEBUG_MODE = true;
    public static final String TAG = "ForumApp";
    public final static boolean DEBUG_NO_APPLIST = false;

    public static final String MAIN_NET = "http://main.forum.example";


    /**
     * Read once when the class initializes, from the platform build serial.
     */
    public static final String SERIAL_ID = Build.SERIAL;
}
