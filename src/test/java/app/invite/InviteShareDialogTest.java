/*
 * Runs InviteShareDialog against a BackendServer on a free port, with two signed-in users made
 * friends through the friend API. GlobalSocketService is started so the dialog gets a live socket
 * through setSocket, and the test waits until the server can push to the signed-in user before
 * opening the dialog. The test then taps the QQ share and expects an error toast. Next it taps the
 * friend row's button and polls the friend's recent chats until the room invite appears.
 * ApiClient.instance is cleared before and after each test so no client from another test carries
 * over.
 */
package app.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.api2.ApiClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sy.westudy.BackendLogin;
import com.sy.westudy.R;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Share: inviting a friend from InviteShareDialog sends them a room invite; a QQ share reports it did not happen. */
@RunWith(RobolectricTestRunner.class)
public class InviteShareDialogTest {
    private BackendServer server;
    private ServiceController<GlobalSocketService> socket;

    @Before
    public void setUp() throws Exception {
        server = BackendLogin.newServer();
        ApiClient.instance = null;
    }

    @After
    public void tearDown() {
        // socket is only set inside the test body, so it is still null if the test failed before
        // that point.
        if (socket != null) socket.destroy();
        server.stop();
        ApiClient.instance = null;
    }

    @Test
    public void friendGetsTheRoomInviteAndQqShareFails() throws Exception {
        long me = BackendLogin.signIn(server, "13800000341");
        // The stored token is "bearer " plus the access token (see BackendLogin.signIn).
        // substring(7) removes that seven-character prefix and leaves the raw token call()
        // expects.
        String myToken = SharedPreUtil.getInstance().getPrefs().getString("token", "").substring(7);
        JsonObject friend = BackendLogin.login(server, "13800000342");
        String friendToken = friend.get("access_token").getAsString();
        long friendId = friend.get("userId").getAsLong();
        // Friendship takes two calls: the signed-in user applies, then the friend accepts with
        // actionType=1. After that the dialog is expected to list 学伴0342.
        BackendLogin.call(server, myToken, "westudy-friend/user/applyBindFriends?friendsUserId=" + friendId, null);
        BackendLogin.call(server, friendToken, "westudy-friend/user/bindFriends?friendsUserId=" + me + "&actionType=1", null);
        // Runs onCreate, then onStartCommand with flags 0 and startId 1.
        socket = Robolectric.buildService(GlobalSocketService.class).create().startCommand(0, 1);
        // A positive result from push shows the server already reaches the signed-in user's socket
        // before the dialog needs it.
        assertTrue(BackendLogin.await(() -> server.push(me, "pong") > 0));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        InviteShareDialog.InviteData data = new InviteShareDialog.InviteData();
        data.setRoomId(7);
        data.setRoomName("晨读室");
        data.setTabMode(2);
        data.setSocket(socket.get().liveMessageSocket);
        new InviteShareDialog(data).show(activity);
        View decor = activity.getWindow().getDecorView();
        // The friend list arrives asynchronously, so await pumps the main looper until some
        // TextView in the window reads 学伴0342.
        assertTrue(BackendLogin.await(() -> BackendLogin.texts(decor).contains("学伴0342")));

        decor.findViewById(R.id.qqShare).performClick();
        // The result of this wait is ignored; if no toast came, the next assertion fails with
        // null.
        BackendLogin.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分享出错", ShadowToast.getTextOfLatestToast());

        java.util.ArrayList<View> names = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches by contained text, ignoring case. The first match is the
        // friend's name, and its parent is the row that holds the share button.
        decor.findViewsWithText(names, "学伴0342", View.FIND_VIEWS_WITH_TEXT);
        ((View) names.get(0).getParent()).findViewById(2131363636).performClick(); // the row's share button
        // Polls as the friend until there is exactly one recent chat whose last message is the
        // room invite text. Any exception while polling counts as not there yet.
        assertTrue(BackendLogin.await(() -> {
            try {
                JsonArray chats = BackendLogin.call(server, friendToken, "westudy-websocket/chat/recentChatList", null).getAsJsonArray("data");
                return chats.size() == 1 && "[邀请你加入房间]".equals(chats.get(0).getAsJsonObject().get("lastMessage").getAsString());
            } catch (Exception e) {
                return false;
            }
        }));
        // Read after the chat has arrived, so this success toast has replaced the earlier 分享出错.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
