package com.sy.westudy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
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
 * J9, study in a multi-person video room: the room screen RoomJoiner starts joins the user into
 * the room on the backend and shows the room.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenVideoActivityNewUIKotlinTest {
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
    public void joinedRoomIsShownAndCountsTheMember() throws Exception {
        String hostToken = session.login("13800000092").get("access_token").getAsString();
        long roomId = session.call("POST", "westudy-studyroom/liveRoom/create", hostToken,
                "{\"roomName\":\"Video hall\"}").getAsJsonObject("data").get("id").getAsLong();
        session.signIn("13800000091");
        session.server.setRealNameVerified(session.userId, true);
        new RoomJoiner().setContext(RuntimeEnvironment.getApplication()).setRoomId((int) roomId)
                .setUserId(session.userId).setIsFromRoomList(true).startActivity();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(StudyJobSession.await(() -> app.peekNextStartedActivity() != null));
        Intent intent = app.getNextStartedActivity();

        // the app-wide socket service the room binds to, hosted here as Android would
        org.robolectric.android.controller.ServiceController<com.sy.westudy.live.service.GlobalSocketService> socket =
                Robolectric.buildService(com.sy.westudy.live.service.GlobalSocketService.class).create().startCommand(0, 1);
        app.setComponentNameAndServiceForBindService(new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                com.sy.westudy.live.service.GlobalSocketService.class), socket.get().onBind(intent));
        app.grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        OpenVideoActivityNewUIKotlin activity = Robolectric.buildActivity(OpenVideoActivityNewUIKotlin.class, intent).setup().get();
        assertTrue(StudyJobSession.await(() -> "Video hall".equals(activity.getBind().emptyText.getText().toString())));
        JsonObject room = session.call("GET", "westudy-studyroom/liveRoom/roomInfo/" + roomId, hostToken, null).getAsJsonObject("data");
        assertEquals(1, room.get("audienceNumber").getAsInt());
        assertEquals(session.userId, room.getAsJsonArray("audiences").get(0).getAsJsonObject().get("userId").getAsLong());
        assertEquals("1", activity.getBind().titleText.getText().toString());
    }
}
