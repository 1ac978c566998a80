/*
 * Opens ChatActivityKt for a user signed in on a stub backend, with GlobalSocketService running
 * and bound so the activity reaches the socket through it. openChat sets the user's real-name flag
 * on the backend and waits until the socket accepts pushes. It also waits until the activity's
 * private isRealNameVerified field matches that flag. The tests then check four things: a sent
 * message shows in the peer's recent-chat list, and a frame the peer sends on its own socket
 * appears in the open conversation. A user without real-name verification sends nothing and keeps
 * the typed text, and long-pressing one's own message shows a three-item menu.
 */
package com.sy.westudy.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import app.api2.ApiClient;
import app.api2.LiveSpeakPermission;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sy.westudy.BackendLogin;
import com.sy.westudy.R;
import com.sy.westudy.live.service.GlobalSocketService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import stubserver.BackendServer;

/** Private chat: a message typed in ChatActivityKt goes over the message socket to the other user. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityKtTest {
    private BackendServer server;
    /**
     * Kept so tearDown can destroy the service; it is null if openChat was never reached.
     */
    private ServiceController<GlobalSocketService> socket;

    @Before
    public void setUp() throws Exception {
        server = BackendLogin.newServer();
        ApiClient.instance = null;
        LiveSpeakPermission.INSTANCE.reset(); // each test's backend starts its user ids afresh
    }

    @After
    public void tearDown() {
        if (socket != null) socket.destroy();
        server.stop();
        ApiClient.instance = null;
    }

    /** The peer's conversations as the backend lists them to the peer. */
    private JsonArray chatsOf(String token) throws Exception {
        Request req = new Request.Builder().url(server.baseUrl() + "westudy-websocket/chat/recentChatList")
                .header("Authorization", "bearer " + token).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(req).execute()) {
            return com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("data");
        }
    }

    private ChatActivityKt openChat(String phone, boolean verified, long toUserId) throws Exception {
        long me = BackendLogin.signIn(server, phone);
        // Must be set before the activity opens, because the activity loads the flag as it starts.
        server.setRealNameVerified(me, verified);
        Application app = RuntimeEnvironment.getApplication();
        socket = Robolectric.buildService(GlobalSocketService.class).create().startCommand(0, 1);
        // Makes Robolectric's bindService hand out this running service's binder; without it the
        // activity's bind would not connect to the service started above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GlobalSocketService.class), socket.get().onBind(null));
        // Waits for the socket to open; without this, a message sent at once could find no
        // connection.
        assertTrue(BackendLogin.await(() -> server.push(me, "pong") > 0));
        Intent intent = new Intent(app, ChatActivityKt.class).putExtra("toUserId", toUserId).putExtra("name", "peer");
        ChatActivityKt activity = Robolectric.buildActivity(ChatActivityKt.class, intent).setup().get();
        // The flag is private and arrives asynchronously, so it is read by reflection and polled
        // until it matches.
        Field verifiedField = ChatActivityKt.class.getDeclaredField("isRealNameVerified");
        verifiedField.setAccessible(true);
        BackendLogin.await(() -> {
            try {
                return verifiedField.getBoolean(activity) == verified;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return activity;
    }

    private static void send(ChatActivityKt activity, String text) {
        ((EditText) activity.findViewById(R.id.input)).setText(text);
        activity.findViewById(R.id.send).performClick();
    }

    @Test
    public void sentMessageReachesThePeer() throws Exception {
        JsonObject peer = BackendLogin.login(server, "13800000322");
        ChatActivityKt activity = openChat("13800000321", true, peer.get("userId").getAsLong());
        send(activity, "明天一起自习吗");

        String token = peer.get("access_token").getAsString();
        // The message reaches the backend asynchronously, so the list is polled, and a failed
        // request counts as not yet.
        assertTrue(BackendLogin.await(() -> {
            try {
                return chatsOf(token).size() == 1;
            } catch (Exception e) {
                return false;
            }
        }));
        assertEquals("明天一起自习吗", chatsOf(token).get(0).getAsJsonObject().get("lastMessage").getAsString());
        // A successful send clears the input box.
        assertEquals("", ((EditText) activity.findViewById(R.id.input)).getText().toString());
    }

    /** A message the peer sends reaches the open conversation, which rings the host's notification sound. */
    @Test
    public void thePeersMessageShowsInTheOpenConversation() throws Exception {
        JsonObject peer = BackendLogin.login(server, "13800000326");
        long peerId = peer.get("userId").getAsLong();
        ChatActivityKt activity = openChat("13800000325", true, peerId);

        // the peer's phone sends over the message socket, as ChatActivityKt does (type 100)
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url(server.wsUrl() + "?userId=" + peerId
                + "&connectType=app&token=" + peer.get("access_token").getAsString()).build(), new WebSocketListener() {
                });
        // fromUserId is sent as a number and toId as a string holding the signed-in user's id.
        ws.send("{\"type\":100,\"message\":\"图书馆见\",\"fromUserId\":" + peerId + ",\"toId\":\""
                + server.userIdOf("13800000325") + "\"}");
        assertTrue(BackendLogin.await(() -> BackendLogin.texts(activity.getWindow().getDecorView()).contains("图书馆见")));
        ws.close(1000, "done");
    }

    @Test
    public void withoutRealNameNothingIsSent() throws Exception {
        JsonObject peer = BackendLogin.login(server, "13800000324");
        ChatActivityKt activity = openChat("13800000323", false, peer.get("userId").getAsLong());
        send(activity, "你好");
        // A condition that is never true makes await wait its full timeout, which gives any send
        // time to reach the backend before the test asserts that nothing arrived.
        BackendLogin.await(() -> false);

        assertEquals(0, chatsOf(peer.get("access_token").getAsString()).size());
        // A blocked send leaves the typed text in the box.
        assertEquals("你好", ((EditText) activity.findViewById(R.id.input)).getText().toString());
    }

    /**
     * Walks the tree depth-first and skips any view that is not VISIBLE, along with all its
     * children, so hidden menu entries are left out; texts come back in layout order.
     */
    private static void visibleTexts(android.view.View v, java.util.List<String> out) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) visibleTexts(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** Long-pressing a message opens the chat's own menu (the shared layout also holds the live room's 回复). */
    @Test
    public void longPressingMyMessageOffersCopyDeleteAndRecall() throws Exception {
        JsonObject peer = BackendLogin.login(server, "13800000328");
        ChatActivityKt activity = openChat("13800000327", true, peer.get("userId").getAsLong());
        send(activity, "带上错题本");
        android.view.View list = activity.findViewById(R.id.recyclerView);
        assertTrue(BackendLogin.await(() -> BackendLogin.texts(list).contains("带上错题本")));
        java.util.List<android.view.View> found = new java.util.ArrayList<>();
        // findViewsWithText takes an ArrayList, and found was created as one, so the cast holds.
        list.findViewsWithText((java.util.ArrayList<android.view.View>) found, "带上错题本", android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performLongClick();

        // The menu is the popup window opened most recently.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        java.util.List<String> menu = new java.util.ArrayList<>();
        visibleTexts(popup.getContentView(), menu);
        // Order matters: the three entries must appear in this order, with nothing else visible.
        assertEquals(java.util.List.of("复制", "删除", "撤回"), menu);
    }
}
