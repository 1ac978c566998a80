package app.diary.ui;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.api2.ApiClient;

import com.google.gson.JsonObject;
import com.sy.westudy.BackendLogin;
import com.sy.westudy.R;
import com.sy.westudy.live.service.MessageManagerService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** J32, conversation list: a private message another user sent shows in the 消息 tab's MessageListAdapter. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendLogin.newServer();
        ApiClient.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
    }

    @Test
    public void aMessageFromAnotherUserIsListed() throws Exception {
        long me = BackendLogin.signIn(server, "13800000325");
        JsonObject peer = BackendLogin.login(server, "13800000326");
        CountDownLatch open = new CountDownLatch(1);
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(server.wsUrl() + "?userId=" + peer.get("userId").getAsLong() + "&connectType=app&token="
                        + peer.get("access_token").getAsString()).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open.countDown();
            }
        });
        assertTrue(open.await(10, TimeUnit.SECONDS));
        ws.send("{\"type\":100,\"toId\":\"" + me + "\",\"message\":\"周末图书馆见\"}");
        ws.close(1000, null);

        MessageManagerService.INSTANCE.setUserId(me);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout host = new FrameLayout(activity);
        host.setId(android.R.id.custom);
        activity.setContentView(host);
        MessageFragment fragment = new MessageFragment();
        fragment.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();

        assertTrue(BackendLogin.await(() -> {
            fragment.onPageShown();
            return BackendLogin.texts(fragment.recyclerView).contains("周末图书馆见");
        }));
    }
}
