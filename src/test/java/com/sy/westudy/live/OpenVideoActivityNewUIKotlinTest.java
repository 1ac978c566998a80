/*
 * Drives the multi-person video room screen against the session's backend. `enter` starts the room
 * through RoomJoiner and takes the intent from the application. It then hosts the app's socket
 * service and grants camera and audio, then builds the screen. Tests create rooms and seed joins,
 * mic requests and agreements over HTTP with each account's token, while one account is signed in
 * as `session`. They check what the screen shows, its view model's state, and the backend's
 * answers. `askForTheMic` and `leave` share the longer UI sequences, and `listed` reads the public
 * room list.
 */
package com.sy.westudy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sy.westudy.R;
import com.sy.westudy.StudyJobSession;
import com.sy.westudy.live.bean.Audiences;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.live.ui.AudienceAdapterNewUIKt;
import com.sy.westudy.widgets.LeaveRoomDialog;

import java.util.List;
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
 * Study in a multi-person video room: the room screen RoomJoiner starts joins the user into
 * the room on the backend and shows the room.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenVideoActivityNewUIKotlinTest {
    /**
     * Each test gets a fresh session holding the server, the signed-in user's id and token;
     * tearDown stops it.
     */
    private StudyJobSession session;

    @Before
    public void setUp() throws Exception {
        session = new StudyJobSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Opens the room screen RoomJoiner starts for the signed-in user, as the room list (or, for its owner, room creation) does. */
    private OpenVideoActivityNewUIKotlin enter(long roomId, boolean owner) throws Exception {
        // isFromRoomList is the inverse of `owner` and isBroadcaster equals it. RoomJoiner starts
        // the screen from the application context, so the intent is taken from ShadowApplication
        // rather than from an activity.
        new RoomJoiner().setContext(RuntimeEnvironment.getApplication()).setRoomId((int) roomId)
                .setUserId(session.userId).setIsFromRoomList(!owner).setBroadcaster(owner).startActivity();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(StudyJobSession.await(() -> app.peekNextStartedActivity() != null));
        Intent intent = app.getNextStartedActivity();

        // the app-wide socket service the room binds to, hosted here as Android would
        org.robolectric.android.controller.ServiceController<com.sy.westudy.live.service.GlobalSocketService> socket =
                Robolectric.buildService(com.sy.westudy.live.service.GlobalSocketService.class).create().startCommand(0, 1);
        app.setComponentNameAndServiceForBindService(new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                com.sy.westudy.live.service.GlobalSocketService.class), socket.get().onBind(intent));
        // Camera and microphone are granted before setup, so the screen's permission checks pass
        // without a prompt.
        app.grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(OpenVideoActivityNewUIKotlin.class, intent).setup().get();
    }

    /** Creates a room on the backend for the user of this token; answers its id. */
    private long createRoom(String token, String name) throws Exception {
        // The body is built by string concatenation, so a name containing a quote would break the
        // JSON; all callers pass plain names.
        return session.call("POST", "westudy-studyroom/liveRoom/create", token, "{\"roomName\":\"" + name + "\"}")
                .getAsJsonObject("data").get("id").getAsLong();
    }

    /** The signed-in user's own new room, entered. */
    private OpenVideoActivityNewUIKotlin enterOwnRoom(String phone, String name) throws Exception {
        session.signIn(phone);
        session.server.setRealNameVerified(session.userId, true);
        long roomId = createRoom(session.token, name);
        OpenVideoActivityNewUIKotlin activity = enter(roomId, true);
        // The room name in emptyText is the sign that the owner's room has loaded.
        assertTrue(StudyJobSession.await(() -> name.equals(activity.getBind().emptyText.getText().toString())));
        return activity;
    }

    @Test
    public void joinedRoomIsShownAndCountsTheMember() throws Exception {
        // The host only logs in for a token and is never signed into the app; the second account
        // is the signed-in member.
        String hostToken = session.login("13800000092").get("access_token").getAsString();
        long roomId = createRoom(hostToken, "Video hall");
        session.signIn("13800000091");
        session.server.setRealNameVerified(session.userId, true);
        OpenVideoActivityNewUIKotlin activity = enter(roomId, false);
        assertTrue(StudyJobSession.await(() -> "Video hall".equals(activity.getBind().emptyText.getText().toString())));
        JsonObject room = session.call("GET", "westudy-studyroom/liveRoom/roomInfo/" + roomId, hostToken, null).getAsJsonObject("data");
        // The backend counts this member as its one audience, and the screen's titleText shows the
        // same count, 1.
        assertEquals(1, room.get("audienceNumber").getAsInt());
        assertEquals(session.userId, room.getAsJsonArray("audiences").get(0).getAsJsonObject().get("userId").getAsLong());
        assertEquals("1", activity.getBind().titleText.getText().toString());
    }

    /** The request-mic button asks for the mic; the backend's VIP check answers a guest without VIP. */
    @Test
    public void aGuestAsksForTheMic() throws Exception {
        // This guest gets no points or VIP, unlike `askForTheMic`, so the backend refuses the mic
        // request with the toast checked below.
        String hostToken = session.login("13800000096").get("access_token").getAsString();
        long roomId = createRoom(hostToken, "Mic hall");
        session.signIn("13800000097");
        session.server.setRealNameVerified(session.userId, true);
        OpenVideoActivityNewUIKotlin activity = enter(roomId, false);
        assertTrue(StudyJobSession.await(() -> "Mic hall".equals(activity.getBind().emptyText.getText().toString())));
        activity.getBind().requestMicButton.performClick();
        assertTrue(StudyJobSession.await(() -> "免费机会已用尽".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A member with a VIP day (redeemed with points) taps 申请上麦, agrees to the real-name terms and taps 申请连麦; the
     *  owner agrees: the room shows 已上麦, no longer 上麦申请中 nor the wait dialog, and the member's own tile (its mic time). */
    @Test
    public void theHostAgreesAndTheMemberIsOnTheMic() throws Exception {
        String hostToken = session.login("13800000088").get("access_token").getAsString();
        long roomId = createRoom(hostToken, "On hall");
        // The host joins its own room over HTTP, so it is present when it agrees; the member asks
        // through the UI in `askForTheMic`.
        session.call("POST", "westudy-studyroom/liveRoom/join", hostToken, "{\"roomId\":" + roomId + "}");
        OpenVideoActivityNewUIKotlin activity = askForTheMic("13800000087", roomId);

        // The path holds the host's id, the room id, and then the member's id. `session.userId` is
        // the member here, because `askForTheMic` signed them in.
        session.call("PUT", "westudy-studyroom/publisher/agree/" + session.server.userIdOf("13800000088") + "/" + roomId + "/" + session.userId, hostToken, "{}");
        assertTrue(StudyJobSession.await(() -> com.sy.westudy.SocialSupport.rows(activity.getBind().swipeList).contains("已上麦")));
        // After the agreement, the pending label is hidden, the wait dialog is gone, and the view
        // model holds two video publishers: host and member.
        assertFalse(activity.getBind().commentCountText.isShown());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("WaitRoomConfirmDialog") == null);
        assertTrue(StudyJobSession.await(() -> activity.getViewModel().getVideoPublishers().size() == 2));
    }

    /** The wait dialog's 取消申请 withdraws the request: the owner's list no longer holds it and the chat input is back. */
    @Test
    public void theMemberWithdrawsTheMicRequest() throws Exception {
        String hostToken = session.login("13800000086").get("access_token").getAsString();
        long roomId = createRoom(hostToken, "On hall");
        OpenVideoActivityNewUIKotlin activity = askForTheMic("13800000085", roomId);
        DialogFragment wait = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WaitRoomConfirmDialog");
        // The wait dialog was left open by `askForTheMic`; its cancel button withdraws the
        // request.
        wait.getDialog().findViewById(R.id.cancel).performClick();

        String applies = "westudy-studyroom/publisher/applyList/" + session.server.userIdOf("13800000086") + "/" + roomId;
        // The owner's apply list is read over HTTP until empty; a failing call counts as not yet,
        // so an error does not end the wait.
        assertTrue(StudyJobSession.await(() -> {
            try {
                return session.call("GET", applies, hostToken, null).getAsJsonArray("data").size() == 0;
            } catch (Exception e) {
                return false;
            }
        }));
        // Withdrawing brings the chat input back and hides the pending label.
        assertTrue(activity.getBind().inputBar.isShown());
        assertFalse(activity.getBind().commentCountText.isShown());
    }

    /** Signs in a member with a VIP day (redeemed with points) who enters the room, taps 申请上麦, agrees to the
     *  real-name terms and taps 申请连麦: the room shows 上麦申请中. */
    private OpenVideoActivityNewUIKotlin askForTheMic(String phone, long roomId) throws Exception {
        session.signIn(phone);
        session.server.setRealNameVerified(session.userId, true);
        // 500 points are added and then exchanged with type=1, giving the VIP the mic request
        // needs; compare aGuestAsksForTheMic, where the guest without VIP is refused.
        session.server.addPoints(session.userId, 500, null);
        session.call("GET", "westudy-user/score/exchange4Vip/" + session.userId + "?type=1", session.token, null);
        OpenVideoActivityNewUIKotlin activity = enter(roomId, false);
        assertTrue(StudyJobSession.await(() -> "On hall".equals(activity.getBind().emptyText.getText().toString())));
        activity.getBind().requestMicButton.performClick();
        View decor = activity.getWindow().getDecorView();   // the real-name agreement: 同意并继续 unlocks after 3 s
        assertTrue(StudyJobSession.await(() -> decor.findViewById(R.id.tv_confirm) != null));
        // Four seconds of looper time pass the 3 s countdown before tv_confirm is clicked.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        decor.findViewById(R.id.tv_confirm).performClick();
        assertTrue(StudyJobSession.await(() -> activity.getSupportFragmentManager().findFragmentByTag("ApplyMicDialog") != null));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ApplyMicDialog")).getDialog().findViewById(R.id.btn_login).performClick();
        assertTrue(StudyJobSession.await(() -> "上麦申请中".equals(activity.getBind().commentCountText.getText().toString())));
        return activity;
    }

    /** A member asks for the mic: the owner's room shows 申请上麦 in the chat and opens the request list by itself;
     *  同意 puts the member on the mic and the room shows 已上麦. */
    @Test
    public void theHostAgreesToAMicRequest() throws Exception {
        OpenVideoActivityNewUIKotlin activity = enterOwnRoom("13800000090", "Agree hall");
        String guest = session.login("13800000089").get("access_token").getAsString();
        // The room body uses the id the owner's view model holds, so the guest acts on the same
        // room.
        String room = "{\"roomId\":" + activity.getViewModel().getRoomId() + "}";
        session.call("POST", "westudy-studyroom/liveRoom/join", guest, room);
        session.call("POST", "westudy-studyroom/publisher/apply/v3", guest, room);
        View decor = activity.getWindow().getDecorView();
        // The owner's room shows applyAgree by itself when the request arrives, without any tap.
        assertTrue(StudyJobSession.await(() -> decor.findViewById(R.id.applyAgree) != null && decor.findViewById(R.id.applyAgree).isShown()));
        assertTrue(com.sy.westudy.SocialSupport.rows(activity.getBind().swipeList).contains("申请上麦"));
        decor.findViewById(R.id.applyAgree).performClick();

        assertTrue(StudyJobSession.await(() -> com.sy.westudy.SocialSupport.rows(activity.getBind().swipeList).contains("已上麦")));
        // Read with the guest's token, userRole 1 marks the guest as on the mic.
        assertEquals(1, session.call("GET", "westudy-studyroom/liveRoom/roomInfo/" + activity.getViewModel().getRoomId(), guest, null)
                .getAsJsonObject("data").get("userRole").getAsInt());
    }

    /** The room's exit button, a second later (video started), opens the leave sheet; picks option (0 or 1) and confirms. */
    private LeaveRoomDialog leave(OpenVideoActivityNewUIKotlin activity, int option) {
        // One second of looper time passes first, because the exit button opens the sheet only
        // once video has started. The idle after the click lets the sheet fragment attach before
        // it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.getBind().closeRoomButton.performClick();
        ShadowLooper.idleMainLooper();
        LeaveRoomDialog sheet = (LeaveRoomDialog) activity.getSupportFragmentManager().findFragmentByTag("LiveRoomExitDialog");
        // The option chosen decides what confirm does: index 1 closes the room, and index 0 leaves
        // it to the partner.
        sheet.optionViews.get(option).performClick();
        sheet.confirmButton.performClick();
        return sheet;
    }

    /** The rooms of the 连麦 list (LiveFragment's call) hold this room. */
    private boolean listed(long roomId) throws Exception {
        // Only page 1 of 10 rows, private rooms included, is scanned, so a room past the first ten
        // would read as unlisted.
        for (com.google.gson.JsonElement row : session.call("GET", "westudy-studyroom/liveRoom/roomList?page=1&pageSize=10&privateRoomInclusive=true",
                session.token, null).getAsJsonObject("data").getAsJsonArray("rows")) if (row.getAsJsonObject().get("id").getAsLong() == roomId) return true;
        return false;
    }

    /** The sole publisher's leave sheet, 关闭房间 · 结束自习 (the app sends exitRoom only): the room ends. */
    @Test
    public void theHostLeavesAndClosesTheRoom() throws Exception {
        OpenVideoActivityNewUIKotlin activity = enterOwnRoom("13800000093", "My hall");
        // For the sole publisher, option 1 sets the confirm label to the close-room text.
        assertEquals("确认关闭房间", leave(activity, 1).confirmButton.getText().toString());

        assertTrue(StudyJobSession.await(activity::isFinishing));
        assertFalse(listed(activity.getViewModel().getRoomId()));
        // Creating another room with the same token must answer code 0 once the old room has
        // ended.
        assertEquals(0, session.call("POST", "westudy-studyroom/liveRoom/create", session.token, "{\"roomName\":\"Next hall\"}").get("code").getAsInt());
    }

    /** Once the room is left, its video engine stops retrying the media server: no 网络连接错误 toast comes
     *  up afterwards (the engine retries 2 s after a failed try and shows that toast at most every 10 s). */
    @Test
    public void aLeftRoomStopsReconnectingItsVideo() throws Exception {
        OpenVideoActivityNewUIKotlin activity = enterOwnRoom("13800000080", "Gone hall");
        leave(activity, 1);
        assertTrue(StudyJobSession.await(activity::isFinishing));

        // Toasts are reset after the room is left, so only toasts raised afterwards count.
        ShadowToast.reset();
        // About 11 s of wall time passes the 10 s spacing of the toast. Each pass idles 2.1 s of
        // looper time, just past the 2 s retry delay, so any pending retry would fire and show its
        // toast.
        long end = System.currentTimeMillis() + 11_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            String toast = ShadowToast.getTextOfLatestToast();
            // The first error toast fails the run, and its text is used as the message.
            assertFalse(toast, toast != null && toast.startsWith("网络连接错误"));
        }
    }

    /** With a partner on the mic, 仅离开 · 房间继续 (xiaMic and exitRoom): the partner owns the room, still listed. */
    @Test
    public void theHostLeavesAndThePartnerOwnsTheRoom() throws Exception {
        String partner = session.login("13800000098").get("access_token").getAsString();
        // Here the signed-in user creates the room as its owner, while the partner joins, applies
        // and is agreed over HTTP before the owner's screen opens.
        session.signIn("13800000099");
        long roomId = createRoom(session.token, "Pair hall");
        String room = "{\"roomId\":" + roomId + "}";
        session.call("POST", "westudy-studyroom/liveRoom/join", partner, room);
        session.call("POST", "westudy-studyroom/publisher/apply/v3", partner, room);
        // The path holds the owner's id, the room id, and the partner's id, so the partner is on
        // the mic.
        session.call("PUT", "westudy-studyroom/publisher/agree/" + session.userId + "/" + roomId + "/" + session.server.userIdOf("13800000098"), session.token, "{}");
        session.server.setRealNameVerified(session.userId, true);
        OpenVideoActivityNewUIKotlin activity = enter(roomId, true);
        // Two video publishers, owner and partner, make option 0 the leave-only choice.
        assertTrue(StudyJobSession.await(() -> activity.getViewModel().getVideoPublishers().size() == 2));
        leave(activity, 0);

        assertTrue(StudyJobSession.await(activity::isFinishing));
        assertTrue(listed(roomId));
        // The room stays listed, and the partner's userRole reads 0: the value this test takes as
        // owner, against 1 for a member on the mic.
        assertEquals(0, session.call("GET", "westudy-studyroom/liveRoom/roomInfo/" + roomId, partner, null).getAsJsonObject("data").get("userRole").getAsInt());
    }

    /** The owner kicks the member over HTTP: his room shows the kicked notice (not the closed one) and leaves 5 s later. */
    @Test
    public void aKickedMemberIsToldAndLeaves() throws Exception {
        String host = session.login("13800000086").get("access_token").getAsString();
        long roomId = createRoom(host, "Kick hall");
        session.signIn("13800000087");
        session.server.setRealNameVerified(session.userId, true);
        OpenVideoActivityNewUIKotlin activity = enter(roomId, false);
        assertTrue(StudyJobSession.await(() -> "Kick hall".equals(activity.getBind().emptyText.getText().toString())));
        // The kick is sent over HTTP with the host's token, so the member's screen learns of it
        // only from the backend.
        session.call("GET", "westudy-studyroom/liveRoom/kickingUser?roomId=" + roomId + "&targetUserId=" + session.userId, host, null);

        View decor = activity.getWindow().getDecorView();
        // All texts in the window are joined and searched, because the notice's view has no id the
        // test uses.
        assertTrue(StudyJobSession.await(() -> String.join("\n", com.sy.westudy.BackendLogin.texts(decor)).contains("房主将你移出了这个自习室")));
        // Five seconds of looper time run the screen's delayed leave, after which it must finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(StudyJobSession.await(activity::isFinishing));
    }

    /** The owner taps a member in the room's strip; the card's kick button puts him out, and the room reads the line. */
    @Test
    public void theHostKicksAMemberFromHisCard() throws Exception {
        OpenVideoActivityNewUIKotlin activity = enterOwnRoom("13800000088", "Strict hall");
        String guest = session.login("13800000085").get("access_token").getAsString();
        session.call("POST", "westudy-studyroom/liveRoom/join", guest, "{\"roomId\":" + activity.getViewModel().getRoomId() + "}");
        // The guest's HTTP join must reach the owner's view model before the strip is read.
        assertTrue(StudyJobSession.await(() -> activity.getViewModel().getAudiences().size() == 1));
        // The guest is the strip's last item and is found by position; it must be laid out, or
        // findViewByPosition returns null.
        View member = activity.getBind().relatedList.getLayoutManager().findViewByPosition(activity.getBind().relatedList.getAdapter().getItemCount() - 1);
        member.findViewById(R.id.avatar).performClick();
        assertTrue(StudyJobSession.await(() -> activity.getSupportFragmentManager().findFragmentByTag("LiveRoomPersonDialog") != null));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveRoomPersonDialog")).getDialog().findViewById(R.id.cheer_icon).performClick();

        View decor = activity.getWindow().getDecorView();
        assertTrue(StudyJobSession.await(() -> com.sy.westudy.BackendLogin.texts(decor).contains("学伴0085被房主踢出了房间")));
        // A kicked guest's rejoin is refused with code 40004.
        assertEquals(40004, session.call("POST", "westudy-studyroom/liveRoom/join", guest, "{\"roomId\":" + activity.getViewModel().getRoomId() + "}").get("code").getAsInt());
    }

    /** The owner leaves while the user is on the mic: the user's room is told (312) and shows him the owner's controls. */
    @Test
    public void theOwnerLeavesAndTheUserOnTheMicOwnsTheRoom() throws Exception {
        String host = session.login("13800000084").get("access_token").getAsString();
        long roomId = createRoom(host, "Heir hall");
        String room = "{\"roomId\":" + roomId + "}";
        // The host joins, then the user joins, applies and is agreed, all over HTTP, so the user
        // is already on the mic when the room opens.
        session.call("POST", "westudy-studyroom/liveRoom/join", host, room);
        session.signIn("13800000083");
        session.server.setRealNameVerified(session.userId, true);
        session.call("POST", "westudy-studyroom/liveRoom/join", session.token, room);
        session.call("POST", "westudy-studyroom/publisher/apply/v3", session.token, room);
        session.call("PUT", "westudy-studyroom/publisher/agree/" + session.server.userIdOf("13800000084") + "/" + roomId + "/" + session.userId, host, "{}");
        OpenVideoActivityNewUIKotlin activity = enter(roomId, false);   // back in the room, on the mic
        // The user must first be in the BROADCAST state, or the later change to ROOM_OWNER would
        // prove nothing.
        assertTrue(StudyJobSession.await(() -> activity.getViewModel().getUserStatusValue() == OpenVideoViewModel.UserStatus.BROADCAST));
        // The host's exit over HTTP must move the user to ROOM_OWNER and show the handover line.
        session.call("POST", "westudy-studyroom/liveRoom/exitRoom", host, room);

        assertTrue(StudyJobSession.await(() -> activity.getViewModel().getUserStatusValue() == OpenVideoViewModel.UserStatus.ROOM_OWNER));
        assertTrue(activity.getBind().avatarImage.isShown());   // the owner's way to the mic requests
        assertTrue(com.sy.westudy.BackendLogin.texts(activity.getWindow().getDecorView()).contains("房主已离开，学伴0083成为新房主"));
    }

    /** The host taps the room's name and EditRoomActivity edits this room. */
    @Test
    public void theHostOpensTheRoomEditorFromItsName() throws Exception {
        OpenVideoActivityNewUIKotlin activity = enterOwnRoom("13800000094", "Quiet hall");
        activity.getBind().emptyText.performClick();

        // The editor is started for a result, so the intent comes from
        // getNextStartedActivityForResult.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditRoomActivity editor = Robolectric.buildActivity(EditRoomActivity.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.edit_room_name);
        // The editor must load this room's name into its field, which shows it was given this
        // room.
        assertTrue(StudyJobSession.await(() -> "Quiet hall".equals(name.getText().toString())));
    }

    /** The share button opens the room's sheet, whose 分享 opens the share panel: its first tab's title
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
        // An alpha above 0x80 (128 of 255) means the tab title's colour resolved to a mostly
        // opaque value and not a transparent one.
        assertTrue(Color.alpha(((TextView) decor.findViewById(R.id.tabTitle)).getCurrentTextColor()) > 0x80);
        View qzone = decor.findViewById(R.id.btnInviteGroup);
        Rect shown = new Rect();
        // getGlobalVisibleRect answers true and a visible height equal to the full height only
        // when no part of the button is clipped.
        assertTrue(qzone.getGlobalVisibleRect(shown) && shown.height() == qzone.getHeight());
    }

    /** A member taps the heart on the owner's video tile: the room shows 收到1个加油 and the cheer line in the chat;
     *  加油名单 beside the count opens the room's cheer list, which lists the cheer. */
    @Test
    public void aMemberCheersTheHostAndOpensTheCheerList() throws Exception {
        String hostToken = session.login("13800000082").get("access_token").getAsString();
        long roomId = createRoom(hostToken, "Cheer hall");
        session.call("POST", "westudy-studyroom/liveRoom/join", hostToken, "{\"roomId\":" + roomId + "}");
        session.signIn("13800000081");
        session.server.setRealNameVerified(session.userId, true);
        OpenVideoActivityNewUIKotlin activity = enter(roomId, false);
        // The host joined but the member is not on the mic, so the list holds one tile, the
        // host's, whose heart is tapped.
        assertTrue(StudyJobSession.await(() -> activity.getBind().commentList.getChildCount() == 1));
        activity.getBind().commentList.getChildAt(0).findViewById(R.id.iv_settings).performClick();

        TextView count = activity.getBind().authorText;
        assertTrue(StudyJobSession.await(() -> "收到1个加油".equals(count.getText().toString())));
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The cheer line must be in the chat list and visible, not only present.
        activity.getBind().swipeList.findViewsWithText(found, "学伴0081为学伴0082加油", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(!found.isEmpty() && found.get(0).isShown());
        // tipText is the cheer-list entry beside the count; the list opens asynchronously.
        activity.getBind().tipText.performClick();
        View decor = activity.getWindow().getDecorView();
        assertTrue(StudyJobSession.await(() -> {
            found.clear();
            // The list is cleared on each pass, because findViewsWithText appends; exactly one
            // visible match is required.
            decor.findViewsWithText(found, "\"学伴0081\"向\"学伴0082\"送出了一份加油", View.FIND_VIEWS_WITH_TEXT);
            return found.size() == 1 && found.get(0).isShown();
        }));
    }

    /** The owner has cut the seats below the users on the mic: the room's strip still shows its last member. */
    @Test
    public void moreUsersOnTheMicThanSeatsStillShowsTheLastMember() {
        Context context = RuntimeEnvironment.getApplication();
        // Gson builds three publishers and two audiences carrying only user ids.
        List<Publishers> publishers = new Gson().fromJson(
                "[{\"userId\":1},{\"userId\":2},{\"userId\":3}]",
                new TypeToken<List<Publishers>>() { }.getType());
        List<Audiences> audiences = new Gson().fromJson(
                "[{\"userId\":4},{\"userId\":5}]",
                new TypeToken<List<Audiences>>() { }.getType());
        // Two seats against three publishers reproduce the case where seats were cut below the
        // users on the mic; 1L and the context are passed as the adapter takes them.
        AudienceAdapterNewUIKt adapter = new AudienceAdapterNewUIKt(publishers, audiences, 2, 1L, context);
        // The count is pinned at 6, three publishers plus two audiences plus one more item, so
        // dropping a row fails here.
        assertEquals(6, adapter.getItemCount());
        AudienceAdapterNewUIKt.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 2);
        // Position 5 is the last item; its avatar must be visible even though the publishers
        // outnumber the seats.
        adapter.onBindViewHolder(row, 5);
        assertEquals(View.VISIBLE, row.getAvatar().getVisibility());
    }
}
