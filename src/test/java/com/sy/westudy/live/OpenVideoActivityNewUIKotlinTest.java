package com.sy.westudy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.sy.westudy.R;
import com.sy.westudy.StudyJobSession;
import com.sy.westudy.widgets.LeaveRoomDialog;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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

    /** Joins the signed-in user into the room as the room list does, and opens the room screen RoomJoiner starts. */
    private OpenVideoActivityNewUIKotlin enter(long roomId) throws Exception {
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
        return Robolectric.buildActivity(OpenVideoActivityNewUIKotlin.class, intent).setup().get();
    }

    /** The signed-in user's own new room, entered. */
    private OpenVideoActivityNewUIKotlin enterOwnRoom(String phone, String name) throws Exception {
        session.signIn(phone);
        session.server.setRealNameVerified(session.userId, true);
        long roomId = session.call("POST", "westudy-studyroom/liveRoom/create", session.token,
                "{\"roomName\":\"" + name + "\"}").getAsJsonObject("data").get("id").getAsLong();
        OpenVideoActivityNewUIKotlin activity = enter(roomId);
        assertTrue(StudyJobSession.await(() -> name.equals(activity.getBind().emptyText.getText().toString())));
        return activity;
    }

    @Test
    public void joinedRoomIsShownAndCountsTheMember() throws Exception {
        String hostToken = session.login("13800000092").get("access_token").getAsString();
        long roomId = session.call("POST", "westudy-studyroom/liveRoom/create", hostToken,
                "{\"roomName\":\"Video hall\"}").getAsJsonObject("data").get("id").getAsLong();
        session.signIn("13800000091");
        session.server.setRealNameVerified(session.userId, true);
        OpenVideoActivityNewUIKotlin activity = enter(roomId);
        assertTrue(StudyJobSession.await(() -> "Video hall".equals(activity.getBind().emptyText.getText().toString())));
        JsonObject room = session.call("GET", "westudy-studyroom/liveRoom/roomInfo/" + roomId, hostToken, null).getAsJsonObject("data");
        assertEquals(1, room.get("audienceNumber").getAsInt());
        assertEquals(session.userId, room.getAsJsonArray("audiences").get(0).getAsJsonObject().get("userId").getAsLong());
        assertEquals("1", activity.getBind().titleText.getText().toString());
    }

    /** J9: the request-mic button asks for the mic; the backend's VIP check answers a guest without VIP. */
    @Test
    public void aGuestAsksForTheMic() throws Exception {
        String hostToken = session.login("13800000096").get("access_token").getAsString();
        long roomId = session.call("POST", "westudy-studyroom/liveRoom/create", hostToken,
                "{\"roomName\":\"Mic hall\"}").getAsJsonObject("data").get("id").getAsLong();
        session.signIn("13800000097");
        session.server.setRealNameVerified(session.userId, true);
        OpenVideoActivityNewUIKotlin activity = enter(roomId);
        assertTrue(StudyJobSession.await(() -> "Mic hall".equals(activity.getBind().emptyText.getText().toString())));
        activity.getBind().requestMicButton.performClick();
        assertTrue(StudyJobSession.await(() -> "免费机会已用尽".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** J12: the room's exit button, then the leave sheet, closes one's own room and leaves it. */
    @Test
    public void theHostLeavesAndClosesTheRoom() throws Exception {
        OpenVideoActivityNewUIKotlin activity = enterOwnRoom("13800000093", "My hall");
        activity.getBind().closeRoomButton.performClick();
        ShadowLooper.idleMainLooper();
        LeaveRoomDialog sheet = (LeaveRoomDialog) activity.getSupportFragmentManager().findFragmentByTag("LiveRoomExitDialog");
        sheet.confirmButton.performClick();

        assertTrue(StudyJobSession.await(activity::isFinishing));
        JsonObject room = session.call("GET", "westudy-studyroom/liveRoom/roomInfo/" + activity.getViewModel().getRoomId(),
                session.token, null).getAsJsonObject("data");
        assertEquals(0, room.get("status").getAsInt());
    }

    /** J8: the host taps the room's name and EditRoomActivity edits this room. */
    @Test
    public void theHostOpensTheRoomEditorFromItsName() throws Exception {
        OpenVideoActivityNewUIKotlin activity = enterOwnRoom("13800000094", "Quiet hall");
        activity.getBind().emptyText.performClick();

        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditRoomActivity editor = Robolectric.buildActivity(EditRoomActivity.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.edit_room_name);
        assertTrue(StudyJobSession.await(() -> "Quiet hall".equals(name.getText().toString())));
    }

    /** J9/J13/J34: the share button opens the room's sheet, whose 分享 opens the share panel: its first tab's title
     *  shows (the theme's colour is resolved) and its QQ空间 button lies wholly inside the panel. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")   // a phone
    public void theShareButtonOpensTheRoomSheet() throws Exception {
        OpenVideoActivityNewUIKotlin activity = enterOwnRoom("13800000095", "Shared hall");
        activity.getBind().menuButton.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveReportShareDialog");
        sheet.getDialog().findViewById(R.id.tv_share).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the panel shows 300 ms later
        View decor = activity.getWindow().getDecorView();
        assertTrue(StudyJobSession.await(() -> decor.findViewById(R.id.tabTitle) != null));
        assertTrue(Color.alpha(((TextView) decor.findViewById(R.id.tabTitle)).getCurrentTextColor()) > 0x80);
        View qzone = decor.findViewById(R.id.btnInviteGroup);
        Rect shown = new Rect();
        assertTrue(qzone.getGlobalVisibleRect(shown) && shown.height() == qzone.getHeight());
    }
}
