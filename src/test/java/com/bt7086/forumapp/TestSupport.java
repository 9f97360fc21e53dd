/*
 * Static helpers shared by the Robolectric tests. startServer builds a ForumServer for
 * ServerConstant.ip, either from the JSON file named by the forum.data system property or from a
 * temporary copy with one field overridden. startApp builds MainActivity through setup and
 * visible. The other helpers find the main fragment by its tag and its pages among its child
 * fragments, read texts and started intents, and trigger a refresh.
 */
package com.bt7086.forumapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bt7086.forumapp.activity.MainActivity;
import com.bt7086.forumapp.constant.ServerConstant;
import com.bt7086.forumapp.fragment.MainFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import forum.stub.ForumServer;

/** Starts the forum server stand-in and the app as the app starts, and waits for the replies. */
public final class TestSupport {

    /**
     * Read once when the class loads. Paths.get throws if the forum.data property is not set.
     */
    public static final Path DATA = Paths.get(System.getProperty("forum.data"));

    public static ForumServer startServer() throws IOException {
        return new ForumServer(ServerConstant.ip, DATA);
    }

    /** Serves the data file with one field of one action's reply changed. */
    public static ForumServer startServer(String action, String field, String value) throws IOException {
        // The data file is one JSON object keyed by action name. addProperty sets the field on
        // that action's object to the string value, replacing any old value; an action missing
        // from the file makes getAsJsonObject return null.
        JsonObject data = JsonParser.parseString(Files.readString(DATA)).getAsJsonObject();
        data.getAsJsonObject(action).addProperty(field, value);
        Path copy = Files.createTempFile("forum-data", ".json");
        Files.writeString(copy, data.toString());
        return new ForumServer(ServerConstant.ip, copy);
    }

    public static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Runs the main looper until the condition holds, as the replies arrive on other threads. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of idling plus a 20 ms sleep, about 10 seconds in all.
        // After that, the final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static MainFragment mainFragment(MainActivity activity) {
        // The result is null if no fragment carries this tag.
        return (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("MainFragmentTag");
    }

    public static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        // Returns the first child fragment of the given class, or null if the pager has not
        // created one yet.
        for (Fragment fragment : mainFragment(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Pulls to refresh, as the user's swipe does. */
    public static void pullToRefresh(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        // The refresh listener is private, so it is read by reflection and called directly. This
        // relies on SwipeRefreshLayout keeping it in the field mListener; any other field name
        // throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    public static String text(TextView view) {
        return view.getText().toString();
    }

    public static String nextStartedUrl(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns the action and the data url joined by one space, or null when no activity was
        // started. Each call takes the next started intent off Robolectric's queue.
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }
}
