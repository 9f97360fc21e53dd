/*
 * Robolectric tests of the reusable view and utility classes, each run on a plain
 * AppCompatActivity built before the test. Listener callbacks append short strings to the shared
 * calls list, so a test checks both which callbacks fired and in what order. Only the ad overlay
 * test needs a ForumServer. It stops the server in a finally block, because no After method
 * handles it here.
 */
package com.bt7086.forumapp;

import static com.bt7086.forumapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bt7086.forumapp.Utils.DialogUtil;
import com.bt7086.forumapp.Utils.ScreenInfoUtil;
import com.bt7086.forumapp.Utils.WebViewHelper;
import com.bt7086.forumapp.constant.ServerConstant;
import com.bt7086.forumapp.layout.HomeViewLayout;
import com.bt7086.forumapp.layout.RootLayout;
import com.bt7086.forumapp.layout.view.AdLayout;
import com.bt7086.forumapp.lib.ObservableWebView;
import com.bt7086.forumapp.service.gson.GetADResultObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import forum.stub.ForumServer;

/** The library parts: dialogs, screen sizes, web views, the ad overlay and the layouts' states. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private AppCompatActivity activity;
    /**
     * Empty at the start of each test, since JUnit makes a new instance of the class for every
     * test method.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void createActivity() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Records a list item click as its id and label, and a bottom button click as bottom.
     */
    private DialogUtil.DialogListBtnProxy listProxy() {
        return new DialogUtil.DialogListBtnProxy() {
            @Override
            public void onDialogListBtnClick(int buttonId, String label) {
                calls.add(buttonId + " " + label);
            }

            @Override
            public void onDialogBottomBtnClick() {
                calls.add("bottom");
            }
        };
    }

    @Test
    public void dialogsReportTheirButtonsAndItems() {
        DialogUtil dialogs = new DialogUtil(activity);
        // The progress dialog is not cancelable. With a null button text its negative button reads
        // Cancel, and clicking it runs the callback and dismisses the dialog.
        ProgressDialog progress = dialogs.showProgressDialog("t", "m", null, () -> calls.add("progress"));
        progress.show();
        assertFalse(shadowOf(progress).isCancelable());
        assertEquals("Cancel", progress.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(progress.isShowing());

        // With an empty button text, the single-button dialog shows Ok on its neutral button, and
        // clicking it runs the callback.
        AlertDialog one = dialogs.showDialog("t", "m", "", () -> calls.add("ok"));
        one.show();
        assertEquals("Ok", one.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        one.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();

        CharSequence[] items = {"a", "b"};
        // The plain list dialog reports a clicked item at once. The single-choice dialog reports
        // its choice but stays open until its negative button, which fires onDialogBottomBtnClick
        // and closes it.
        dialogs.ShowListBtnDialog("t", items, "close", listProxy()).show();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Dialog single = dialogs.ShowListBtnSignleChoiceDialog("t", items, "close", listProxy());
        single.show();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(single.isShowing());
        ((AlertDialog) single).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(single.isShowing());
        // The exact list shows that each callback ran once, in the order of the clicks.
        assertEquals(List.of("progress", "ok", "1 b", "0 a", "bottom"), calls);

        // An icon id of 0 leaves a row without a left drawable, while a non-zero id sets one.
        // Clicking item 1 with null proxies must not throw.
        AlertDialog icons = (AlertDialog) dialogs.ShowListWithIconBtnDialog("t", new String[] {"x", "y"},
                new Integer[] {R.drawable.ic_go_top_btn, 0}, null, null);
        icons.show();
        shadowOf(icons).clickOnItem(1);
        ListView list = icons.getListView();
        TextView withIcon = (TextView) list.getAdapter().getView(0, null, list);
        TextView withoutIcon = (TextView) list.getAdapter().getView(1, null, list);
        assertNotNull(withIcon.getCompoundDrawables()[0]);
        assertNull(withoutIcon.getCompoundDrawables()[0]);
    }

    @Test
    public void screenInfoScalesToTheDesignSize() {
        ScreenInfoUtil sif = new ScreenInfoUtil(activity);
        // real_width equals the full width, and real_height is the height minus the status bar and
        // action bar heights.
        assertEquals(sif.width, sif.real_width, 0);
        assertEquals(sif.height - sif.statusbar_height - sif.actionBarHeight, sif.real_height, 0);
        assertTrue(sif.actionBarHeight > 0);
        // ratioX starts as full_width divided by 1080. After setNewSize(1920, 960) the size counts
        // as landscape and ratioX is 0.5, while ratioV keeps the value computed before.
        assertEquals(sif.full_width / 1080, sif.ratioX, 1e-9);
        double portrait = sif.ratioV;
        sif.setNewSize(1920, 960);
        assertFalse(sif.isVertical);
        assertEquals(0.5, sif.ratioX, 1e-9);
        assertEquals(portrait, sif.ratioV, 0);
        assertEquals(sif.statusbar_height, sif.getStatusBarHeight());
        assertEquals("确认", sif.getResString(R.string.ok));
        View decor = activity.getWindow().getDecorView();
        // Each call replaces the decor's system UI flags rather than adding to them, so after
        // hiding the navigation bar only that flag remains. setFullScreen also hides the action
        // bar.
        sif.setFullScreen();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        sif.hidenNavigationBar();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
        sif.closeKeyBoard();
        // As the asserts show, the second argument becomes the height and the last one the bottom
        // margin.
        RelativeLayout.LayoutParams params = sif.createRelativeParamsWithMargins(10, 20, 1, 2, 3, 4);
        assertEquals(20, params.height);
        assertEquals(4, params.bottomMargin);
    }

    @Test
    public void webViewHelperSetsUpOnceAndObservableWebViewReportsScrolls() {
        WebView webView = new WebView(activity);
        WebViewClient first = new WebViewClient();
        // The second load keeps the first WebViewClient but still loads the new url. unload then
        // loads about:blank.
        WebViewHelper.load(webView, first, "http://a/");
        WebViewHelper.load(webView, new WebViewClient(), "http://b/");
        assertSame(first, shadowOf(webView).getWebViewClient());
        assertEquals("http://b/", shadowOf(webView).getLastLoadedUrl());
        WebViewHelper.unload(webView);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

        // getInstance returns the same view on each call here. The cast picks ObservableWebView's
        // own listener type over View's method of the same name, and scrollTo reports the new and
        // old vertical positions.
        ObservableWebView observable = ObservableWebView.getInstance(activity);
        assertSame(observable, ObservableWebView.getInstance(activity));
        observable.setOnScrollChangeListener((ObservableWebView.OnScrollChangeListener) (view, x, y, oldX, oldY) -> calls.add(y + " " + oldY));
        observable.scrollTo(0, 40);
        assertEquals(List.of("40 0"), calls);
    }

    @Test
    public void adOverlayShowsTheImageCountsAndGoes() throws Exception {
        ForumServer server = startServer();
        try {
            GetADResultObject ad = new GetADResultObject("x", "t", ServerConstant.ip + "files/ad.png");
            RootLayout root = new RootLayout(activity);
            // Across the two root calls and the one AdLayout call, only two callbacks are
            // recorded, one from each layout. The tap listener from the second root call is the
            // one in effect.
            root.createADView(new GetADResultObject("", "t", ad.IMG), () -> calls.add("root"), null);
            root.createADView(ad, () -> calls.add("root"), v -> calls.add("tap"));
            AdLayout adLayout = new AdLayout(activity);
            adLayout.createADView(ad, () -> calls.add("ad"), null);
            waitUntil(() -> root.adView != null && adLayout.adView != null);
            assertEquals(2, calls.size());
            assertTrue(calls.containsAll(List.of("root", "ad")));
            assertEquals(180, ((BitmapDrawable) root.adImageView.getDrawable()).getBitmap().getWidth());
            root.adImageView.performClick();
            assertTrue(calls.contains("tap"));
            // setCountDowntext writes straight to each layout's close button text.
            root.setCountDowntext("2");
            adLayout.setCountDowntext("1");
            assertEquals("2", root.adCloseBtn.getText().toString());
            assertEquals("1", adLayout.adCloseBtn.getText().toString());
            // removeADView detaches the ad view from its parent while the field still refers to
            // it.
            root.removeADView();
            adLayout.removeADView();
            assertNull(root.adView.getParent());
            assertNull(adLayout.adView.getParent());
        } finally {
            server.stop();
        }
    }

    @Test
    public void layoutsShowLoadingAndOneAlertAtATime() {
        HomeViewLayout layout = new HomeViewLayout(activity);
        // setIsLoading switches the progress bar between VISIBLE and INVISIBLE.
        layout.setIsLoading(true);
        assertEquals(ProgressBar.VISIBLE, layout.progressBar.getVisibility());
        layout.setIsLoading(false);
        assertEquals(ProgressBar.INVISIBLE, layout.progressBar.getVisibility());

        // A second alert dismisses the one still showing, so only one alert is on screen at a
        // time.
        layout.alert("first");
        Dialog first = layout.dialog;
        layout.alert("second");
        assertFalse(first.isShowing());
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(second.isShowing());
        assertEquals("系统", shadowOf(second).getTitle().toString());
        assertEquals("second", shadowOf(second).getMessage().toString());
        assertEquals("确认", second.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }
}
