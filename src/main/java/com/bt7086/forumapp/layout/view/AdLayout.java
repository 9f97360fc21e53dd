/*
 * Shows a full-screen advertisement overlay above a root container. Construction runs init, which
 * adds a container sized from sif.real_width and sif.real_height. createADView downloads the ad
 * image with Glide; only once the bitmap arrives does it build a dimmed backdrop, the image and a
 * close button on top, and then notify the caller. setCountDowntext and removeADView both work on
 * these views, so they depend on the image having loaded first.
 */
package com.bt7086.forumapp.layout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bt7086.forumapp.R;
import com.bt7086.forumapp.layout.AbsLayout;
import com.bt7086.forumapp.service.gson.GetADResultObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class AdLayout extends AbsLayout{

    private final static String TAG = "AdLayout";
    private Context context;
    public FrameLayout containerView;
    public RelativeLayout adView;
    public ImageView adImageView;
    public Button adCloseBtn;

    /**
     * Fired after the ad bitmap has loaded and the overlay views have been added, so the caller
     * can then safely touch adCloseBtn.
     */
    public interface OnRootLayoutCallback {
        public void onAdInitComplete();
    }

    public AdLayout(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        this.context = context;

        //containerView
        containerView = new FrameLayout(context);
        RelativeLayout.LayoutParams containerView_param = new LayoutParams((int)sif.real_width, (int)sif.real_height);
        containerView.setLayoutParams(containerView_param);
        containerView.setId(R.id.root_container_view);
        addView(containerView);
    }



    public void createADView(GetADResultObject object, final OnRootLayoutCallback mRootLayoutCallback, final OnClickListener imgOnClickListener)
    {
        // Nothing is loaded or built when the object is null or its URL is empty; the image itself
        // is fetched from IMG, so both fields must be set.
        if (object != null && object.URL.length() > 0)
        {
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {

                // Runs once Glide has decoded the bitmap; views are built here rather than up
                // front so the overlay never appears without its image.
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    initADView(object, imgOnClickListener, bitmap);
                    if (mRootLayoutCallback != null){
                        mRootLayoutCallback.onAdInitComplete();
                    }
                }

                // Left empty, so the overlay keeps showing the bitmap it was given when the load
                // is cleared.
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

            };

            // Glide ties the request to this context and hands the decoded bitmap to the target
            // above.
            Glide.with(this.context)
                    .asBitmap()
                    .load(object.IMG)
                    .into(target);
        }
    }

    private void initADView(GetADResultObject object,final OnClickListener imgOnClickListener, Bitmap bitmap)
    {
        //adView
        adView = new RelativeLayout(this.context);
        LayoutParams adViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adView.setLayoutParams(adViewParam);
        adView.setBackgroundColor(Color.argb(180, 0, 0, 0)); // 半透明黑色
        // Clickable so the backdrop consumes touches and they do not reach views beneath; being
        // added after containerView puts it on top.
        adView.setClickable(true);
        addView(adView);

        //adImageView
        adImageView = new ImageView(this.context);
        adImageView.setId(R.id.ad_imageview);
        RelativeLayout.LayoutParams ad_imageview_param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ad_imageview_param.setMargins(0, 0, 0, 0);
        adImageView.setLayoutParams(ad_imageview_param);
        adImageView.setBackgroundColor(Color.BLACK);
        adImageView.setImageBitmap(bitmap);
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Taps on the image go to the caller's listener; taps on the dim backdrop around it are
        // consumed with no action.
        adImageView.setOnClickListener(imgOnClickListener);
        adImageView.setClickable(true);
        adView.addView(adImageView);

        //adCloseBtn
        adCloseBtn = new Button(this.context);
        // Square button at 9% of the real width; with real_width 1080 it is 97 px per side, and
        // the text size below becomes 10 (1080 × 0.01, truncated).
        RelativeLayout.LayoutParams ad_close_btn_param = new LayoutParams((int) (sif.real_width * 0.09f), (int) (sif.real_width * 0.09f));
        // Both rules anchor to the image's id, so the button sits on the image's top-right corner;
        // that id must be set on adImageView before these rules resolve.
        ad_close_btn_param.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ad_imageview);
        ad_close_btn_param.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_imageview);
        adCloseBtn.setLayoutParams(ad_close_btn_param);
        adCloseBtn.setBackgroundColor(Color.argb(100, 100, 100, 100));
        // Initial label; setCountDowntext replaces it later.
        adCloseBtn.setText("3");
        adCloseBtn.setTextColor(Color.WHITE);
        adCloseBtn.setTextSize((int) (sif.real_width * 0.01f));
        adView.addView(adCloseBtn);
    }

    public void removeADView()
    {
        // Guards the case where no ad was ever built; once initADView has run, the parent is this
        // layout.
        if (adView != null)
        {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }


    /**
     * Requires the overlay to exist, since adCloseBtn is only assigned in initADView after the
     * image loads.
     */
    public void setCountDowntext(String text)
    {
        adCloseBtn.setText(text);
    }
}
