/*
 * Measures the screen for the activity it is built with and derives a scaling ratio against a
 * reference size, alongside helpers for system bars, full screen mode, layout params and the soft
 * keyboard. The constructor runs initDefault, which reads the status bar and action bar heights,
 * the display metrics and the full physical size. It then passes that full size to setNewSize to
 * set isVertical and the ratios. Callers read the results straight from the public fields.
 * initDefault casts the context to AppCompatActivity, so it must be one.
 */
package com.bt7086.forumapp.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class ScreenInfoUtil {

    private String TAG = ScreenInfoUtil.class.getSimpleName();


    //setting size for vertical screen
    public double stdW = 1080;
    public double stdH = 1920;

    public double curW;
    public double curH;

    public double ratioV = 1;
    public double ratioH = 1;
    public boolean isVertical = true;
    /**
     * Holds ratioV in portrait and ratioH in landscape, so it is the ratio to scale by whatever
     * the orientation.
     */
    public double ratioX = 1;

    public double width;
    public double height;

    /**
     * Window height left after the status bar and, when it is shown, the action bar; the width is
     * the plain display width.
     */
    public double real_width;
    public double real_height;

    /**
     * Full physical display size including system bars, filled by getRealHeight; it stays 0 if it
     * cannot be read.
     */
    public double full_width;
    public double full_height;

    public int statusbar_height;
    public int actionBarHeight;

    public Context context;


    public ScreenInfoUtil(Context context) {
        this.context = context;
        initDefault();
    }

    /**
     * Lets the caller set another reference size, such as 720 x 1280, before the ratios are
     * computed.
     */
    public ScreenInfoUtil(Context context, int stdW, int stdH) {
        this.stdW = stdW;
        this.stdH = stdH;
        this.context = context;
        initDefault();
    }

    private void initDefault() {

        int result = 0;
        // Looks up the system dimension by name; a missing resource gives id 0, and the height
        // then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        TypedValue tv = new TypedValue();
        // actionBarHeight stays 0 when the theme defines no actionBarSize.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        statusbar_height = result;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;

        // Subtracts the action bar only while it is showing. Example: height 1920 with a 72 px
        // status bar and a 168 px action bar gives real_height 1680.
        ActionBar ab = ((AppCompatActivity) context).getSupportActionBar();
        if (ab.isShowing())
            real_height = height - statusbar_height - actionBarHeight;
        else
            real_height = height - statusbar_height - 0;

        real_width = width;

        // Must run before setNewSize because it fills full_width and full_height. If both were
        // still 0, 0 < 0 would be false and the landscape branch would set the ratio to 0.
        getRealHeight();
        setNewSize(full_width, full_height);
    }


    /**
     * Treats the screen as portrait when width < height, and otherwise (a square included) as
     * landscape. Example: 720 x 1280 gives ratioV = 720 / 1080 ≈ 0.667, and 1920 x 1080 gives
     * ratioH = 1080 / 1920 = 0.5625. Only the ratio for the current orientation is updated; the
     * other keeps its last value.
     */
    public void setNewSize(double curW, double curH) {
        this.curW = curW;
        this.curH = curH;

        if (this.curW < this.curH) {
            this.isVertical = true;
            this.ratioV = this.curW / stdW;
            ratioX = ratioV;
        } else {
            this.isVertical = false;
            this.ratioH = this.curH / stdH;
            ratioX = ratioH;
        }
    }

    public Context getContext() {
        return this.context;
    }


    /**
     * From API 17 the real metrics are read directly; below that, getRawWidth and getRawHeight are
     * called by reflection. Any failure is only printed and leaves the full size unchanged, which
     * is 0 on the first run.
     */
    private void getRealHeight() {
        if (getContext() == null) return;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {

            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(metrics);
                full_width = metrics.widthPixels;
                full_height = metrics.heightPixels;
            } else {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");

                try {
                    full_width = (Integer) mGetRawW.invoke(display);
                    full_height = (Integer) mGetRawH.invoke(display);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same system dimension as initDefault, but fresh on each call; returns 0 if the
     * resource is missing or there is no context.
     */
    public int getStatusBarHeight() {
        if (getContext() == null) return 0;
        Resources resources = getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Returns the system navigation bar height by resource name, or 0 when the resource is absent.
     */
    public int getNavigationBarHeight() {
        if (getContext() == null) return 0;
        Resources resources = getContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Below API 16 this sets the window's fullscreen flag. Otherwise it hides the status bar
     * through the decor view's system UI flags and hides the support action bar, ignoring any
     * exception.
     */
    public void setFullScreen() {

        if (getContext() == null) return;
        if (Build.VERSION.SDK_INT < 16) {
            ((Activity) getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            try {
                ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

                ((AppCompatActivity) getContext()).getSupportActionBar().hide();
            } catch (Exception e) {
            }
        }
    }


    /**
     * These factories pass pixel sizes and margins straight through and do not apply ratioX.
     */
    public LinearLayout.LayoutParams createLinearParams(int width, int height) {

        return new LinearLayout.LayoutParams(width, height);
    }

    public LinearLayout.LayoutParams createLinearParamsWithMargins(int width, int height, int left, int top, int right, int bottom) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);

        return params;
    }

    public RelativeLayout.LayoutParams createRelativeParams(int width, int height) {

        return new RelativeLayout.LayoutParams(width, height);
    }

    public RelativeLayout.LayoutParams createRelativeParamsWithMargins(int width, int height, int left, int top, int right, int bottom) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);

        return params;
    }


    /**
     * Acts only when the context is an Activity. The call replaces the decor view's whole flag
     * value, so any fullscreen flag set by setFullScreen is dropped.
     */
    public void hidenNavigationBar() {
        if ((getContext() instanceof Activity)) {
            ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


    /**
     * Hides the soft keyboard only while it is accepting text, using the focused view's window
     * token. If nothing has focus, the resulting exception is caught and logged.
     */
    public void closeKeyBoard() {
        if (getContext() == null) return;
        if ((getContext() instanceof Activity)) {
            try {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow((((Activity) getContext()).getCurrentFocus()).getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
                Log.e(TAG, "error close keyboard in line 169: " + e.toString());
            }
        }
    }
    /**
     * Resolves a string resource through the stored context.
     */
    public String getResString(int resID){
        return context.getString(resID);
    }
}
