/*
 * Signs one user in and publishes a diary for them, then has a second user like it through the
 * backend API. It then opens InteractionMessageActivity at tab position 2 and waits until that
 * tab's view shows both the liker's name and the diary text.
 */
package com.sy.westudy.message.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.api2.ApiClient;

import com.google.gson.JsonObject;
import com.sy.westudy.BackendLogin;
import com.sy.westudy.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Interaction notices: a like on my diary shows in InteractionMessageActivity's likes tab. */
@RunWith(RobolectricTestRunner.class)
public class InteractionMessageActivityTest {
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
    public void aLikeOnMyDiaryIsListedWithWhoLikedIt() throws Exception {
        BackendLogin.signIn(server, "13800000333");
        // Drops the first seven characters of the stored value to get the raw token that
        // BackendLogin.call takes.
        String myToken = SharedPreUtil.getInstance().getPrefs().getString("token", "").substring(7);
        long diary = BackendLogin.call(server, myToken, "westudy-moments/moments/publish",
                "{\"content\":\"今天背了50个单词\"}").getAsJsonObject("data").get("id").getAsLong();
        JsonObject fan = BackendLogin.login(server, "13800000334");
        // The like targets the diary's id with type=1.
        BackendLogin.call(server, fan.get("access_token").getAsString(),
                "westudy-moments/comments/like?targetId=" + diary + "&type=1", "{}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractionMessageActivity.class).putExtra("position", 2);
        InteractionMessageActivity activity = Robolectric.buildActivity(InteractionMessageActivity.class, intent).setup().get();
        // Index 2 matches the position extra, so this is the tab the activity opened on.
        View likes = activity.fragments.get(2).getView();

        // The liker's display name, as the backend gives it, shows once the list loads; the diary
        // text is then checked on the same view.
        assertTrue(BackendLogin.await(() -> BackendLogin.texts(likes).contains("学伴0334")));
        assertTrue(BackendLogin.texts(likes).contains("今天背了50个单词"));
    }
}
