/*
 * Robolectric tests of the in-app web page and of leaving the app. Each test starts a local server
 * and the app in @Before and stops the server in @After. openPage opens a page through the
 * activity's list-click callback and fetches the fragment by its tag. The tests cover the progress
 * bar, the floating buttons that hide on a timer, history walks on two layout classes using
 * HistoryWebView, the home arrow and the double back press.
 */
package com.bt7086.forumapp;

import static com.bt7086.forumapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.bt7086.forumapp.activity.MainActivity;
import com.bt7086.forumapp.app.GlobalApplication;
import com.bt7086.forumapp.fragment.HomeWebViewFragment;
import com.bt7086.forumapp.layout.MyWebViewLayout;
import com.bt7086.forumapp.layout.WebViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import forum.stub.ForumServer;

/** The in-app page, its history walks, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private ForumServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = startServer();
        activity = startApp();
    }

    @After
    public void stopServer() {
        // start always assigns server, so no null check is needed here.
        server.stop();
    }

    private boolean upArrowShown() {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private HomeWebViewFragment openPage(String url) {
        // The URL is relative; the next test shows the loaded URL is getNewWebListUrlHead plus it.
        activity.onWebListAdapterClickTitleItem("", url, false);
        ShadowLooper.idleMainLooper();
        // The preceding idle lets the fragment transaction commit before the tag lookup.
        return (HomeWebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("WebviewFragmentTag");
    }

    @Test
    public void pageLoadsWithButtonsThatHideAndGoBackThroughTheHistory() throws Exception {
        HomeWebViewFragment page = openPage("local.html");
        WebViewLayout layout = page.webViewLayout;
        String url = GlobalApplication.getInstance().getNewWebListUrlHead() + "local.html";
        assertEquals(url, shadowOf(layout.webView).getLastLoadedUrl());
        assertTrue(upArrowShown());
        shadowOf(layout.webView).getWebChromeClient().onProgressChanged(layout.webView, 40);
        assertEquals(View.VISIBLE, layout.progressBar.getVisibility());
        shadowOf(layout.webView).getWebChromeClient().onProgressChanged(layout.webView, 100);
        // At 100 the progress bar becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, layout.progressBar.getVisibility());

        assertEquals(View.VISIBLE, layout.backBtn.getVisibility());
        // Moves both wall time and the paused main looper's clock forward 3 s before checking that
        // both buttons have hidden.
        Thread.sleep(3000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, layout.topBtn.getVisibility());
        assertEquals(View.GONE, layout.backBtn.getVisibility());
        // A touch anywhere on the WebView brings the buttons back.
        layout.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, layout.topBtn.getVisibility());
        layout.webView.scrollTo(0, 300);
        layout.topBtn.performClick();
        assertEquals(0, layout.webView.getScrollY());

        shadowOf(layout.webView).pushEntryToHistory(url);
        // With two history entries the current index is 1; back must walk to index 0 while the
        // page stays open.
        shadowOf(layout.webView).pushEntryToHistory(url + "#next");
        layout.backBtn.performClick();
        assertEquals(0, layout.webView.copyBackForwardList().getCurrentIndex());
        assertTrue(page.isVisible());

        // The home item pops the page; the back stack empties, the up arrow goes and the activity
        // stays open.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(upArrowShown());
        assertFalse(activity.isFinishing());
    }

    /** Robolectric's WebView can't tell how far it can go: this one answers from its history. */
    private static class HistoryWebView extends WebView {
        HistoryWebView(Context context) {
            super(context);
        }

        @Override
        public boolean canGoBackOrForward(int steps) {
            // With four entries and the current index 2, steps of -3 give index -1 (false) and
            // steps of 1 give 3 (true).
            int index = copyBackForwardList().getCurrentIndex() + steps;
            return index >= 0 && index < copyBackForwardList().getSize();
        }
    }

    /**
     * Runs the walk, then reports where the history ended up.
     */
    private static int walkedTo(WebView webView, Runnable walk) {
        walk.run();
        return webView.copyBackForwardList().getCurrentIndex();
    }

    @Test
    public void historyWalksGoToTheFirstAndTheLastPage() {
        WebViewLayout pageLayout = new WebViewLayout(activity);
        MyWebViewLayout memberLayout = new MyWebViewLayout(activity);
        pageLayout.webView = new HistoryWebView(activity);
        memberLayout.webView = new HistoryWebView(activity);
        for (WebView webView : new WebView[] {pageLayout.webView, memberLayout.webView}) {
            for (String url : new String[] {"a", "b", "c", "d"}) {
                shadowOf(webView).pushEntryToHistory(url);
            }
            // After a, b, c and d the index is 3; goBack leaves it at 2, so each walk starts from
            // the middle.
            webView.goBack();
        }
        assertEquals(0, walkedTo(pageLayout.webView, pageLayout::gotoFirstPage));
        assertEquals(3, walkedTo(pageLayout.webView, pageLayout::gotoLastPage));
        assertEquals(0, walkedTo(memberLayout.webView, memberLayout::gotoFirstPage));
        assertEquals(3, walkedTo(memberLayout.webView, memberLayout::gotoLastPage));
    }

    private boolean left() {
        // Leaving counts as either finishing or moving the task to the back.
        return activity.isFinishing() || shadowOf(activity).isTaskMovedToBack();
    }

    @Test
    public void secondBackPressWithinTwoSecondsLeaves() throws Exception {
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(left());
        // Waiting 2.1 s lets the first press expire, so the next press only shows a second toast.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(left());
        // A press right after the toast leaves without showing a toast.
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(left());
    }
}
