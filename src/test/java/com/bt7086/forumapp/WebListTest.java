/*
 * Robolectric tests of the home list tab, run against a local forum server that startServer
 * returns. The helpers find the list's rows and send touches at the middle of a chosen word. They
 * also read the pressed colour of a TouchableSpan, look up the in-app page fragment by tag and
 * read the latest alert dialog. The tests check the row texts and whether a link opens inside or
 * outside the app. They also check the span's pressed state, the cannot-connect dialog,
 * pull-to-refresh and how the adapter keeps its mark.
 */
package com.bt7086.forumapp;

import static com.bt7086.forumapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.widget.TextView;


import com.bt7086.forumapp.Utils.ScreenInfoUtil;
import com.bt7086.forumapp.activity.MainActivity;
import com.bt7086.forumapp.app.GlobalApplication;
import com.bt7086.forumapp.constant.ServerConstant;
import com.bt7086.forumapp.fragment.HomeViewFragment;
import com.bt7086.forumapp.fragment.HomeWebViewFragment;
import com.bt7086.forumapp.layout.adapter.TouchableSpan;
import com.bt7086.forumapp.layout.adapter.WebListAdapter;
import com.bt7086.forumapp.layout.view.WebListCell;
import com.bt7086.forumapp.service.gson.UrlTitleGroupObject;
import com.bt7086.forumapp.service.gson.UrlTitleObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import forum.stub.ForumServer;

/** The web list tab: its rows, the links in them, and what it shows when it can't load. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebListTest {

    /**
     * Expected text of the connection-failure dialog, shared by the failed-request, no-network and
     * refresh tests.
     */
    private static final String CANNOT_CONNECT = "无法连接伺服器，请检查网路设定";
    /**
     * Stays null in tests that run without a server; pullToRefreshLoadsAgain stops it and sets it
     * to null itself, hence the check in stopServer.
     */
    private ForumServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Blocks through waitUntil until urlList has the two rows every test below reads, so row(list,
     * 0) and row(list, 1) exist.
     */
    private static HomeViewFragment loadedList(MainActivity activity) throws InterruptedException {
        HomeViewFragment list = page(activity, HomeViewFragment.class);
        waitUntil(() -> list.homeViewLayout.urlList.getChildCount() == 2);
        return list;
    }

    private static TextView row(HomeViewFragment list, int position) {
        return ((WebListCell) list.homeViewLayout.urlList.getChildAt(position)).webTitleText;
    }

    /** Sends a touch to the middle of the word's first character. */
    private static void touch(TextView view, int action, String word) {
        Layout layout = view.getLayout();
        int offset = view.getText().toString().indexOf(word);
        // The average of the left edges of the word's first character and of the next offset is
        // the middle of that character; for example, edges at 120 and 140 px give padding + 130.
        // The word must occur in the text.
        float x = view.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(TextView view, String word) {
        touch(view, MotionEvent.ACTION_DOWN, word);
        touch(view, MotionEvent.ACTION_UP, word);
        // Idles the main looper so that work the click posts, such as a fragment transaction or an
        // activity start, has run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static int background(TextView view, String word) {
        int offset = view.getText().toString().indexOf(word);
        // getSpans(offset, offset) finds the span covering the word's first character; that
        // TouchableSpan paints into a fresh TextPaint, and its bgColor shows whether the span is
        // drawn as pressed.
        TextPaint paint = new TextPaint();
        ((Spannable) view.getText()).getSpans(offset, offset, TouchableSpan.class)[0].updateDrawState(paint);
        return paint.bgColor;
    }

    private static HomeWebViewFragment shownPage(MainActivity activity) {
        // The same tag is looked up in WebPageTest.openPage; the result is null while no in-app
        // page has been opened.
        return (HomeWebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("WebviewFragmentTag");
    }

    private static String cannotConnectMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null while no dialog is up or after it is dismissed, so waitUntil can poll it.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    @Test
    public void rowsShowTheGroupsWithTheMark() throws Exception {
        server = startServer();
        HomeViewFragment list = loadedList(startApp());
        // A group's title comes first, followed by its children's titles, joined with " | ".
        assertEquals("新闻 | 国内 | 国际", text(row(list, 0)));
        assertEquals("下载 | 帮助", text(row(list, 1)));
        assertEquals("◆", text(((WebListCell) list.homeViewLayout.urlList.getChildAt(1)).iconText));
        // Links in the rows are resolved against this head, the server address plus "files/".
        assertEquals(ServerConstant.ip + "files/", GlobalApplication.getInstance().getNewWebListUrlHead());
    }

    @Test
    public void linksOpenInsideOrOutside() throws Exception {
        server = startServer();
        MainActivity activity = startApp();
        HomeViewFragment list = loadedList(activity);
        String head = ServerConstant.ip + "files/";

        // "下载" must open outside the app as a VIEW intent, and no in-app page fragment may appear.
        tap(row(list, 1), "下载");
        assertEquals("android.intent.action.VIEW " + head + "download.html", nextStartedUrl(activity));
        assertNull(shownPage(activity));

        TextView groupRow = row(list, 0);
        tap(groupRow, "国内");
        // Words in the group row open inside the app: both the child "国内" and the group title "新闻"
        // load their page in the WebView.
        assertEquals(head + "local.html", shadowOf(shownPage(activity).webViewLayout.webView).getLastLoadedUrl());
        tap(groupRow, "新闻");
        assertEquals(head + "news.html", shadowOf(shownPage(activity).webViewLayout.webView).getLastLoadedUrl());
        // Each in-app open adds one back-stack entry, so two taps give 2.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(nextStartedUrl(activity));
    }

    @Test
    public void touchPressesTheSpanAndClicksOnlyWhenReleasedOnIt() throws Exception {
        server = startServer();
        MainActivity activity = startApp();
        TextView groupRow = row(loadedList(activity), 0);
        // Pressed colour: black at alpha 20 of 255.
        int pressed = Color.argb(20, 0, 0, 0);

        touch(groupRow, MotionEvent.ACTION_DOWN, "国内");
        assertEquals(pressed, background(groupRow, "国内"));
        touch(groupRow, MotionEvent.ACTION_MOVE, "国内");
        assertEquals(pressed, background(groupRow, "国内"));
        // Moving off the pressed span onto another word clears its pressed background.
        touch(groupRow, MotionEvent.ACTION_MOVE, "国际");
        assertNotEquals(pressed, background(groupRow, "国内"));
        // The release lands on "国际", not on the span that was pressed; the later null page check
        // shows it opened nothing.
        touch(groupRow, MotionEvent.ACTION_UP, "国际");

        touch(groupRow, MotionEvent.ACTION_DOWN, "国内");
        // A cancel also clears the pressed state without a click.
        touch(groupRow, MotionEvent.ACTION_CANCEL, "国内");
        assertNotEquals(pressed, background(groupRow, "国内"));
        ShadowLooper.idleMainLooper();
        assertNull(shownPage(activity));
    }

    @Test
    public void failedRequestShowsCannotConnect() throws Exception {
        // No server is started, so the list request fails and the dialog appears asynchronously.
        MainActivity activity = startApp();
        waitUntil(() -> cannotConnectMessage() != null);
        assertEquals(CANNOT_CONNECT, cannotConnectMessage());
    }

    @Test
    public void noNetworkShowsCannotConnect() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Network info is cleared after create but before start and resume, where the connectivity
        // check is expected to run.
        shadowOf(controller.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        controller.start().resume().visible();
        // This is asserted straight after resume with no waiting, so the dialog must already be
        // showing.
        assertEquals(CANNOT_CONNECT, cannotConnectMessage());
    }

    @Test
    public void pullToRefreshLoadsAgain() throws Exception {
        server = startServer();
        HomeViewFragment list = loadedList(startApp());
        server.stop();
        // Set to null so stopServer does not stop the server a second time.
        server = null;
        pullToRefresh(list.homeViewLayout.swipeRefreshLayout);
        // The spinner must be off at once, even though the reload is still going to fail.
        assertFalse(list.homeViewLayout.swipeRefreshLayout.isRefreshing());
        waitUntil(() -> cannotConnectMessage() != null);
    }

    /**
     * Builds a new list on each call: one group "A" holding one child "B".
     */
    private static ArrayList<UrlTitleGroupObject> groups() {
        return new ArrayList<>(Arrays.asList(new UrlTitleGroupObject("a.html", "A",
                new ArrayList<>(Arrays.asList(new UrlTitleObject("b.html", "B", "", ""))))));
    }

    @Test
    public void emptyMarkKeepsThePreviousOne() {
        WebListAdapter adapter = new WebListAdapter(new ScreenInfoUtil(startApp()));
        ArrayList<UrlTitleGroupObject> groups = groups();
        adapter.setDatas(groups, "★");
        // A null mark and, on the next line, an empty mark must both leave "★" in place.
        adapter.setDatas(groups, null);
        adapter.setDatas(groups(), "");
        // The list passed in twice still has one entry, so setDatas does not append into the
        // caller's list.
        assertEquals(1, groups.size());
        // With no convertView and no parent, the adapter builds a new cell.
        WebListCell cell = (WebListCell) adapter.getView(0, null, null);
        assertEquals("★", text(cell.iconText));
        assertEquals("A | B", text(cell.webTitleText));
    }
}
