/*
 * Robolectric tests of the dialogs MainActivity shows at start-up. Each test starts its own
 * ForumServer, which the After method stops. The ad dialog is taken as the latest dialog once one
 * appears. The edition check is known to be done when MainActivity logs a line with the getEdition
 * prefix. The overload of startServer that changes one field lets one test serve an empty ad image
 * and another a newer edition.
 */
package com.bt7086.forumapp;

import static com.bt7086.forumapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bt7086.forumapp.activity.MainActivity;
import com.bt7086.forumapp.constant.ServerConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import forum.stub.ForumServer;

/** The start-up ad and the new edition prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartupDialogsTest {

    private ForumServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private static Dialog waitForAd() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The edition prompt may never appear, so a log line, not a dialog, marks that the check has
     * finished.
     */
    private static void waitForEdition() throws InterruptedException {
        waitUntil(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.startsWith("getEdition : ")));
    }

    @Test
    public void adShowsItsImageCountsDownAndCloses() throws Exception {
        server = startServer();
        startApp();
        Dialog ad = waitForAd();
        ImageView image = ad.findViewById(R.id.ad_imageview);
        // The count-down button is taken as the second child of the image's parent layout.
        Button countDown = (Button) ((RelativeLayout) image.getParent()).getChildAt(1);
        assertEquals(180, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals("3", countDown.getText().toString());

        // Back does not close the ad: after two seconds it is still showing and the count is one
        // lower.
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(ad.isShowing());
        assertEquals("2", countDown.getText().toString());

        // After 4.1 seconds in all, the count reads 0 and the dialog has closed.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertFalse(ad.isShowing());
        assertEquals("0", countDown.getText().toString());
    }

    @Test
    public void tapOnTheAdOpensItsUrlOutsideAndClosesIt() throws Exception {
        server = startServer();
        MainActivity activity = startApp();
        Dialog ad = waitForAd();
        // Tapping the image starts a VIEW intent for the ad page and dismisses the dialog at once.
        ad.findViewById(R.id.ad_imageview).performClick();
        assertEquals("android.intent.action.VIEW " + ServerConstant.ip + "files/ad.html", nextStartedUrl(activity));
        assertFalse(ad.isShowing());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    @Test
    public void noAdWithoutAnImage() throws Exception {
        // With an empty IMG the reply still arrives, as the getAD log line shows, yet no dialog is
        // created.
        server = startServer("GetAD", "IMG", "");
        startApp();
        waitUntil(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.startsWith("getAD : ")));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerEditionAsksToUpdate() throws Exception {
        // Served edition 0.10 is newer than the app's 0.4 when compared segment by segment (10
        // beats 4), so the prompt appears, and its positive button opens the download page.
        server = startServer("GetEdition", "Edition", "0.10");
        MainActivity activity = startApp();
        waitForEdition();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("系统", shadowOf(prompt).getTitle().toString());
        assertEquals("发现新版本(0.10)", shadowOf(prompt).getMessage().toString());
        assertEquals("退出", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("android.intent.action.VIEW " + ServerConstant.ip + "files/download.html", nextStartedUrl(activity));
    }

    @Test
    public void sameEditionAsksNothing() throws Exception {
        // The unchanged data serves the app's own edition, so no alert dialog is created.
        server = startServer();
        startApp();
        waitForEdition();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
