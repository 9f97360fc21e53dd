/*
 * Hosts the app's main screen: onCreate installs a RootLayout, adds a MainFragment into its
 * container and requests an ad, and each onResume asks the server for the latest edition. Ad and
 * edition replies arrive through PostFormProxy callbacks. A usable ad image is fetched with Glide
 * and shown in a full-screen dialog that a four-second CountDownTimer closes. List taps from the
 * fragments either open an external app or push a HomeWebViewFragment onto the back stack, and
 * onBackStackChanged toggles the action-bar up arrow to match.
 */
package com.bt7086.forumapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bt7086.forumapp.R;
import com.bt7086.forumapp.Utils.ApiUtil;
import com.bt7086.forumapp.Utils.AppUtil;
import com.bt7086.forumapp.Utils.DialogUtil;
import com.bt7086.forumapp.Utils.ScreenInfoUtil;
import com.bt7086.forumapp.app.GlobalApplication;
import com.bt7086.forumapp.fragment.HomeViewFragment;
import com.bt7086.forumapp.fragment.HomeWebViewFragment;
import com.bt7086.forumapp.fragment.MainFragment;
import com.bt7086.forumapp.layout.GoHomeViewLayout;
import com.bt7086.forumapp.layout.RootLayout;
import com.bt7086.forumapp.layout.adapter.WebListAdapter;
import com.bt7086.forumapp.service.PostFormProxy;
import com.bt7086.forumapp.service.gson.GetADResultObject;
import com.bt7086.forumapp.service.gson.GetEditionResultObject;
import com.bt7086.forumapp.service.gson.UrlTitleGroupObject;
import com.bt7086.forumapp.service.gson.UrlTitleObject;
import com.bt7086.forumapp.service.gson.WebListResultObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the one listener for fragment, adapter, layout, back-stack, ViewPager and TabLayout
 * events; several of these callbacks have empty bodies and exist only to satisfy the interfaces.
 */
public class MainActivity extends AppCompatActivity
        implements MainFragment.OnFragmentInteractionListener,
        HomeViewFragment.OnHomeFragmentInteractionListener,
        FragmentManager.OnBackStackChangedListener,
        WebListAdapter.OnWebListAdapterListener,
        GoHomeViewLayout.OnGoHomeViewLayoutEventListener,
        HomeWebViewFragment.OnWebViewFragmentInteractionListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    private static final String MainFragmentTag = "MainFragmentTag";
    private static final String WebviewFragmentTag = "WebviewFragmentTag";
    private FragmentManager mFragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RootLayout rootLayout;
    public ScreenInfoUtil sif;
    private MainFragment mainFragment;
    private HomeWebViewFragment homeWebViewFragment;
    private String title;
    private WebListResultObject webListResultObject;
    /**
     * Starts at 1 and is overwritten with the position of each selected tab.
     */
    private int currentTabIndex = 1;
    /**
     * Time of the last back press that showed the exit toast; it is 0 until then, so the first
     * press on the main page never exits.
     */
    private long firstPressedTime;

    /**
     * Created for each ad dialog and cancelled when the ad image is tapped, so onFinish does not
     * run afterwards.
     */
    private CountDownTimer adTimer;
    /**
     * Countdown label over the ad; initADView recreates it for each dialog, and adTimer updates
     * it.
     */
    private Button adCloseBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sif = new ScreenInfoUtil(this);
        // Stays empty until a web list result supplies a title.
        title = "";
        getSupportActionBar().setTitle(getResources().getString(R.string.app_label));

        rootLayout = new RootLayout(this);
        // The content view must be set before the transaction below, because the MainFragment is
        // added into root_container_view inside this layout.
        setContentView(rootLayout);


        //锁定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



        //初始化主框Fragment数据
        mFragmentManager = getSupportFragmentManager();
        // Registered before any transaction, so pushing or popping the web view fragment adjusts
        // the up arrow.
        mFragmentManager.addOnBackStackChangedListener(this);
        fragmentTransaction = mFragmentManager.beginTransaction(); //获取Fragment事物管理器

        mainFragment = new MainFragment();
        fragmentTransaction.add(R.id.root_container_view, mainFragment, MainFragmentTag);

        //提交事务
        fragmentTransaction.commit();

        //显示广告
        getAd();

    }

    @Override
    protected void onResume() {
        super.onResume();

        //获取版本控制资料
        getEdition();

        // Paired with the call in onPause for analytics session tracking.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Requests the latest published edition and parses it through ApiUtil. Only a compareVersion
     * result of 1, comparing the server edition with the installed version name, shows an update
     * prompt. Parse errors and request failures are only logged, so the app keeps running
     * normally.
     */
    private void getEdition(){
        final ApiUtil apiUtil = new ApiUtil(this);
        apiUtil.getEdition(new PostFormProxy() {
            @Override
            public void PostSuccess(String result) {
                Log.i(TAG, "getEdition : " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final GetEditionResultObject getEditionResultObject = apiUtil.getEditionResult(jsonObject);

                    // A null result means the reply held no usable edition, and nothing is shown.
                    if(getEditionResultObject!=null){
                        // 確認是否現在新版本
                        int isNew = AppUtil.compareVersion(getEditionResultObject.Edition, AppUtil.getVersionName(MainActivity.this));

                        // 若有新版本詢問是否更新
                        if(isNew == 1){

                            DialogUtil dialogUtil = new DialogUtil(MainActivity.this);
                            // Choosing update opens the edition URL in whatever app handles
                            // ACTION_VIEW. Choosing exit ends the whole process with
                            // System.exit(0) rather than just finishing the activity. Because this
                            // runs from onResume, the prompt can appear again on each return to
                            // the activity.
                            dialogUtil.showDualBtnDialog("系统", "发现新版本(" + getEditionResultObject.Edition + ")", "更新", "退出", new DialogUtil.DialogDualBtnProxy() {

                                @Override
                                public void onDialogOkClick() {
                                    String url = getEditionResultObject.URL;
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                }

                                @Override
                                public void onDialogCancelClick() {
                                    System.exit(0);
                                }

                            }).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "getEdition JSONException: " + e.getMessage());
                }
            }

            @Override
            public void PostFailed(Exception exception) {
                Log.i(TAG, "getEdition failed : " + exception.getMessage());
            }
        });
    }


    /**
     * Requests ad data and shows the ad only when URL and IMG are both non-null and non-empty.
     * Glide downloads the image as a Bitmap, and showADAlert runs from onResourceReady, so the
     * dialog never appears before the image is ready. Any exception during parsing or setup is
     * caught and logged.
     */
    private void getAd(){
        final ApiUtil apiUtil = new ApiUtil(this);
        apiUtil.getAD(new PostFormProxy() {
            @Override
            public void PostSuccess(String result) {
                Log.i(TAG, "getAD : " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final GetADResultObject getADResultObject = apiUtil.getADResult(jsonObject);

                    if(getADResultObject.URL!=null && getADResultObject.IMG!=null){
                        if(getADResultObject.URL.length()>0 && getADResultObject.IMG.length()>0)
                        {
                            // onLoadCleared is empty because the bitmap is handed straight to the
                            // dialog's ImageView and not kept here.
                            CustomTarget target = new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    showADAlert(getADResultObject.URL, resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {}
                            };
                            // Glide.with(MainActivity.this) ties the request to this activity's
                            // lifecycle.
                            Glide.with(MainActivity.this).asBitmap().load(getADResultObject.IMG).into(target);

                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "GetADResultObject JSONException: " + e.getMessage());
                }
            }

            @Override
            public void PostFailed(Exception exception) {
                Log.i(TAG, "getAd failed : " + exception.getMessage());
            }
        });
    }

    /**
     * Current ad dialog; the timer's onFinish and the image click handler read it and dismiss it
     * only while it is still showing.
     */
    AlertDialog mAdAlert;
    private void showADAlert(final String url, Bitmap bitmap){

        // A full-screen black theme with no title bar makes the dialog cover the whole screen.
        AlertDialog.Builder adAlert = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        RelativeLayout rl = initADView(url, bitmap);
        adAlert.setView(rl);
        // Returning true consumes every key event, including Back, so the dialog goes away only
        // through the countdown or a tap on the image.
        adAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                return true;  //不處理back鍵，直到倒數結束後自然消失
            }
        });
        mAdAlert = adAlert.show();


        // Runs for 4000 ms and ticks every 100 ms. Each tick rounds the remaining seconds up and
        // caps the label at 3. For example, 3950 ms left gives 3.95, ceil 4, shown as 3; 2100 ms
        // gives 3; 1500 ms gives 2; 400 ms gives 1. The label therefore reads 3 for roughly the
        // first two seconds.
        adTimer = new CountDownTimer(4000, 100) {

            public void onTick(long millisUntilFinished) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dividing integer milliseconds by a float gives fractional seconds; for
                        // example, 2350 becomes 2.35.
                        double secondsLeft = millisUntilFinished/1000f;
                        if(Math.ceil(secondsLeft) > 3)
                        {
                            adCloseBtn.setText(3+"");
                        }
                        else
                        {
                            adCloseBtn.setText((int) Math.ceil(secondsLeft)+"");
                        }
                        Log.d(TAG, "AD Timer"+Math.ceil(secondsLeft));
                    }
                });


            }

            public void onFinish() {
                // Skipped when a tap on the ad has already dismissed the dialog.
                if(mAdAlert.isShowing())
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adCloseBtn.setText(0+"");
                            mAdAlert.dismiss();
                        }
                    });

                }
            }
        };
        adTimer.start();
    }
    /**
     * Builds the ad view in code: a black, clickable RelativeLayout filled by the bitmap, with
     * adCloseBtn pinned to the image's top-right corner. The image needs an id so the button's
     * ALIGN_RIGHT and ALIGN_TOP rules can refer to it.
     */
    private RelativeLayout initADView(final String url, Bitmap bitmap){
        RelativeLayout.LayoutParams params;
        // RelativeLayout params
        RelativeLayout rl = new RelativeLayout(this);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rl.setBackgroundColor(0xff000000);
        // Clickable so that touches on the black margins around the fitted image are consumed by
        // the layout.
        rl.setClickable(true);

        //ImageView add
        ImageView imageView = new ImageView(this);
        imageView.setId(R.id.ad_imageview);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0,0,0,0);
        imageView.setLayoutParams(params);
        imageView.setBackgroundColor(0xff000000);
        imageView.setImageBitmap(bitmap);
        // FIT_CENTER keeps the whole image visible at its aspect ratio and leaves black bars where
        // the shapes differ.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Tapping the ad stops the countdown first, then opens the ad URL externally and closes
        // the dialog if it is still up.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "點擊廣告");

                adTimer.cancel();

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

                if(mAdAlert.isShowing())
                {
                    mAdAlert.dismiss();
                }
            }
        });
        imageView.setClickable(true);
        rl.addView(imageView);


        //adCloseBtn add
        adCloseBtn = new Button(this);
        // The square side is 10% of the screen's real width in pixels; for example, a 1080 px wide
        // screen gives a 108 x 108 px button.
        params = new RelativeLayout.LayoutParams(((int) (sif.real_width*0.10f)),((int) (sif.real_width*0.10f))); //按钮大小 以实作px大小
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ad_imageview);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_imageview);
        adCloseBtn.setLayoutParams(params);
        adCloseBtn.setBackgroundColor(Color.argb(100,100,100,100));
        // Starts at 3 to match the capped value that the first ticks will show.
        adCloseBtn.setText(3+"");
        adCloseBtn.setTextColor(Color.WHITE);
        adCloseBtn.setTextSize(12);
        rl.addView(adCloseBtn);

        return rl;
    }




    /**
     * Keeps the latest non-null web list and its title; a null result leaves the previous values
     * unchanged.
     */
    @Override
    public void onFragmentGetWebListSuccess(
            WebListResultObject webListResultObject) {
        if (webListResultObject != null) {
            this.webListResultObject = webListResultObject;
            title = this.webListResultObject.title;
        }
    }

    /**
     * Shows a single-button network error dialog whose OK handler has no action of its own.
     */
    @Override
    public void onFragmentGetWebListFailed(Exception ex) {

        DialogUtil dialogUtil = new DialogUtil(MainActivity.this);
        dialogUtil.showDialog(
                "系统",
                "无法连接伺服器，请检查网路设定",
                "确认", new DialogUtil.DialogProxy() {

                    @Override
                    public void onDialogOkClick() {

                    }
                }).show();
    }

    /**
     * Turns a list tap into either an external launch or a web view page. A null or empty url
     * leaves urlString empty; otherwise it is the global web list URL head plus url, and that same
     * prefixed string is used for both external and internal links. Internal links replace the
     * main fragment and go on the back stack, so Back returns to the list.
     */
    @Override
    public void onWebListAdapterClickTitleItem(String parentTitle,
                                               String url, boolean isExternalLink) {

        String urlString = "";
        if(url!=null)
        {
            if(url.length()>0)
            {
                // 本地WebView
                urlString = GlobalApplication.getInstance().getNewWebListUrlHead() + url;
            }
        }

        //若是外部链接，使用手机浏览器
        if(isExternalLink){
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(urlString));
            startActivity(i);
        }else{
            //一般内部链接切换成WEBVIEW
            homeWebViewFragment = HomeWebViewFragment.newInstance(urlString);
            // The new fragment is kept in homeWebViewFragment so that onBackPressed can inspect
            // its WebView history.
            mFragmentManager.beginTransaction()
                    .replace(R.id.root_container_view,homeWebViewFragment, WebviewFragmentTag)
                    .addToBackStack(null)
                    .commit();
        }


    }
    /**
     * Fires after each push or pop; the up arrow shows only while the visible fragment is a
     * HomeWebViewFragment.
     */
    @Override
    public void onBackStackChanged() {
        //动态调整actionbar -Back Button显示
        if(getVisibleFragment() instanceof HomeWebViewFragment) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true); //调整back箭头显示
        } else {

            getSupportActionBar().setDisplayHomeAsUpEnabled(false); //调整back箭头消失
        }
    }

    //获取最前端子Fragment 准备应用，调整actionbar -Back Button显示
    public Fragment getVisibleFragment(){
        // Returns the first visible fragment in the manager's list order, or null when none is
        // visible.
        List<Fragment> fragments = mFragmentManager.getFragments();
        if(fragments != null){
            for(Fragment fragment : fragments){
                if(fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    //用于Back按钮提供
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow reports android.R.id.home and takes the same path as the
        // hardware Back key.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //响应Android 底下back键 & 上方back按钮
    @Override
    public void onBackPressed() {
        // While the web view fragment is visible, Back first moves back in its WebView history
        // when an earlier entry exists (index above 0); otherwise it pops the fragment. Elsewhere,
        // the first press stores the time and shows a toast, and a second press within 2000 ms
        // calls the default handler. For example, presses at 10000 and 11500 ms differ by 1500, so
        // the second one exits; with presses at 10000 and 12500 ms, the second only shows the
        // toast again.
        boolean isHomeWebViewFragment = false;
        int currentWebViewIndex = 0;

        // homeWebViewFragment is not cleared when the fragment is popped, so isVisible, not a null
        // check, decides whether it is in front.
        if(homeWebViewFragment!=null)
        {
            isHomeWebViewFragment = homeWebViewFragment.isVisible();
            WebBackForwardList webBackForwardList = homeWebViewFragment.webViewLayout.webView.copyBackForwardList();
            currentWebViewIndex = webBackForwardList.getCurrentIndex();
        }

        if (isHomeWebViewFragment && currentWebViewIndex > 0) {
            // 可回上上頁
            homeWebViewFragment.webViewLayout.webView.goBack();

            // 確認是否需要顯示 "返回主畫面" 按鈕
            homeWebViewFragment.webViewLayout.showBackButton();

        }
        else if(isHomeWebViewFragment && currentWebViewIndex <= 0){
            // 不可回上上頁
            super.onBackPressed();
        }
        else if (System.currentTimeMillis() - firstPressedTime < 2000) {
            //退出程序流程1 测试2秒内 第2次key按下
            super.onBackPressed();
        } else {
            //退出程序流程2 主动 告知“再按一次退出”
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
            firstPressedTime = System.currentTimeMillis();
        }

    }

    /**
     * GoHomeViewLayout CallBack - 上方Listview
     */
    @Override
    public void onGoHomeViewLayoutListItemClick(UrlTitleObject itemObject) {
        // A null item or an empty URL is ignored; otherwise the URL opens in an external app
        // through ACTION_VIEW.
        if(itemObject!=null)
        {
            if(itemObject.URL.length()>0)
            {
                // Open URL
                String urlStr = itemObject.URL;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(urlStr));
                startActivity(i);
            }
        }
    }

    /**
     * HomeWebViewFragment按下返回按键
     */
    @Override
    public void onFragmentOnBackButtonClick() {
        // Sends the fragment's own back button through the same back logic as the hardware key.
        onBackPressed();
    }



    //实现 OnHomeFragmentInteractionListener  需要函数
    @Override
    public void onFragmentListViewItemClick(UrlTitleGroupObject itemObject) {

    }



    //实现 OnPageChangeListener  需要函数
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //实现 TabLayout Listener Interface

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.d(TAG,"onTabSelected = " + tab.getPosition());
        // Stores the position; the switch below has no cases, so selecting a tab has no other
        // effect here.
        currentTabIndex = tab.getPosition();
        switch(currentTabIndex) {
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Log.d(TAG,"onTabUnselected = " + tab.getPosition());

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Log.d(TAG,"onTabReselected = " + tab.getPosition());

    }


}
