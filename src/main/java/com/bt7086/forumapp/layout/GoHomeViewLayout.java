/*
 * Pull-to-refresh list screen. init places a ListView inside a SwipeRefreshLayout that fills the
 * layout and backs the list with a GoHomeGroupListAdapter. Each row tap becomes a call on
 * OnGoHomeViewLayoutEventListener with that row's UrlTitleObject. The adapter and refresh layout
 * are public, so the owning screen supplies the data and handles refresh gestures.
 */
package com.bt7086.forumapp.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bt7086.forumapp.layout.adapter.GoHomeGroupListAdapter;
import com.bt7086.forumapp.service.gson.UrlTitleObject;

public class GoHomeViewLayout extends AbsLayout
{

    public ListView gohomeList;
    public GoHomeGroupListAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public OnGoHomeViewLayoutEventListener mListener;

    public GoHomeViewLayout(Context context)
    {
        super(context);
    }


    protected void init(Context context) {
        setBackgroundColor(Color.parseColor("#F5FAFE"));

        swipeRefreshLayout = new SwipeRefreshLayout(context);
        LayoutParams swipeRefreshLayoutLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        swipeRefreshLayout.setLayoutParams(swipeRefreshLayoutLp);
        addView(swipeRefreshLayout);

        gohomeList = new ListView(context);
        LayoutParams gohomeListLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        gohomeListLp.setMargins(0, 0, 0, 0);
        gohomeList.setLayoutParams(gohomeListLp);
        gohomeList.setDivider(new ColorDrawable(Color.parseColor("#CAD9EA")));
        // Divider thickness scales with sif.ratioX; for example a ratio of 1.5 gives (int)3.0 = 3
        // px.
        gohomeList.setDividerHeight((int)(2 * sif.ratioX));

        gohomeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items must be UrlTitleObject or this cast throws. position indexes
                // the adapter directly because no header views are added to this list.
                UrlTitleObject obj = (UrlTitleObject)adapter.getItem(position);
                // Taps are dropped silently while no listener is set.
                if(mListener!=null) {
                    mListener.onGoHomeViewLayoutListItemClick(obj);
                }
            }

        });

        adapter = new GoHomeGroupListAdapter(sif);
        gohomeList.setAdapter(adapter);

        swipeRefreshLayout.addView(gohomeList);
    }


    public interface OnGoHomeViewLayoutEventListener
    {
        void onGoHomeViewLayoutListItemClick(UrlTitleObject urlObj);
    }
}
