/*
 * Signs a user in through StudyJobSession, creates a private room on the backend, marks the user
 * real-name verified, and then has RoomJoiner start the room screen. The test checks that the
 * started intent targets PrivateOpenViduActivityNewUIKt. It hosts GlobalSocketService itself,
 * registers that service's binder for bindService and grants camera and microphone access. It does
 * all of this before setup() runs the activity's lifecycle. It then polls roomInfo until
 * publisherNumber reaches 1, checks audienceNumber, and checks that the activity did not finish.
 */
package com.sy.westudy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sy.westudy.StudyJobSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Study alone in a private room: RoomJoiner opens the user's own private room in
 * PrivateOpenViduActivityNewUIKt, which joins it on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateOpenViduActivityNewUIKtTest {
    private StudyJobSession session;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own session, which tearDown stops afterwards.
        session = new StudyJobSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void ownPrivateRoomOpensAndJoins() throws Exception {
        session.signIn("13800000101");
        // The token set by signIn is the bearer for every backend call below, including the polls.
        String hostToken = session.token;
        // privateRoom 1 asks for a private room, and the new room's id is read from data.id in the
        // response.
        long roomId = session.call("POST", "westudy-studyroom/liveRoom/create", hostToken,
                "{\"roomName\":\"My desk\",\"privateRoom\":1}").getAsJsonObject("data").get("id").getAsLong();
        // Verification is set on the server before joining, so the join runs for a verified user.
        session.server.setRealNameVerified(session.userId, true);
        new RoomJoiner().setContext(RuntimeEnvironment.getApplication()).setRoomId((int) roomId)
                .setUserId(session.userId).setIsFromRoomList(true).setPrivateRoom(true).startActivity();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // take it.
        assertTrue(StudyJobSession.await(() -> app.peekNextStartedActivity() != null));
        Intent intent = app.getNextStartedActivity();

        // the app-wide socket service the room binds to, hosted here as Android would
        org.robolectric.android.controller.ServiceController<com.sy.westudy.live.service.GlobalSocketService> socket =
                Robolectric.buildService(com.sy.westudy.live.service.GlobalSocketService.class).create().startCommand(0, 1);
        // Any bindService for GlobalSocketService now receives this binder, which comes from the
        // service's own onBind.
        app.setComponentNameAndServiceForBindService(new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                com.sy.westudy.live.service.GlobalSocketService.class), socket.get().onBind(intent));
        // Permissions are granted before setup(), so the room's lifecycle runs with camera and
        // audio already allowed.
        app.grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        assertEquals(PrivateOpenViduActivityNewUIKt.class.getName(), intent.getComponent().getClassName());
        PrivateOpenViduActivityNewUIKt activity = Robolectric.buildActivity(PrivateOpenViduActivityNewUIKt.class, intent).setup().get();
        // Polled because the join reaches the backend asynchronously. The checked exception is
        // wrapped because the lambda cannot throw it.
        assertTrue(StudyJobSession.await(() -> {
            try {
                return session.call("GET", "westudy-studyroom/liveRoom/roomInfo/" + roomId, hostToken, null)
                        .getAsJsonObject("data").get("publisherNumber").getAsInt() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        // With only the host in the room, audienceNumber is expected to be 1 as well.
        assertEquals(1, session.call("GET", "westudy-studyroom/liveRoom/roomInfo/" + roomId, hostToken, null)
                .getAsJsonObject("data").get("audienceNumber").getAsInt());
        assertTrue(!activity.isFinishing());
    }
}
