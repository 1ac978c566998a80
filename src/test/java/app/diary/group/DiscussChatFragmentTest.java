/*
 * Checks that DiscussChatFragment shows group messages it loads from the backend, for three
 * message kinds: plain text (type 200), a shared diary (type 205) and a shared group card (type
 * 203). Each test logs users in and creates the group through SocialSupport. It then sends one
 * message over a raw OkHttp WebSocket and blocks until the server answers, so the message is
 * stored before the fragment opens. Only then does it sign the owner into the app, bind the socket
 * service and add the fragment. The helper openAfterSending repeats this sequence for messages the
 * owner sends.
 */
package app.diary.group;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.sy.westudy.SocialSupport;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Group chat: a member's message to the group, held by the backend, is listed by DiscussChatFragment when the owner opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class DiscussChatFragmentTest {
    /**
     * A fresh SocialSupport per test, stopped in tearDown so no server or socket outlives the
     * test.
     */
    private SocialSupport app;

    @Before
    public void setUp() throws Exception {
        app = new SocialSupport();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theChatListsAMembersMessage() throws Exception {
        JsonObject owner = app.login("13800003001");
        JsonObject member = app.login("13800003002");
        String groupId = app.call("westudy-group/group/create", owner, "{\"groupName\":\"Chat corner\"}")
                .getAsJsonObject("data").get("groupId").getAsString();
        // The member applies to join the group before sending to it.
        app.call("westudy-group/group/approval/apply", member, "{\"groupId\":\"" + groupId + "\",\"applyReason\":\"hi\"}");

        // the member's phone sends over the message socket, as GroupMemActivityKt does (type 200)
        CountDownLatch echoed = new CountDownLatch(1);
        // The query carries userId, connectType=app and the access token, the same fields the app
        // sends when it opens the socket.
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url(app.server.wsUrl() + "?userId="
                + SocialSupport.id(member) + "&connectType=app&token=" + member.get("access_token").getAsString()).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        // Counts down on any frame that contains the message text, which shows the
                        // server received and relayed it.
                        if (text.contains("who has the past papers")) echoed.countDown();
                    }
                });
        ws.send("{\"type\":200,\"message\":\"who has the past papers\",\"fromUserId\":" + SocialSupport.id(member)
                + ",\"toId\":\"" + groupId + "\"}");
        // The send completes asynchronously, so the test waits up to 10 seconds for the relay
        // before closing the socket; the assertion fails if nothing came back.
        assertTrue(echoed.await(10, TimeUnit.SECONDS));
        ws.close(1000, "done");

        // The fragment reads its session from the app's stored sign-in, so the owner is signed in
        // only after the member's socket work is done.
        SocialSupport.signIn(owner);
        SocialSupport.bindSocketService();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscussChatFragment chat = DiscussChatFragment.newInstance(groupId);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();

        // waitFor polls until exactly one message is listed, the member's, loaded from the
        // backend.
        assertTrue(SocialSupport.waitFor(() -> chat.messages.size() == 1));
        // The rendered row text also serves as the assertion message, so a failure shows what was
        // drawn.
        String shown = SocialSupport.rows(chat.recyclerView);
        assertTrue(shown, shown.contains("who has the past papers"));
    }

    @Test
    public void theOwnersSharedDiaryShowsAsADiary() throws Exception {
        JsonObject owner = app.login("13800003003");
        String groupId = app.call("westudy-group/group/create", owner, "{\"groupName\":\"Diary corner\"}")
                .getAsJsonObject("data").get("groupId").getAsString();
        // Type 205 carries the diary's id in contentId and its author name and text in extras.
        DiscussChatFragment chat = openAfterSending(owner, groupId, "{\"type\":205,\"message\":\"[分享日记]\",\"contentId\":\"12\",\"toId\":\""
                + groupId + "\",\"extras\":{\"name\":\"Ann\",\"diaryContent\":\"chapter three notes\"}}");

        String shown = SocialSupport.rows(chat.recyclerView);
        // The diary row is identified by its label text rather than by the raw message body.
        assertTrue(shown, shown.contains("的学习日记"));
    }

    @Test
    public void longPressingTheOwnersGroupCardOpensTheMenu() throws Exception {
        JsonObject owner = app.login("13800003004");
        String groupId = app.call("westudy-group/group/create", owner, "{\"groupName\":\"Card corner\"}")
                .getAsJsonObject("data").get("groupId").getAsString();
        DiscussChatFragment chat = openAfterSending(owner, groupId, "{\"type\":203,\"message\":\"[分享群]\",\"contentId\":\""
                + groupId + "\",\"toId\":\"" + groupId + "\",\"extras\":{\"name\":\"Card corner\",\"groupType\":1}}");

        SocialSupport.text(chat.getActivity().getWindow().getDecorView());
        // performLongClick answers true only if a long-click listener handled it, so this also
        // proves the card row has one.
        assertTrue(chat.recyclerView.getChildAt(0).performLongClick());
        // The menu is a PopupWindow, so the application's shadow is asked for the latest one
        // shown.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** The owner sends one message to the group over the socket, then opens the group chat. */
    private DiscussChatFragment openAfterSending(JsonObject owner, String groupId, String message) throws Exception {
        // Waits for a frame holding an "ackId" field, the server's acknowledgement of the send,
        // rather than for the message text.
        CountDownLatch echoed = new CountDownLatch(1);
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url(app.server.wsUrl() + "?userId="
                + SocialSupport.id(owner) + "&connectType=app&token=" + owner.get("access_token").getAsString()).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        if (text.contains("\"ackId\"")) echoed.countDown();
                    }
                });
        ws.send(message);
        assertTrue(echoed.await(10, TimeUnit.SECONDS));
        ws.close(1000, "done");

        SocialSupport.signIn(owner);
        // the app keeps each group's chat in preferences, which outlive a test
        SharedPreUtil.getInstance().getPrefs().edit().remove("chat_group_" + groupId).commit();
        SocialSupport.bindSocketService();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscussChatFragment chat = DiscussChatFragment.newInstance(groupId);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        // Exactly one entry means the fragment shows the message sent above and nothing left in
        // any cache.
        assertTrue(SocialSupport.waitFor(() -> chat.messages.size() == 1));
        return chat;
    }
}
