/*
 * Runs the minor-mode room flow end to end under Robolectric against the backend held by
 * StudyJobSession. A host account creates a room through the API, a second account signs in as the
 * member, and RoomJoiner starts the room screen. The test takes the started intent, binds a
 * GlobalSocketService that it built itself to that intent, and builds MinorOpenVideoActivityKotlin
 * from the same intent. It then pushes a type 323 message for the member and checks that the
 * notice appears and that its button finishes the activity.
 */
package com.sy.westudy.minor.home.Live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import app.api2.FeatureSwitch;

import com.sy.westudy.BackendLogin;
import com.sy.westudy.R;
import com.sy.westudy.StudyJobSession;
import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.service.GlobalSocketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Study in a room in minor mode: RoomJoiner starts the minor room screen. */
@RunWith(RobolectricTestRunner.class)
public class MinorOpenVideoActivityKotlinTest {
    private StudyJobSession session;

    @Before
    public void setUp() throws Exception {
        session = new StudyJobSession();
    }

    @After
    public void tearDown() {
        FeatureSwitch.setMinorsModeEnabled(false); // the preferences outlive the test
        session.stop();
    }

    /** The server removes the member for a suspected violation (323): his room shows the notice, and its 知道了 leaves. */
    @Test
    public void aMemberKickedForAViolationIsToldAndLeaves() throws Exception {
        // The host's access token comes from the login reply and is used only to create the room,
        // whose id is read from data.id.
        String host = session.login("13800000082").get("access_token").getAsString();
        long roomId = session.call("POST", "westudy-studyroom/liveRoom/create", host, "{\"roomName\":\"Quiet hall\"}")
                .getAsJsonObject("data").get("id").getAsLong();
        // After signIn, session.userId is the member. Real-name verification and minor mode are
        // set before RoomJoiner runs.
        session.signIn("13800000081");
        session.server.setRealNameVerified(session.userId, true);
        FeatureSwitch.setMinorsModeEnabled(true);
        new RoomJoiner().setContext(RuntimeEnvironment.getApplication()).setRoomId((int) roomId)
                .setUserId(session.userId).setIsFromRoomList(true).setBroadcaster(false).startActivity();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // RoomJoiner starts the screen from the application context, so the intent is read from
        // the shadow application rather than from an activity.
        assertTrue(StudyJobSession.await(() -> app.peekNextStartedActivity() != null));
        Intent intent = app.getNextStartedActivity();
        // The service is created and started by hand, and its binder is registered for
        // GlobalSocketService, so a bind from the screen to that component gets this instance.
        GlobalSocketService socket = Robolectric.buildService(GlobalSocketService.class).create().startCommand(0, 1).get();
        app.setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(),
                GlobalSocketService.class), socket.onBind(intent));
        app.grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        MinorOpenVideoActivityKotlin activity = Robolectric.buildActivity(MinorOpenVideoActivityKotlin.class, intent).setup().get();
        // Seeing the room name in emptyText shows that the screen has loaded the room before the
        // kick is sent.
        assertTrue(StudyJobSession.await(() -> "Quiet hall".equals(activity.getBind().emptyText.getText().toString())));

        // toId and roomId name the room, and extras.userId names the member, so the message is
        // addressed to the signed-in member in this room.
        String kick = "{\"type\":\"323\",\"toId\":\"" + roomId + "\",\"roomId\":" + roomId + ",\"fromUserId\":\"0\","
                + "\"message\":\"涉嫌违规被踢出房间\",\"extras\":{\"userId\":" + session.userId + "}}";
        // Retried until push returns a positive count.
        assertTrue(StudyJobSession.await(() -> session.server.push(session.userId, kick) > 0));
        View decor = activity.getWindow().getDecorView();
        assertTrue(StudyJobSession.await(() -> BackendLogin.texts(decor).contains("知道了")));
        // R.id.know is clicked directly once the 知道了 text is on screen, and finishing the activity
        // is the expected result.
        decor.findViewById(R.id.know).performClick();
        assertTrue(StudyJobSession.await(activity::isFinishing));
    }
}
