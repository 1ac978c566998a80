package app.diary.group;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.sy.westudy.SocialSupport;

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

/** J30, group chat: a member's message to the group, held by the backend, is listed by DiscussChatFragment when the owner opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class DiscussChatFragmentTest {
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
        app.call("westudy-group/group/approval/apply", member, "{\"groupId\":\"" + groupId + "\",\"applyReason\":\"hi\"}");

        // the member's phone sends over the message socket, as GroupMemActivityKt does (type 200)
        CountDownLatch echoed = new CountDownLatch(1);
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url(app.server.wsUrl() + "?userId="
                + SocialSupport.id(member) + "&connectType=app&token=" + member.get("access_token").getAsString()).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        if (text.contains("who has the past papers")) echoed.countDown();
                    }
                });
        ws.send("{\"type\":200,\"message\":\"who has the past papers\",\"fromUserId\":" + SocialSupport.id(member)
                + ",\"toId\":\"" + groupId + "\"}");
        assertTrue(echoed.await(10, TimeUnit.SECONDS));
        ws.close(1000, "done");

        SocialSupport.signIn(owner);
        SocialSupport.bindSocketService();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscussChatFragment chat = DiscussChatFragment.newInstance(groupId);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();

        assertTrue(SocialSupport.waitFor(() -> chat.messages.size() == 1));
        String shown = SocialSupport.rows(chat.recyclerView);
        assertTrue(shown, shown.contains("who has the past papers"));
    }
}
