/*
 * Robolectric tests for the diary screens, run against the stub backend held by SocialSupport.
 * Each test creates users with app.login and seeds diaries and comments through app.call on a
 * user's behalf. It then signs one of those users into the app, binding the socket service where
 * the screen needs it, and builds the screen from an intent. Results are checked both on screen
 * and by reading the backend again through app.call. LiveSpeakPermission.INSTANCE keeps real-name
 * state, so it is reset before and after each test. Two tests create and bind adapter rows by hand
 * instead of relying on layout.
 */
package com.sy.westudy.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.LiveSpeakPermission;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sy.westudy.R;
import com.sy.westudy.SocialSupport;
import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.widgets.CommentInputDialog;

import diary.adapter.DiaryCommentAdapter;
import diary.adapter.DiaryReplyAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Read a diary and comment on it: DiaryDetailActivity shows the diary, a comment sent from it is held by the backend. */
@RunWith(RobolectricTestRunner.class)
public class DiaryDetailActivityTest {
    /**
     * Holds the stub backend, reached as app.server, and the helpers used to call it; stopped in
     * tearDown.
     */
    private SocialSupport app;

    @Before
    public void setUp() throws Exception {
        app = new SocialSupport();
        LiveSpeakPermission.INSTANCE.reset();
    }

    @After
    public void tearDown() {
        LiveSpeakPermission.INSTANCE.reset();
        app.stop();
    }

    /**
     * Needs the comment dialog to be shown with a view: it types text into et_comment_input and
     * taps tv_comment_send.
     */
    private static void send(DiaryDetailActivity screen, String text) {
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("DiaryListCommentDialog");
        ((EditText) dialog.getView().findViewById(R.id.et_comment_input)).setText(text);
        dialog.getView().findViewById(R.id.tv_comment_send).performClick();
    }

    @Test
    public void aReaderCommentsOnADiary() throws Exception {
        JsonObject author = app.login("13800002101");
        JsonObject reader = app.login("13800002102");
        // The author publishes a diary, and its id is read from the reply's data.id.
        int diaryId = app.call("westudy-moments/moments/publish", author, "{\"content\":\"finished the mock exam\",\"visibleScope\":0}")
                .getAsJsonObject("data").get("id").getAsInt();
        // The server marks the reader as real-name verified; the app only learns this on the first
        // send below.
        app.server.setRealNameVerified(SocialSupport.id(reader), true);
        SocialSupport.signIn(reader);
        SocialSupport.bindSocketService();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class).putExtra("diaryId", diaryId);
        DiaryDetailActivity screen = Robolectric.buildActivity(DiaryDetailActivity.class, open).setup().get();
        View replyBar = screen.findViewById(R.id.ll_reply_bottom);
        // Waits until the reply bar gets a click listener before reading what the list shows.
        assertTrue(SocialSupport.waitFor(replyBar::hasOnClickListeners));
        String shown = SocialSupport.text(screen.findViewById(R.id.recycler_view));
        assertTrue(shown, shown.contains("finished the mock exam") && shown.contains(SocialSupport.name(author)));
        View list = screen.findViewById(R.id.recycler_view);   // the diary heads the list at its full width
        // The first child of the list must be exactly as wide as the list.
        assertEquals(list.getWidth(), ((android.view.ViewGroup) list).getChildAt(0).getWidth());

        screen.findViewById(R.id.comment_icon).performClick();
        SocialSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("DiaryListCommentDialog") != null);
        send(screen, "well done");   // the first send fetches the real-name state
        // Once the app reports the reader as verified, the second send goes through.
        assertTrue(SocialSupport.waitFor(LiveSpeakPermission::isRealNameVerified));
        send(screen, "well done");

        // The dialog is dismissed after a successful send, so its removal is what the test waits
        // for.
        assertTrue(SocialSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("DiaryListCommentDialog") == null));
        JsonArray comments = app.call("westudy-moments/moments/commentList?diaryId=" + diaryId, author, null)
                .getAsJsonObject("data").getAsJsonArray("rows");
        // Exactly one comment exists, so the first send did not post one.
        assertEquals(1, comments.size());
        assertEquals("well done", comments.get(0).getAsJsonObject().get("commentContent").getAsString());
        assertEquals(SocialSupport.id(reader), comments.get(0).getAsJsonObject().get("userId").getAsLong());
    }

    @Test
    public void confirmingTheRangeUnchangedKeepsAPrivateDiaryPrivate() throws Exception {
        JsonObject author = app.login("13800002103");
        int diaryId = app.call("westudy-moments/moments/publish", author, "{\"content\":\"notes for myself\",\"visibleScope\":1}")
                .getAsJsonObject("data").get("id").getAsInt();
        SocialSupport.signIn(author);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), VisibilityRangeActivity.class)
                .putExtra("diaryId", diaryId).putExtra("visibilityRange", 1);   // as the diary's menu opens it
        VisibilityRangeActivity screen = Robolectric.buildActivity(VisibilityRangeActivity.class, open).setup().get();
        screen.findViewById(R.id.confirm).performClick();   // 完成, with no row tapped
        assertTrue(SocialSupport.waitFor(screen::isFinishing));
        // Confirming without tapping a row leaves the backend's visibleScope at 1.
        assertEquals(1, app.call("westudy-moments/moments/" + diaryId, author, null)
                .getAsJsonObject("data").get("visibleScope").getAsInt());
    }

    @Test
    public void tappingTheRepliedToNameOpensThatUsersProfile() throws Exception {
        JsonObject author = app.login("13800002104");
        JsonObject ann = app.login("13800002105");
        JsonObject bob = app.login("13800002106");
        int diaryId = app.call("westudy-moments/moments/publish", author, "{\"content\":\"day one\",\"visibleScope\":0}")
                .getAsJsonObject("data").get("id").getAsInt();
        // Ann comments on the diary, and bob then replies to ann's comment, naming ann as the user
        // replied to.
        int commentId = app.call("westudy-moments/comments/add", ann, "{\"type\":1,\"replyedId\":" + diaryId
                + ",\"commentContent\":\"keep going\"}").getAsJsonObject("data").get("id").getAsInt();
        app.call("westudy-moments/comments/add", bob, "{\"type\":3,\"replyedId\":" + commentId + ",\"replyedUserId\":"
                + SocialSupport.id(ann) + ",\"replyContent\":\"me too\"}");
        SocialSupport.signIn(author);
        SocialSupport.bindSocketService();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DiaryCommentReplyDetailActivity.class).putExtra("commentId", commentId);
        DiaryCommentReplyDetailActivity screen = Robolectric.buildActivity(DiaryCommentReplyDetailActivity.class, open).setup().get();
        // Waits until the reply list has loaded its single entry.
        assertTrue(SocialSupport.waitFor(() -> screen.comments.size() == 1));
        // Creates and binds the row for position 0 by hand, without running a layout pass.
        DiaryReplyAdapter.ReplyViewHolder row = screen.adapter.createViewHolder(screen.recyclerView, 0);
        screen.adapter.bindViewHolder(row, 0);
        android.text.Spanned shown = (android.text.Spanned) row.replyContent.getText();
        // The reply text starts with "回复 " and ann's name; tapping its first ClickableSpan should
        // open ann's profile.
        assertTrue(shown.toString(), shown.toString().startsWith("回复 " + SocialSupport.name(ann)));
        shown.getSpans(0, shown.length(), android.text.style.ClickableSpan.class)[0].onClick(row.replyContent);

        Intent profile = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        // The started activity gets ann's id in the userId extra.
        assertEquals(SocialSupport.id(ann), profile.getLongExtra("userId", -1));
    }

    /** A first reply to a comment that came with no reply page stays under it when the row is bound again. */
    @Test
    public void aFirstReplyStaysShownWhenItsRowIsBoundAgain() throws Exception {
        JsonObject author = app.login("13800002107");
        JsonObject ann = app.login("13800002108");
        int diaryId = app.call("westudy-moments/moments/publish", author, "{\"content\":\"day two\",\"visibleScope\":0}")
                .getAsJsonObject("data").get("id").getAsInt();
        int commentId = app.call("westudy-moments/comments/add", ann, "{\"type\":1,\"replyedId\":" + diaryId
                + ",\"commentContent\":\"nice\"}").getAsJsonObject("data").get("id").getAsInt();
        JsonObject comment = app.call("westudy-moments/moments/commentList?diaryId=" + diaryId, author, null)
                .getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
        comment.remove("innerDiaryReplyListPage");   // a comment with no replies, sent without a reply page or count
        comment.remove("commentReplyCount");
        SocialSupport.signIn(author);
        SocialSupport.bindSocketService();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class).putExtra("diaryId", diaryId);
        DiaryDetailActivity screen = Robolectric.buildActivity(DiaryDetailActivity.class, open).setup().get();

        // A mutable ArrayList wraps the comment parsed into DiaryReplyRows, so the adapter is free
        // to change the list.
        List<DiaryReplyRows> rows = new ArrayList<>(List.of(new Gson().fromJson(comment, DiaryReplyRows.class)));
        DiaryCommentAdapter adapter = new DiaryCommentAdapter(screen, rows);
        adapter.setListener(() -> { });
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        DiaryCommentAdapter.CommentViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        // Shown under the same tag the screen uses, so the test can tell when postComment
        // dismisses it.
        CommentInputDialog input = new CommentInputDialog();
        input.show(screen.getSupportFragmentManager(), "DiaryListCommentDialog");
        // Posts ann's comment a reply with content "thanks", passing along the row's replies view,
        // the comment row and the input dialog.
        adapter.postComment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"type\":2,\"replyedId\":"
                + commentId + ",\"replyedUserId\":" + SocialSupport.id(ann) + ",\"replyContent\":\"thanks\"}"), row.getRepliesView(), rows.get(0), input);
        assertTrue(SocialSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("DiaryListCommentDialog") == null));

        adapter.bindViewHolder(row, 0);   // scrolled away and back
        String shown = SocialSupport.text(row.getRepliesView());
        // The reply must still show after rebinding, and the text must not claim two replies when
        // only one was posted.
        assertTrue(shown, shown.contains("thanks") && !shown.contains("共2条回复"));
    }
}
