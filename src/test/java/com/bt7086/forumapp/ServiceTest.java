/*
 * Robolectric tests of the network layer, run against a ForumServer that is started before each
 * test and stopped after it. They cover AppUtil reading and comparing versions,
 * HttpService.PostFormToDoubleUrl posting an action to a first url and falling back to a second,
 * and ApiUtil's actions. They also check that ApiUtil's parsers return null on a reply of the
 * wrong shape. The post helper resets the recorded outcome, starts the task on the thread pool and
 * pumps the main looper until PostSuccess or PostFailed has stored a result, so each assertion
 * reads the latest post's outcome.
 */
package com.bt7086.forumapp;

import static com.bt7086.forumapp.TestSupport.*;
import static org.junit.Assert.*;

import android.os.AsyncTask;

import com.bt7086.forumapp.Utils.ApiUtil;
import com.bt7086.forumapp.Utils.AppUtil;
import com.bt7086.forumapp.constant.ServerConstant;
import com.bt7086.forumapp.service.HttpService;
import com.bt7086.forumapp.service.PostFormProxy;
import com.bt7086.forumapp.service.gson.UrlTitleObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import androidx.appcompat.app.AppCompatActivity;
import forum.stub.ForumServer;

/** The versions, the form posts with their fallback, and the parsing of the replies. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /**
     * Port 1 on the loopback address. The tests use it as a url whose post fails, and when it is
     * the second url the error is an IOException.
     */
    private static final String REFUSED = "http://127.0.0.1:1/Ipa.php";
    private ForumServer server;
    private String reply;
    private Exception error;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Keeps the outcome of one post. */
    private PostFormProxy recorder() {
        // Both fields are cleared before each post so the wait in post cannot be satisfied by the
        // previous post's outcome.
        reply = null;
        error = null;
        return new PostFormProxy() {
            @Override
            public void PostSuccess(String responseString) {
                reply = responseString;
            }

            @Override
            public void PostFailed(Exception e) {
                error = e;
            }
        };
    }

    private void post(String url, String fallbackUrl, String action) throws InterruptedException {
        HttpService.PostFormToDoubleUrl task = new HttpService().new PostFormToDoubleUrl(url, fallbackUrl, "", recorder());
        // The task runs on the thread pool. waitUntil idles the main looper while polling, so the
        // task's result can reach the recorder.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new ArrayList<>(Arrays.asList("data")), new ArrayList<>(Arrays.asList(action)));
        waitUntil(() -> reply != null || error != null);
    }

    @Test
    public void versionsCompareAsNumbers() {
        assertEquals("0.4", AppUtil.getVersionName(RuntimeEnvironment.getApplication()));
        assertEquals(1, AppUtil.getVersionCode(RuntimeEnvironment.getApplication()));
        // Segments compare as numbers: 10 beats 9 and gives 1, 1.0.0 equals 1, 1 against 1.0.1
        // gives -1, and 1_2 ranks below 1.3.
        assertEquals(1, AppUtil.compareVersion("1.10", "1.9"));
        assertEquals(0, AppUtil.compareVersion("1.0.0", "1"));
        assertEquals(-1, AppUtil.compareVersion("1", "1.0.1"));
        assertEquals(-1, AppUtil.compareVersion("1_2", "1.3"));
    }

    @Test
    public void postSendsTheActionAndFallsBackWhenTheFirstUrlFails() throws Exception {
        // Each call passes a first url and a fallback. A working first url answers directly; a
        // refused first url falls back to serverUrls[0], and so does a path the server does not
        // know on the same host.
        post(ServerConstant.serverUrls[1], REFUSED, "GetEdition");
        assertTrue(reply, reply.contains("\"Edition\":\"0.4\""));
        post(REFUSED, ServerConstant.serverUrls[0], "Login");
        assertTrue(reply, reply.contains("member.html"));
        post(ServerConstant.ip + "missing", ServerConstant.serverUrls[0], "GetAD");
        assertTrue(reply, reply.contains("ad.png"));
    }

    @Test
    public void postFailsWithTheLastErrorWhenBothUrlsFail() throws Exception {
        // When both urls fail, the error reported comes from the second one: a 404 status message
        // when the second is the server given an unknown action, and an IOException when it is the
        // refused address.
        post(REFUSED, ServerConstant.serverUrls[0], "NoSuchAction");
        assertTrue(error.getMessage(), error.getMessage().startsWith("status isn't 200 : 404"));
        post(ServerConstant.serverUrls[0], REFUSED, "NoSuchAction");
        assertTrue(error instanceof IOException);
    }

    @Test
    public void apiActionsReachTheServerAndBadRepliesParseToNull() throws Exception {
        ApiUtil api = new ApiUtil(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // getHome posts through the recorder, and its reply is then parsed with getHomeResult.
        api.getHome(recorder());
        waitUntil(() -> reply != null || error != null);
        assertEquals("回家路线", api.getHomeResult(new JSONObject(reply)).GoHome.get(0).TITLE);

        // Each parser returns null, without throwing, when a field has the wrong JSON type or the
        // object itself is null.
        assertNull(api.getWebListResult(new JSONObject("{\"list0\":\"x\"}")));
        assertNull(api.getADResult(new JSONObject("{\"URL\":{}}")));
        assertNull(api.getEditionResult(null));
        assertNull(api.getHomeResult(new JSONObject("{\"GoHome\":3}")));
        assertNull(api.getLoginResult(new JSONObject("{\"URL\":[]}")));

        // When reading, the factory's adapter turns a JSON null string into an empty string and a
        // number into its text. Writing a null String still yields the JSON null.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(api.new NullStringToEmptyAdapterFactory<>()).create();
        UrlTitleObject parsed = gson.fromJson("{\"URL\":null,\"TITLE\":5}", UrlTitleObject.class);
        assertEquals("", parsed.URL);
        assertEquals("5", parsed.TITLE);
        assertEquals("null", gson.toJson(null, String.class));
    }
}
