/*
 * A ViewPager subclass that adds no behaviour of its own and passes the inflation attributes to
 * ViewPager.
 */
package com.bt7086.forumapp.lib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
