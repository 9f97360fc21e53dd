/*
 * Reads this app's version code and name from the PackageManager and compares version strings
 * numerically, part by part.
 */
package com.bt7086.forumapp.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppUtil {
    /**
     * Returns 0 when the package info cannot be found.
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();//context为当前Activity上下文
        PackageInfo pi;
        int versionCode = 0;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode=pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("TAG", "版本名" + versionCode);
        return versionCode;
    }
    /**
     * Falls back to "1.0" only when the package lookup throws; otherwise it returns the
     * versionName from the package info as it is.
     */
    public static String getVersionName(Context context){
        PackageManager pm = context.getPackageManager();//context为当前Activity上下文
        PackageInfo pi;
        String versionName = "1.0";

        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("TAG", "版本名" + versionName);
        return versionName;
    }
    /**
     * Splits on '.' or '_' and compares each part as a long, returning 1, -1 or 0; a non-numeric
     * part throws NumberFormatException. Example: "1.10" against "1.9" gives 10 - 9 = 1, so the
     * result is 1, whereas a plain string comparison would put 1.9 after 1.10.
     */
    public static int compareVersion(String version1, String version2){
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("[._]");
        String[] version2Array = version2.split("[._]");

        int minLen = Math.min(version1Array.length, version2Array.length);
        long diff = 0;

        // Compares part by part, from first to last:
        int i=0;
        for (i = 0; i < minLen; i++) {
            diff = Long.parseLong(version1Array[i]) - Long.parseLong(version2Array[i]);
            if (diff != 0) {
                // Elements differ, here's the return value:
                break ;
            }
        }

        // Reaching here means every shared part matched and i equals the shorter length. Trailing
        // zeros are ignored, so "1.2.0" against "1.2" returns 0, while "1.2.1" against "1.2"
        // returns 1.
        if (diff == 0) {
            // The first i elements are identical; any non-zero remaining part decides:
            for (int j = i; j < version1Array.length; j++) {
                if (Long.parseLong(version1Array[j]) > 0){ return 1; }
            }
            for (int j = i; j < version2Array.length; j++) {
                if (Long.parseLong(version2Array[j]) > 0){ return -1; }
            }
            // Full coincidence:
            return 0;
        } else {
            return diff > 0 ? 1 : -1;   // Normalizes output
        }
    }
}
