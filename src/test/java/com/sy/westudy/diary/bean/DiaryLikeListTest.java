/*
 * Exercises the diary like endpoints through the app's own Retrofit DiaryApi against a stub
 * backend. Users are created and logged in with raw HTTP calls, using the SMS code the server
 * records. The diary is published the same way. Which user a DiaryApi request acts as depends only
 * on the token currently stored in the preferences, so signIn switches between author and fan. The
 * like list is checked after a like and again after an unlike.
 */
package com.sy.westudy.diary.bean;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import app.api.DiaryApi;
import app.api2.ApiClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
 * Who liked a diary: one user posts a diary, another likes it through DiaryApi.likeComment,
 * and DiaryApi.getLikeList (the request DiaryZanListActivity sends) names the liker; after an
 * unlike the list is empty again.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryLikeListTest {
    private BackendServer server;
    /**
     * A separate client for setup calls; it never carries the app's stored token.
     */
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start().useAsBackend();
        // Cleared so ApiClient.getInstance later builds a client for this server.
        ApiClient.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
    }

    private JsonObject call(String path, String token, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path);
        if (token != null) b.header("authorization", "bearer " + token);
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (okhttp3.Response r = http.newCall(b.build()).execute()) {
            // Unlike SignIn.call, this parses the body as a JSON object with no status check, so a
            // non-JSON response fails the test right here.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private JsonObject login(String phone) throws Exception {
        call("westudy-user/users/send/verify/code?phoneStr=" + phone, null, null);
        // Logs in with the code the server recorded for the earlier send call, and returns the
        // "data" object holding access_token, userId and username.
        return call("westudy-user/users/code-login", null,
                "{\"phone\":\"" + phone + "\",\"code\":\"" + server.smsCode(phone) + "\"}").getAsJsonObject("data");
    }

    /**
     * Overwrites the stored session, so the app's client sends its next requests as this user.
     */
    private static void signIn(JsonObject login) {
        SharedPreUtil.getInstance().getPrefs().edit().putString("token", "bearer " + login.get("access_token").getAsString())
                .putLong("pOCXx_uid", login.get("userId").getAsLong()).commit();
    }

    @Test
    public void theLikeListNamesWhoLikedTheDiary() throws Exception {
        JsonObject author = login("13800000081");
        JsonObject fan = login("13800000082");
        int diaryId = call("westudy-moments/moments/publish", author.get("access_token").getAsString(),
                "{\"content\":\"today\",\"visibleScope\":0}").getAsJsonObject("data").get("id").getAsInt();

        // A bare activity gives SharedPreUtil a context; the DiaryApi is created only after that
        // initialization.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreUtil.initialize(activity);
        DiaryApi api = ApiClient.getInstance().createService(DiaryApi.class);
        MediaType json = MediaType.parse("application/json");
        String like = "{\"targetId\":" + diaryId + ",\"type\":1}";

        // The like is sent as the fan, and the list is then read as the author.
        signIn(fan);
        api.likeComment(RequestBody.create(json, like)).execute();
        signIn(author);
        DiaryZanResponse liked = api.getLikeList(diaryId, 1, 1, 20).execute().body();
        assertEquals(0, liked.getCode());
        assertEquals(1, liked.getData().getTotal());
        DiaryZanInfo row = liked.getData().getRows().get(0);
        assertEquals(fan.get("username").getAsString(), row.getZanUserName());
        // The row names the fan by both username and user id.
        assertEquals(fan.get("userId").getAsLong(), row.getUserId().longValue());

        signIn(fan);
        api.unlikeComment(RequestBody.create(json, like)).execute();
        // Still signed in as the fan. The same request now reports a total of 0, so the unlike
        // removed the only like.
        DiaryZanResponse unliked = api.getLikeList(diaryId, 1, 1, 20).execute().body();
        assertEquals(0, unliked.getData().getTotal());
    }
}
