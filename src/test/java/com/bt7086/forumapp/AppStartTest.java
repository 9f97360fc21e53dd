/*
 * Robolectric tests of start-up. They check that the application object is reachable through both
 * application classes and that it marks itself as coming from background when the screen turns
 * off. They also check that the main activity shows its title and the main fragment in the root
 * container, in portrait, and that the ad activity starts with empty content.
 */
package com.bt7086.forumapp;

import static com.bt7086.forumapp.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.bt7086.forumapp.activity.AdActivity;
import com.bt7086.forumapp.activity.MainActivity;
import com.bt7086.forumapp.app.GlobalApplication;
import com.bt7086.forumapp.app.MainApplication;
import com.bt7086.forumapp.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationJoinsBothApplications() {
        // GlobalApplication.getInstance and MainApplication.getInstance must both return the
        // Robolectric application, so one object serves as both.
        GlobalApplication app = GlobalApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertSame(app, MainApplication.getInstance());
        assertSame(app.getApplicationContext(), GlobalApplication.getAppContext());
        assertEquals(48, MainApplication.getDefaultBmp().getWidth());

        // A screen-on broadcast leaves the flag false and a screen-off one sets it. Each broadcast
        // is delivered by idling the main looper before the check.
        assertFalse(app.isFromBackground());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertFalse(app.isFromBackground());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertTrue(app.isFromBackground());
    }

    @Test
    public void mainScreenShowsTheTitleAndTheMainFragment() {
        MainActivity activity = startApp();
        assertEquals(activity.getString(R.string.app_label), activity.getSupportActionBar().getTitle());
        MainFragment mainFragment = mainFragment(activity);
        // The fragment's view must sit directly inside the view with id root_container_view.
        assertEquals(R.id.root_container_view, ((android.view.View) mainFragment.getView().getParent()).getId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void adActivityStartsAndShowsNothing() {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
