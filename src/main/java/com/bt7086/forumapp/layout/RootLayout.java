/*
 * Root screen container with an optional full-screen ad overlay. init adds containerView, which
 * has an id, to hold the app's content. createADView loads the ad image with Glide, and once the
 * bitmap arrives initADView stacks a dimmed overlay with the image and a countdown close button on
 * top. It then notifies OnRootLayoutCallback. The owner updates the button text through
 * setCountDowntext and removes the overlay with removeADView.
 */
package com.bt7086.forumapp.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bt7086.forumapp.R;
import com.bt7086.forumapp.service.gson.GetADResultObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class RootLayout extends AbsLayout
{
    private static final String TAG = "RootLayout";
    public RelativeLayout containerView;
    public RelativeLayout adView;
    public ImageView adImageView;
    public Button adCloseBtn;
    private Context context;


    public RootLayout(Context context)
    {
        super(context);
    }


    protected void init(Context context) {
        this.context = context;
        containerView = new RelativeLayout(context);
        LayoutParams containerViewLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        containerView.setLayoutParams(containerViewLp);
        containerView.setId(R.id.root_container_view);
        addView(containerView);
    }

    public void createADView(final GetADResultObject object, final OnRootLayoutCallback mRootLayoutCallback, final OnClickListener imgOnClickListener)
    {
        // A null result or empty URL does nothing, and onAdInitComplete is then never called.
        // object.URL must be non-null or length() throws. The image loaded comes from object.IMG,
        // not URL.
        if (object != null && object.URL.length() > 0) {

            CustomTarget<Bitmap> bt = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The overlay is built before the callback fires, so the callback can rely on
                    // adView and adCloseBtn existing.
                    initADView(object, imgOnClickListener, resource);
                    if(mRootLayoutCallback!=null){
                        mRootLayoutCallback.onAdInitComplete();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            };
            // Glide.with(context) ties the request to that context's lifecycle, so a destroyed
            // Activity cancels it and onResourceReady never fires.
            Glide.with(context).asBitmap()
                    .load(object.IMG)
                    .into(bt);
        }
    }

    public RelativeLayout initADView(final GetADResultObject object, final OnClickListener imgOnClickListener, Bitmap bitmap)
    {
        adView = new RelativeLayout(context);
        LayoutParams containerViewLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        adView.setLayoutParams(containerViewLp);
        // Alpha 180 of 255 covers the content with roughly 70% opaque black.
        adView.setBackgroundColor(Color.argb(180, 0, 0, 0));
        // Clickable so taps on the overlay are consumed and do not reach containerView below.
        adView.setClickable(true);
        addView(adView);

        adImageView = new ImageView(context);
        adImageView.setId(R.id.ad_imageview);
        LayoutParams adImageViewLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        adImageViewLp.setMargins(0, 0, 0, 0);
        adImageView.setLayoutParams(adImageViewLp);
        adImageView.setBackgroundColor(Color.BLACK);
        adImageView.setImageBitmap(bitmap);
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImageView.setOnClickListener(imgOnClickListener);
        adImageView.setClickable(true);
        adView.addView(adImageView);

        adCloseBtn = new Button(context);
        // Square close button 9% of real_width, so 1080 gives 97 px. It is pinned to the image's
        // top-right corner through the image's id.
        int bw = (int)(sif.real_width* 0.09f);
        LayoutParams adCloseBtnLp = new LayoutParams(bw, bw);
        adCloseBtnLp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ad_imageview);
        adCloseBtnLp.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_imageview);

        adCloseBtn.setLayoutParams(adCloseBtnLp);
        adCloseBtn.setBackgroundColor(Color.argb(100,100,100,100));
        adCloseBtn.setText("3");
        adCloseBtn.setTextColor(Color.WHITE);
        // setTextSize(float) takes sp, so a real_width of 1080 gives 10 sp.
        adCloseBtn.setTextSize((int)(sif.real_width* 0.01f));
        adView.addView(adCloseBtn);

        return adView;
    }

    public void removeADView()
    {
        // Only the latest overlay is tracked, because each initADView call overwrites adView.
        if (adView != null)
            ((ViewGroup)(adView.getParent())).removeView(adView);
    }

    public void setCountDowntext(final String p)
    {
        // Requires initADView to have run; before that adCloseBtn is null.
        adCloseBtn.setText(p);
    }

    public interface OnRootLayoutCallback
    {
        void onAdInitComplete();
    }
}
