/*
 * Follows room creation from the navigator to the room screen. A session signs in, is marked
 * real-name verified, and gets an avatar URL on the session server in preferences. RoomNavigator,
 * called from a bare activity, must start CreateRoomActivityKt. There the name is typed, create is
 * tapped, and the agreement sheet is confirmed once its countdown has passed. The backend's room
 * list must then hold the room owned by the user, and the started room screen must carry its id in
 * the host role.
 */
package com.sy.westudy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sy.westudy.R;
import com.sy.westudy.StudyJobSession;
import com.sy.westudy.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Create a room: RoomNavigator opens CreateRoomActivityKt for a free user; the user names the
 * room and taps create; the backend holds the room and the room screen starts as its host.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomActivityKtTest {
    private StudyJobSession session;

    @Before
    public void setUp() throws Exception {
        session = new StudyJobSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void createdRoomIsHeldByTheBackendAndOpened() throws Exception {
        session.signIn("13800000081");
        // The real-name flag is set on the server before the navigator runs, so the check finds
        // the user verified.
        session.server.setRealNameVerified(session.userId, true);
        // commit writes the preference synchronously, so the navigator and the creation screen
        // read the avatar URL at once.
        SharedPreUtil.getInstance().getPrefs().edit().putString("avatarUrl", session.server.baseUrl() + "files/a.png").commit();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RoomNavigator.INSTANCE.checkAndCreateRoom(home, session.userId);
        // The navigator starts the screen asynchronously, so the test waits for a started intent
        // before taking it.
        assertTrue(StudyJobSession.await(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateRoomActivityKt.class.getName(), intent.getComponent().getClassName());

        CreateRoomActivityKt create = Robolectric.buildActivity(CreateRoomActivityKt.class, intent).setup().get();
        ((android.widget.EditText) create.findViewById(2131362434)).setText("Night owls");   // LearnTimeBinding.inputEdit
        create.findViewById(2131362084).performClick();   // LearnTimeBinding.titleText, 创建
        // the real-name agreement sheet: 同意并继续 unlocks after its 3 s countdown
        android.view.View decor = create.getWindow().getDecorView();
        assertTrue(StudyJobSession.await(() -> decor.findViewById(R.id.tv_confirm) != null));
        // Four seconds of main-looper time pass the sheet's 3 s countdown, so tv_confirm responds
        // to the click.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        decor.findViewById(R.id.tv_confirm).performClick();
        StudyJobSession.await(create::isFinishing);
        // The result of the wait is not used; this assertion is what fails if the screen never
        // finished.
        assertTrue(create.isFinishing());

        JsonObject room = session.call("GET", "westudy-studyroom/liveRoom/roomList", session.token, null)
                .getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("Night owls", room.get("roomName").getAsString());
        assertEquals(session.userId, room.get("ownerUserId").getAsLong());
        Intent started = shadowOf(create).getNextStartedActivity();
        assertEquals(OpenVideoActivityNewUIKotlin.class.getName(), started.getComponent().getClassName());
        // The defaults of -1 and 0 make a missing extra fail: the roomId extra must equal the
        // backend id, and C_Role must be 1 for the host.
        assertEquals(room.get("id").getAsInt(), started.getIntExtra("roomId", -1));
        assertEquals(1, started.getIntExtra("C_Role", 0));
    }
}
