/*
 * Acts on the choices made in the detail dialog opened for a top-level comment, and each choice
 * first dismisses that dialog. Reporting opens the report screen for the row. onDeleteClick opens
 * a text input, and sending from it posts a reply to the row itself once a real-name check passes.
 * The adapter then inserts that reply into the row's nested list. The row and holder come from the
 * ReplyClickListener that built this object.
 */
package diary.adapter;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.widgets.CommentInputDialog;
import com.sy.westudy.widgets.ReplyDetailDialog;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.LiveSpeakPermission;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class ReplyOptionListener implements ReplyDetailDialog.ReplyActionListener {

    public final ReplyClickListener listener;
    public final ReplyDetailDialog dialog;
    public final CommentBean bean;

    public ReplyOptionListener(ReplyClickListener listener, ReplyDetailDialog dialog, CommentBean bean) {
        this.listener = listener;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onReportClick() {
        dialog.dismiss();

        Intent intent = new Intent(DiaryCommentAdapter.getContext(listener.adapter), ReportActivity.class);
        intent.putExtra("userId", DiaryCommentAdapter.getUserId(listener.adapter));
        intent.putExtra("type", 2);
        intent.putExtra("complainedObjType", 2);
        intent.putExtra("diaryId", listener.item.getId());
        // Both this extra and the diary id carry the same row id.
        intent.putExtra("replyId", listener.item.getId());

        DiaryCommentAdapter.getContext(listener.adapter).startActivity(intent);
    }

    @Override
    public void onDeleteClick() {
        dialog.dismiss();
        CommentInputDialog d = new CommentInputDialog();
        // The hint takes the author name from the row, not from the dialog's bean.
        d.setHint("回复 " + listener.item.getUserName());
        DiaryReplyRows item = listener.item;
        DiaryCommentAdapter.CommentViewHolder holder = listener.holder;
        d.setOnSendListener(content -> sendReply(item,holder,d,content));
        d.show(((FragmentActivity) DiaryCommentAdapter.getContext(listener.adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    private void sendReply(DiaryReplyRows item, DiaryCommentAdapter.CommentViewHolder holder, CommentInputDialog d, String content) {
        // Returns with a toast before any request is built, and the input dialog stays open.
        if (!LiveSpeakPermission.INSTANCE.refreshRealNameVerified()) {
            Toast.makeText(DiaryCommentAdapter.getContext(listener.adapter), "请先完成实名认证", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("replyContent", content);
            obj.put("replyUserId", DiaryCommentAdapter.getUserId(listener.adapter));
            obj.put("replyedId", item.getId());
            obj.put("replyedUserId",item.getUserId());
            // Replies made here always use type 2, the same value ContentReplyListener sends when
            // the replied-to reply has type 1.
            obj.put("type",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = obj.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // On success, the holder's replies view is the one redrawn with the new reply first.
        DiaryCommentAdapter.postCommentFrom(this.listener.adapter,requestBody, holder.getRepliesView(),item,d);
    }

    @Override
    public void onAgreeClick() {
        dialog.dismiss();
    }

}
