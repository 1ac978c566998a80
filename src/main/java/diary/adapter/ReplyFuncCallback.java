/*
 * Handles the three actions of the reply detail menu for one reply. It reaches the reply, and the
 * adapter's context, user id and postComment, through the ReplyMoreClickListener that opened the
 * menu. Each action first dismisses the menu. onDeleteClick opens a comment input dialog whose
 * send goes through a real-name check before posting a reply to the selected reply. onReportClick
 * opens the report screen, and onAgreeClick only closes the menu.
 */
package diary.adapter;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.api2.LiveSpeakPermission;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.widgets.CommentInputDialog;
import com.sy.westudy.widgets.ReplyDetailDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyFuncCallback implements ReplyDetailDialog.ReplyActionListener{
    public final ReplyMoreClickListener moreListener;
    /**
     * The menu this callback serves; each action dismisses it first.
     */
    public final ReplyDetailDialog replyDialog;

    public ReplyFuncCallback(ReplyMoreClickListener moreListener, ReplyDetailDialog replyDialog) {
        this.moreListener = moreListener;
        this.replyDialog = replyDialog;
    }

    @Override
    public void onAgreeClick() {
        replyDialog.dismiss();
    }

    @Override
    public void onDeleteClick() {
        replyDialog.dismiss();
        CommentInputDialog commentDialog = new CommentInputDialog();
        // The hint names the author of the selected reply, taken from getReplyUserName.
        commentDialog.setHint("回复 " + moreListener.reply.getReplyUserName());
        final CommentBean bean = moreListener.reply;
        // The dialog is passed along so postComment can dismiss it once the server accepts the
        // reply.
        commentDialog.setOnSendListener((content) -> {
            sendReply(bean, commentDialog, content);
        });
        // The adapter's context must be a FragmentActivity, or this cast throws
        // ClassCastException.
        commentDialog.show(((FragmentActivity) moreListener.adapter.context).getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    private void sendReply(CommentBean bean, CommentInputDialog dialog, String replyContent) {
        // When the check returns false, a toast is shown and no request is sent. The input dialog
        // stays open.
        if (!LiveSpeakPermission.INSTANCE.refreshRealNameVerified()) {
            Toast.makeText(moreListener.adapter.context, "请先完成实名认证", Toast.LENGTH_SHORT).show();
            return;
        }


        // 构建请求体对象
        JSONObject commentJson = new JSONObject();
        try {
            commentJson.put("replyContent", replyContent);
            commentJson.put("replyUserId", moreListener.adapter.currentUserId); // 当前登录用户ID
            commentJson.put("replyedId", bean.getId());
            // The new reply is addressed to the selected reply (its id) and its author
            // (getReplyUserId), with type 3.
            commentJson.put("replyedUserId", bean.getReplyUserId());
            commentJson.put("type",3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String postJson = commentJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson);
        // postComment takes care of dismissing the dialog, inserting the reply and notifying the
        // listener.
        moreListener.adapter.postComment(body, bean, dialog);
    }

    @Override
    public void onReportClick() {
        replyDialog.dismiss();
        Intent intent = new Intent(moreListener.adapter.context, ReportActivity.class);
        // The current user is sent as the reporter, with fixed type and complainedObjType values
        // of 2, and the selected reply's id.
        intent.putExtra("userId", moreListener.adapter.currentUserId);
        intent.putExtra("type", 2);
        intent.putExtra("complainedObjType", 2);
        intent.putExtra("replyId", moreListener.reply.getId());
        moreListener.adapter.context.startActivity(intent);
    }
}
