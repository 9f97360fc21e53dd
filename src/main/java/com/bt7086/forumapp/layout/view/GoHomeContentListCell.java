/*
 * Builds one list row as a title TextView, styled either as a gray section header or as a
 * multi-line item, with an optional wide image area below it. Each constructor creates titleText
 * under a fixed id and then calls setTextViewTypeIsHeader, which sizes everything from sif.width,
 * sif.full_width and sif.ratioX. The title's id is what lets the optional image be placed below
 * it. The style method can be called again later to restyle the same cell.
 */
package com.bt7086.forumapp.layout.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt7086.forumapp.R;
import com.bt7086.forumapp.layout.AbsLayout;

public class GoHomeContentListCell extends AbsLayout{

    public TextView titleText;
    public ImageView qrImageView;
    /**
     * Set only by the constructors; setTextViewTypeIsHeader uses its own parameter, so calling
     * that method directly does not update this field.
     */
    private boolean isHeader = false;


    public GoHomeContentListCell(Context context) {
        super(context);

        titleText = new TextView(context);
        titleText.setId(R.id.gohome_grouplist_textview);
        addView(titleText);
        // Default cell: an item row without the image area.
        setTextViewTypeIsHeader(isHeader,false);
    }

    public GoHomeContentListCell(Context context,boolean isheader) {
        super(context);
        isHeader = isheader;

        titleText = new TextView(context);
        titleText.setId(R.id.gohome_grouplist_textview);
        addView(titleText);
        setTextViewTypeIsHeader(isHeader,false);
    }

    public GoHomeContentListCell(Context context,boolean isheader,boolean isShowQr) {
        super(context);
        isHeader = isheader;

        titleText = new TextView(context);
        titleText.setId(R.id.gohome_grouplist_textview);
        addView(titleText);
        setTextViewTypeIsHeader(isHeader,isShowQr);
    }

    @Override
    protected void init(Context context) {

    }


    public void setTextViewTypeIsHeader(boolean isHeader,boolean isShowQr)
    {
        // With sif.width 1080 the side margin is 54 px, which gives a 972 px title width; the
        // vertical margin and row height scale with ratioX, for example 30 and 80 px at ratioX 1.
        int marginStart = (int)(sif.width * 0.05);
        int textViewWidth = (int)(sif.width - marginStart * 2);
        int marginVertical = (int)(30 * sif.ratioX);
        int cellHeight = (int)(80 * sif.ratioX);
        if (isHeader)
        {

            this.setBackgroundColor(Color.parseColor("#F5FAFE"));

            titleText.setBackgroundColor(Color.parseColor("#DDDDDD"));
            titleText.setMinimumHeight(1);
            // The header band spans full_width with no margins and a fixed height of 70 × ratioX,
            // unlike the item row, which wraps its text.
            RelativeLayout.LayoutParams titleTextParam = new LayoutParams((int)sif.full_width, (int)(70 * sif.ratioX));
            titleTextParam.setMargins(0, 0, 0, 0);
            titleText.setLayoutParams(titleTextParam);

            titleText.setTextColor(Color.parseColor("#666666"));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(36 * sif.ratioX));
            titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);

        }else
        {
            this.setBackgroundColor(Color.parseColor("#F5FAFE"));

            titleText.setBackgroundColor(Color.TRANSPARENT);
            // The minimum height keeps short titles at a row height of 80 × ratioX, while longer
            // text can still grow the row through WRAP_CONTENT and multi-line mode.
            titleText.setMinimumHeight(cellHeight);
            RelativeLayout.LayoutParams titleTextParam = new LayoutParams(textViewWidth, LayoutParams.WRAP_CONTENT);
            titleTextParam.setMargins(marginStart, marginVertical, marginStart, marginVertical);
            titleText.setLayoutParams(titleTextParam);

            titleText.setTextColor(Color.parseColor("#333333"));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(44 * sif.ratioX));
            titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            titleText.setSingleLine(false);
        }

        if (isShowQr)
        {
            // Created once and reused, so calling this method again only re-applies the layout;
            // passing false later leaves an existing image view in place.
            if (qrImageView == null) {
                qrImageView = new ImageView(sif.context);
                qrImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                addView(qrImageView);
            }
            // The image area is full_width wide and half as tall, for example 1080 by 540 px,
            // placed below the title by its id with marginVertical space under it.
            LayoutParams qrImageViewParam = new LayoutParams((int)sif.full_width , (int)(sif.full_width / 2));
            qrImageViewParam.setMargins(0 , 0 , 0 , marginVertical);
            qrImageViewParam.addRule(RelativeLayout.BELOW , R.id.gohome_grouplist_textview);
            qrImageView.setLayoutParams(qrImageViewParam);
        }
    }
}
