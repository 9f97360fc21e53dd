/*
 * List screen that fills the layout with a ListView of WebListAdapter rows inside a
 * SwipeRefreshLayout for pull-to-refresh. init also builds a blue title bar and bold white title
 * text, both sized from ScreenInfoUtil. The list, adapter and title views are public so the owning
 * screen can fill and drive them.
 */
package com.bt7086.forumapp.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bt7086.forumapp.layout.adapter.WebListAdapter;

public class HomeViewLayout extends AbsLayout
{

    public ListView urlList;
    public SwipeRefreshLayout swipeRefreshLayout;
    public WebListAdapter adapter;
    public RelativeLayout titleView;
    public TextView titleText;

    public HomeViewLayout(Context context)
    {
        super(context);
    }


    protected void init(Context context) {
        setBackgroundColor(Color.parseColor("#F5FAFE"));

        // Left inset is one twentieth of sif.width; a width of 1080 gives 54 px.
        int marginLeft = (int) (sif.width / 20.0);
        // Multiplying by 0 makes this 0 for any ratio, so both title views below get zero height.
        int showMsgViewH = (int)(0 * sif.ratioX);
        titleView = new RelativeLayout(context);
        LayoutParams titleLp = new LayoutParams((int)sif.full_width, showMsgViewH);
        titleView.setLayoutParams(titleLp);
        titleView.setBackgroundColor(Color.parseColor("#0070AF"));

        titleText = new TextView(context);
        LayoutParams titleTextLp = new LayoutParams((int)(sif.full_width * 0.8), showMsgViewH);
        titleTextLp.setMargins(marginLeft, 0, 0, 0);
        titleText.setLayoutParams(titleTextLp);
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        titleText.setTextColor(Color.WHITE);
        // Size is in raw pixels scaled by ratioX, for example 62 × 1.5 = 93 px, so it does not
        // follow the system font-scale setting.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(62 * sif.ratioX));
        titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);


        swipeRefreshLayout = new SwipeRefreshLayout(context);
        LayoutParams swipeRefreshLayoutLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        swipeRefreshLayout.setLayoutParams(swipeRefreshLayoutLp);
        addView(swipeRefreshLayout);

        urlList = new ListView(context);
        LayoutParams urlListLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        urlListLp.setMargins(0, 0, 0, 0);
        urlList.setLayoutParams(urlListLp);
        urlList.setDivider(new ColorDrawable(Color.parseColor("#CAD9EA")));
        urlList.setDividerHeight((int)(2 * sif.ratioX));

        adapter = new WebListAdapter(sif);
        urlList.setAdapter(adapter);

        // The ListView becomes the SwipeRefreshLayout's child, the view whose pull gesture
        // triggers a refresh.
        swipeRefreshLayout.addView(urlList);
    }
}
