/*
 * Robolectric tests of the main screen's three tabs. Before each test a ForumServer is started and
 * the app launched. selectTab selects a tab and idles the main looper so the pager and the
 * listeners catch up. page finds a page fragment among the main fragment's child fragments. The
 * go-home and member tests wait for server replies, while the last test drives the go-home list
 * adapters directly with data built in the test.
 */
package com.bt7086.forumapp;

import static com.bt7086.forumapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.bt7086.forumapp.Utils.ScreenInfoUtil;
import com.bt7086.forumapp.activity.MainActivity;
import com.bt7086.forumapp.constant.ServerConstant;
import com.bt7086.forumapp.fragment.GoHomeFragment;
import com.bt7086.forumapp.fragment.MyWebViewFragment;
import com.bt7086.forumapp.layout.MainLayout;
import com.bt7086.forumapp.layout.adapter.GoHomeContentListAdapter;
import com.bt7086.forumapp.layout.adapter.GoHomeGroupListAdapter;
import com.bt7086.forumapp.layout.view.GoHomeContentListCell;
import com.bt7086.forumapp.service.gson.UrlTitleObject;
import com.bt7086.forumapp.service.gson.UrlTxtGroupObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import forum.stub.ForumServer;

/** The tabs of the main screen, the go-home tab and the member tab. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private ForumServer server;
    private MainActivity activity;
    private MainLayout mainLayout;

    @Before
    public void start() throws Exception {
        server = startServer();
        activity = startApp();
        mainLayout = mainFragment(activity).mainLayout;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void selectTab(int position) {
        // TabLayout.getTabAt returns null outside the tab count, so the position must be 0, 1 or
        // 2.
        mainLayout.tabLayout.getTabAt(position).select();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void threeTabsChooseThePagesAndTellTheActivity() {
        assertEquals(3, mainLayout.tabLayout.getTabCount());
        assertEquals("首页", mainLayout.tabLayout.getTabAt(0).getText());
        assertEquals("回家", mainLayout.tabLayout.getTabAt(1).getText());
        assertEquals("会员", mainLayout.tabLayout.getTabAt(2).getText());
        // Selecting a tab moves the pager and reaches MainActivity as the listener, which logs the
        // position. Moving the pager in turn selects the matching tab.
        selectTab(2);
        assertEquals(2, mainLayout.viewPager.getCurrentItem());
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("onTabSelected = 2")));
        mainLayout.viewPager.setCurrentItem(1);
        assertEquals(1, mainLayout.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void goHomeTabShowsSectionsAndOpensARowOutside() throws Exception {
        selectTab(1);
        ListView list = page(activity, GoHomeFragment.class).gohomeViewLayout.gohomeList;
        // The list has five child rows once the reply has been shown.
        waitUntil(() -> list.getChildCount() == 5);
        // Row 1 carries a QR image that loads after the text, while row 2 has no qrImageView at
        // all.
        assertEquals("回家路线", text(((GoHomeContentListCell) list.getChildAt(0)).titleText));
        GoHomeContentListCell qrRow = (GoHomeContentListCell) list.getChildAt(1);
        assertEquals("扫码查看最新路线", text(qrRow.titleText));
        waitUntil(() -> qrRow.qrImageView.getDrawable() != null);
        assertNull(((GoHomeContentListCell) list.getChildAt(2)).qrImageView);
        assertEquals("联系我们", text(((GoHomeContentListCell) list.getChildAt(3)).titleText));

        // Clicking row 4 starts a VIEW intent for the contact page.
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertEquals("android.intent.action.VIEW " + ServerConstant.ip + "files/contact.html", nextStartedUrl(activity));

        // A pull shows the progress bar until the reload ends. The reloaded list still holds five
        // items, so the new data replaces the old rather than adding to it.
        ProgressBar loading = page(activity, GoHomeFragment.class).gohomeViewLayout.progressBar;
        pullToRefresh(page(activity, GoHomeFragment.class).gohomeViewLayout.swipeRefreshLayout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitUntil(() -> loading.getVisibility() != View.VISIBLE);
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void memberTabLoadsTheLoginPageOnEachResume() throws Exception {
        // The member tab is the web view fragment built with an empty argument, and it loads the
        // member login page.
        selectTab(2);
        MyWebViewFragment member = page(activity, MyWebViewFragment.class);
        String login = ServerConstant.ip + "files/member.html";
        waitUntil(() -> login.equals(shadowOf(member.webViewLayout.webView).getLastLoadedUrl()));
        // The test replaces the page, leaves the tab and comes back. The login url is loaded again
        // because the pager resumes the page each time it becomes current.
        member.webViewLayout.webView.loadUrl("about:blank");
        selectTab(0);
        selectTab(2);
        assertEquals(login, shadowOf(member.webViewLayout.webView).getLastLoadedUrl());
    }

    @Test
    public void goHomeSectionsFlattenIntoHeadersAndRows() {
        // Sections flatten into one header per group followed by its rows. Groups of 3 and 2 rows
        // give 1+3+1+2 = 7 positions, with header B at 4 and its first row at 5.
        GoHomeGroupListAdapter adapter = new GoHomeGroupListAdapter(new ScreenInfoUtil(activity));
        UrlTitleObject row = new UrlTitleObject("u", "", "t", "");
        adapter.setDatas(new ArrayList<>(Arrays.asList(
                new UrlTxtGroupObject("A", new ArrayList<>(Arrays.asList(row, row, row))),
                new UrlTxtGroupObject("B", new ArrayList<>(Arrays.asList(row, row))))));
        assertEquals(7, adapter.getCount());
        // There are three view types. A header is disabled, a row is type 2 and enabled, and a
        // position past the end gives type -1 and a null item.
        assertEquals(3, adapter.getViewTypeCount());
        assertEquals("B", adapter.getItem(4));
        assertEquals(GoHomeGroupListAdapter.TYPE_SECTION_HEADER, adapter.getItemViewType(4));
        assertFalse(adapter.isEnabled(4));
        assertSame(row, adapter.getItem(5));
        assertEquals(2, adapter.getItemViewType(5));
        assertTrue(adapter.isEnabled(5));
        assertEquals(-1, adapter.getItemViewType(7));
        assertNull(adapter.getItem(7));
        assertEquals("B", text(((GoHomeContentListCell) adapter.getView(4, null, null)).titleText));

        ArrayList<UrlTxtGroupObject> next = new ArrayList<>(Arrays.asList(
                new UrlTxtGroupObject("B", new ArrayList<>(Arrays.asList(row))),
                new UrlTxtGroupObject("C", new ArrayList<>(Arrays.asList(row)))));
        // Two groups of one row make 4 positions. The expected 8, with C at 6, matches those four
        // counted twice (B, row, C, row, B, row, C, row), while the list passed in keeps its 2
        // groups.
        adapter.setDatas(next);
        adapter.setDatas(next);
        assertEquals(2, next.size());
        assertEquals(8, adapter.getCount());
        assertEquals("C", text(((GoHomeContentListCell) adapter.getView(6, null, null)).titleText));

        // For the plain row adapter, setting the same one-item list twice still leaves 1 item.
        GoHomeContentListAdapter rows = new GoHomeContentListAdapter(new ScreenInfoUtil(activity));
        ArrayList<UrlTitleObject> list = new ArrayList<>(Arrays.asList(row));
        rows.setDatas(list);
        rows.setDatas(list);
        assertEquals(1, rows.getCount());
    }
}
