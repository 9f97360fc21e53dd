/*
 * Builds a list row with a fixed "Ψ" glyph in a left column and a multi-line title to its right,
 * both sized from sif values in init. The title is offset by the icon column's width so the two
 * sit side by side.
 */
package com.bt7086.forumapp.layout.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt7086.forumapp.layout.AbsLayout;

public class WebListCell extends AbsLayout{

    public TextView iconText;
    public TextView webTitleText;

    public WebListCell(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {



        this.setBackgroundColor(Color.parseColor("#F5FAFE"));

        // x is a 5% right-hand gap; with sif.width 1080, x is 54, the icon column is 108 px wide
        // and the title gets 1080 − 108 − 54 = 918 px.
        int x = (int)(sif.width * 0.05);


        iconText = new TextView(context);

        // Both views take the full sif.height so their text centers vertically in the row.
        RelativeLayout.LayoutParams iconTextViewParam = new RelativeLayout.LayoutParams((int)(sif.width * 0.1), (int)(sif.height));
        iconTextViewParam.setMargins(0, 0, 0, 0);
        iconText.setLayoutParams(iconTextViewParam);
        iconText.setText("Ψ");
        iconText.setTextColor(Color.parseColor("#333333"));
        iconText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(48 * sif.ratioX));
        iconText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
        addView(iconText);

        webTitleText = new TextView(context);

        RelativeLayout.LayoutParams titleTextViewParam = new RelativeLayout.LayoutParams((int)(sif.width - sif.width * 0.1- x), (int)sif.height);
        // The left margin equals the icon's width, read back from the params set above, so the
        // title starts where the icon column ends; iconText's params must therefore be set first.
        titleTextViewParam.setMargins(iconText.getLayoutParams().width, 0, 0, 0);
        webTitleText.setLayoutParams(titleTextViewParam);
        webTitleText.setTextColor(Color.parseColor("#333333"));
        webTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(48 * sif.ratioX));
        webTitleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        webTitleText.setSingleLine(false);
        addView(webTitleText);


    }
}
