/*
 * Runs the check-in ranking screen end to end against a local BackendServer. The test first works
 * the server's HTTP API directly: it requests an SMS code, logs in with it and creates a check-in
 * group. It then writes the token and user id into SharedPreUtil and attaches ClockInRankFragment
 * to a bare FragmentActivity. The fragment's own request fills its users list, which the test
 * polls while draining the main looper. Finally it lays out the RecyclerView so the first row
 * binds and shows the creator's name.
 */
package app.diary.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.api2.ApiClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sy.westudy.R;
import com.sy.westudy.utils.SharedPreUtil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/**
 * The check-in ranking tab of a check-in group: a signed-in user creates a check-in group on
 * the backend stand-in, and ClockInRankFragment lists its members from the ranking request.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInRankFragmentTest {
    private BackendServer server;
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and useAsBackend points the app at this server;
        // ApiClient.instance is cleared after that so a client cached with an earlier base URL is
        // not reused.
        server = new BackendServer(0).start().useAsBackend();
        ApiClient.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared again so the next test, with a server on a different port, builds a fresh
        // client.
        ApiClient.instance = null;
    }

    /**
     * Issues a POST with a JSON body when json is non-null and a GET otherwise, adding the bearer
     * header only when a token is given; the reply body must be a JSON object or parsing throws.
     */
    private JsonObject call(String path, String token, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path);
        if (token != null) b.header("authorization", "bearer " + token);
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (okhttp3.Response r = http.newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void listsTheMembersOfTheCheckInGroup() throws Exception {
        String phone = "13800000077";
        // The code has to be requested first so that server.smsCode(phone) has one to hand back
        // for the login below.
        call("westudy-user/users/send/verify/code?phoneStr=" + phone, null, null);
        JsonObject login = call("westudy-user/users/code-login", null,
                "{\"phone\":\"" + phone + "\",\"code\":\"" + server.smsCode(phone) + "\"}").getAsJsonObject("data");
        String token = login.get("access_token").getAsString();
        long userId = login.get("userId").getAsLong();
        JsonObject created = call("westudy-group/group/createClock", token,
                "{\"groupInfoVO\":{\"groupName\":\"Rank group\",\"groupDesc\":\"d\"},"
                        + "\"groupGoalVO\":{\"learningDuration\":2,\"undoRemainDays\":3}}").getAsJsonObject("data");
        String groupId = created.getAsJsonObject("groupInfoVO").get("groupId").getAsString();
        String username = login.get("username").getAsString();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreUtil.initialize(activity);
        // The token is stored with its "bearer " prefix, the same form the header uses; both
        // values must be in place before the fragment is added, because it loads on attach.
        SharedPreUtil.getInstance().getPrefs().edit().putString("token", "bearer " + token)
                .putLong("pOCXx_uid", userId).commit();

        ClockInRankFragment fragment = ClockInRankFragment.newInstance(groupId);
        // shown as GroupMemActivityKt's ViewPager2 shows it: no visibility hint, the fragment loads by itself
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Up to 100 rounds of 50 ms, roughly five seconds: the sleep lets the HTTP reply arrive
        // off the main thread, and idle runs the callbacks it posted; the loop stops early once
        // users is non-empty.
        for (int i = 0; i < 100 && fragment.users.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The creator is the group's only member, so exactly one entry is expected, named after
        // the login's username.
        assertEquals(1, fragment.users.size());
        assertEquals(username, fragment.users.get(0).getGroupNickName());
        // Robolectric does not lay the list out here on its own; measuring and laying it out
        // creates child 0 so its nickname view can be read.
        fragment.recyclerView.measure(1000, 1000);
        fragment.recyclerView.layout(0, 0, 1000, 1000);
        TextView name = fragment.recyclerView.getChildAt(0).findViewById(R.id.tv_nickname);
        assertTrue(name.getText().toString().contains(username));
    }
}
