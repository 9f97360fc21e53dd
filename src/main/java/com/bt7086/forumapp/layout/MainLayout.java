/*
 * Main screen shell: a CustomViewPager fills the layout above a fixed-height TabLayout pinned to
 * the bottom edge. Both are public for the owning screen to link together and fill with pages.
 */
package com.bt7086.forumapp.layout;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt7086.forumapp.R;
import com.bt7086.forumapp.lib.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

public class MainLayout extends AbsLayout
{

    public TabLayout tabLayout;
    public RelativeLayout titleView;
    public TextView titleText;
    public CustomViewPager viewPager;

    public MainLayout(Context context)
    {
        super(context);
    }


    protected void init(Context context) {
        setBackgroundColor(Color.parseColor("#F5FAFE"));

        int showMsgViewH = (int)(0 * sif.ratioX);
        // Tab strip height, reused as the pager's bottom margin so the tabs never cover a page; a
        // ratio of 1.5 gives 225 px.
        int btnWH = (int)(150 * sif.ratioX);

        
        LayoutParams titleViewLp = new LayoutParams((int)sif.full_width, showMsgViewH);

        viewPager = new CustomViewPager(context, null);
        // Keeps two pages on each side of the current one alive, so switching nearby tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setId(R.id.my_view_pager);
        LayoutParams viewPagerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPagerLp.setMargins(0, 0, 0, btnWH);
        viewPager.setLayoutParams(viewPagerLp);
        addView(viewPager);

        tabLayout = new TabLayout(context);
        LayoutParams lp = new LayoutParams((int)sif.full_width, btnWH);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabLayout.setLayoutParams(lp);
        addView(tabLayout);
        tabLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        // Selected and unselected tabs share white text, so text color alone does not mark the
        // selection.
        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
    }
}
