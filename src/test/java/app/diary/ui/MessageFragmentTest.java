/*
 * Exercises MainActivity's 消息 tab against a BackendServer from BackendLogin. signIn logs the app
 * in and fills in a birthday so MainActivity stays in front. openTab binds a manually started
 * GlobalSocketService, builds MainActivity, selects the tab and waits until the server can push to
 * the user. The tests feed the tab through raw WebSocket sends and server pushes, and through
 * likes, friend requests and system messages created over HTTP. They then check the rows and the
 * count badges, the screens the entries start, and the two actions of the clear dialog. click and
 * find locate dialog buttons by their text across every window.
 */
package app.diary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import app.api2.ApiClient;

import com.google.gson.JsonObject;
import com.sy.westudy.BackendLogin;
import com.sy.westudy.MainActivity;
import com.sy.westudy.R;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.service.MessageManagerService;
import com.sy.westudy.message.activity.InteractionMessageActivity;
import com.sy.westudy.message.activity.StudyFriendInviteActivity;
import com.sy.westudy.user.activity.MessageDisturbActivity;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.BackendServer;

/**
 * The 消息 tab of MainActivity: a conversation and a reply that arrives while the tab is open;
 * the like/comment and friend-request entries open their screens and clear their counts.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    /**
     * A new server per test, stopped in tearDown.
     */
    private BackendServer server;
    /**
     * Kept so tearDown can destroy the service; null when a test never opened the tab.
     */
    private ServiceController<GlobalSocketService> socket;
    /**
     * Kept so tearDown can take the activity down; null when a test never opened the tab.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = BackendLogin.newServer();
        ApiClient.instance = null;
        MessageManagerService.INSTANCE.logoutClearAllMessages(); // each test's backend starts its ids afresh
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in lifecycle order before the service it binds to is
        // destroyed.
        if (main != null) main.pause().stop().destroy();
        if (socket != null) socket.destroy();
        server.stop();
        ApiClient.instance = null;
    }

    /**
     * Signs phone in as a user who has filled in the registration info (a birthday), so that
     * MainActivity stays in front; answers the user's token.
     */
    private String signIn(String phone) throws Exception {
        long me = BackendLogin.signIn(server, phone);
        // The app stores the token with its "bearer " prefix, so the prefix's length is cut off to
        // get the raw token.
        String token = SharedPreUtil.getInstance().getPrefs().getString("token", "").substring("bearer ".length());
        // A PUT of the birthday to the user's own record; the test fails unless the server answers
        // 200.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "westudy-user/users/" + me)
                .header("Authorization", "bearer " + token)
                .put(RequestBody.create(MediaType.parse("application/json"), "{\"birthday\":\"2000-01-01\"}")).build()).execute()) {
            assertEquals(200, r.code());
        }
        return token;
    }

    /** MainActivity of the signed-in user me, on its 消息 tab, with the socket service it binds connected. */
    private MessageFragment openTab(long me) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Created and sent a start command, then its binder is registered for the component, so
        // MainActivity's bind reaches this instance.
        socket = Robolectric.buildService(GlobalSocketService.class).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GlobalSocketService.class), socket.get().onBind(null));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // The tab is chosen by mainFragment's position in the activity's fragment list.
        activity.bottomNavigationBar.selectTab(activity.fragments.indexOf(activity.mainFragment));
        // push answers a count greater than 0 once the app's socket for me is connected; polling
        // it proves the connection is up before the test goes on.
        assertTrue(BackendLogin.await(() -> server.push(me, "pong") > 0));
        return activity.mainFragment;
    }

    private WebSocket connect(JsonObject user) throws Exception {
        CountDownLatch open = new CountDownLatch(1);
        // Connects as the given user with the same query fields the app uses.
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(server.wsUrl() + "?userId=" + user.get("userId").getAsLong() + "&connectType=app&token="
                        + user.get("access_token").getAsString()).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open.countDown();
            }
        });
        // Waits up to 10 seconds for the handshake, so the caller gets a socket that is already
        // open.
        assertTrue(open.await(10, TimeUnit.SECONDS));
        return ws;
    }

    @Test
    public void aMessageAndAReplyArrivingWhileOpenAreListed() throws Exception {
        signIn("13800000325");
        long me = server.userIdOf("13800000325");
        JsonObject peer = BackendLogin.login(server, "13800000326");
        WebSocket ws = connect(peer);
        // Sent before the tab opens, so the fragment must pick this message up on its first load.
        ws.send("{\"type\":100,\"toId\":\"" + me + "\",\"message\":\"周末图书馆见\"}");

        MessageFragment fragment = openTab(me);
        assertTrue(BackendLogin.await(() -> BackendLogin.texts(fragment.recyclerView).contains("周末图书馆见")));

        // Sent while the tab is open, to check that the list updates in place.
        ws.send("{\"type\":100,\"toId\":\"" + me + "\",\"message\":\"九点门口等你\"}");
        ws.close(1000, null);
        // the backend's notice to the app that a message waits for it
        assertTrue(BackendLogin.await(() -> server.push(me, "{\"type\":\"999\",\"toId\":\"" + me + "\"}") > 0));
        // The second message must show in the already open list.
        assertTrue(BackendLogin.await(() -> BackendLogin.texts(fragment.recyclerView).contains("九点门口等你")));
        // one row a conversation
        assertEquals(1, Collections.frequency(BackendLogin.texts(fragment.recyclerView), peer.get("username").getAsString()));
    }

    @Test
    public void theEntriesOpenTheirScreensAndClearTheirCounts() throws Exception {
        String mine = signIn("13800000327");
        long me = server.userIdOf("13800000327");
        JsonObject peer = BackendLogin.login(server, "13800000328");
        String token = peer.get("access_token").getAsString();
        JsonObject diary = BackendLogin.call(server, mine, "westudy-moments/moments/publish", "{\"content\":\"今天背了50个单词\"}");
        BackendLogin.call(server, token, "westudy-moments/comments/like",
                "{\"targetId\":" + diary.getAsJsonObject("data").get("id").getAsLong() + ",\"type\":1}");
        BackendLogin.call(server, token, "westudy-friend/user/applyBindFriends?friendsUserId=" + me, null);

        MessageFragment fragment = openTab(me);
        View root = fragment.requireView();
        // Both counts arrive asynchronously, so the test waits until both badges are visible
        // before reading them.
        assertTrue(BackendLogin.await(() -> fragment.likeCommentCountView.getVisibility() == View.VISIBLE
                && fragment.friendReqCountView.getVisibility() == View.VISIBLE));
        assertEquals("1", fragment.likeCommentCountView.getText().toString());
        assertEquals("1", fragment.friendReqCountView.getText().toString());

        // Opening the entry must start its screen and reset both the badge and the service's count
        // to zero.
        root.findViewById(R.id.like_comment).performClick();
        assertEquals(InteractionMessageActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, fragment.likeCommentCountView.getVisibility());
        assertEquals(0, MessageManagerService.INSTANCE.getLikeCommentCount());

        // Same check for the friend-request entry and its count.
        root.findViewById(R.id.addFriend).performClick();
        assertEquals(StudyFriendInviteActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, fragment.friendReqCountView.getVisibility());
        assertEquals(0, MessageManagerService.INSTANCE.getFriendReqCount());

        // The settings entry only starts its screen; it has no count.
        root.findViewById(R.id.msg_settings).performClick();
        assertEquals(MessageDisturbActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearAllMarksEverythingReadThenEmptiesTheLists() throws Exception {
        String mine = signIn("13800000329");
        long me = server.userIdOf("13800000329");
        JsonObject peer = BackendLogin.login(server, "13800000330");
        JsonObject diary = BackendLogin.call(server, mine, "westudy-moments/moments/publish", "{\"content\":\"打卡第一天\"}");
        BackendLogin.call(server, peer.get("access_token").getAsString(), "westudy-moments/comments/like",
                "{\"targetId\":" + diary.getAsJsonObject("data").get("id").getAsLong() + ",\"type\":1}");
        // The system message gives the list a known row to wait for.
        server.addSystemMessage(me, "欢迎来到自习室");

        MessageFragment fragment = openTab(me);
        assertTrue(BackendLogin.await(() -> BackendLogin.texts(fragment.recyclerView).contains("欢迎来到自习室")
                && fragment.likeCommentCountView.getVisibility() == View.VISIBLE));

        // The button opens a dialog; click then picks the mark-all-read option by its text.
        fragment.requireView().findViewById(R.id.clear_msg).performClick();
        click("全部已读");
        assertEquals(View.GONE, fragment.likeCommentCountView.getVisibility());
        // The first study-message entry must report no unread messages after marking all read.
        assertEquals(0, MessageManagerService.INSTANCE.getMlStudyMessages().get(0).getUnreadCount().intValue());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the click aspect's guard against double taps
        fragment.requireView().findViewById(R.id.clear_msg).performClick();
        click("清空");
        // After the empty action the list adapter holds no rows.
        assertEquals(0, fragment.recyclerView.getAdapter().getItemCount());
    }

    /** Clicks the view showing text in any window (the dialog's button), once the dialog shows it. */
    private static void click(String text) throws InterruptedException {
        // A one-element array lets the lambda hand the found view back out.
        View[] found = new View[1];
        assertTrue(BackendLogin.await(() -> {
            WindowManagerGlobal g = WindowManagerGlobal.getInstance();
            // Each window has its own root view, and the dialog lives in a separate one, so every
            // root is searched.
            for (String name : g.getViewRootNames()) {
                found[0] = find(g.getRootView(name), text);
                if (found[0] != null) return true;
            }
            return false;
        }));
        found[0].performClick();
        // Runs the work the click posted to the main looper before the caller asserts on its
        // effects.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals the given string;
     * contentEquals also matches styled CharSequence text, and isShown skips hidden views.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
