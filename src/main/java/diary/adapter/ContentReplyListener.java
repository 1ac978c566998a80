/*
 * Acts on the choices made in the detail dialog for a reply nested under a comment row, and each
 * choice first dismisses that dialog. Reporting starts the report screen. onDeleteClick opens a
 * text input, and sending from it posts a reply to this reply through the adapter once a real-name
 * check passes. onAgreeClick asks for confirmation and then has the detail activity delete the
 * reply. The adapter, holder and row all come from the CommentContentListener that built this
 * object.
 */
package diary.adapter;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.widgets.CommentInputDialog;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.ReplyDetailDialog;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.LiveSpeakPermission;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class ContentReplyListener implements ReplyDetailDialog.ReplyActionListener {

    public final CommentContentListener listener;
    public final ReplyDetailDialog dialog;
    public final CommentBean bean;

    public ContentReplyListener(CommentContentListener listener, ReplyDetailDialog dialog, CommentBean bean) {
        this.listener = listener;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onReportClick() {

        dialog.dismiss();

        Log.d("TAG", "onViewClick: 4");
        Intent intent = new Intent(DiaryCommentAdapter.getContext(listener.adapter), ReportActivity.class);
        intent.putExtra("userId", DiaryCommentAdapter.getUserId(listener.adapter));
        intent.putExtra("type", 2);
        intent.putExtra("complainedObjType", 2);
        // The diary id extra is the id of the enclosing top-level row, not the id of the clicked
        // reply.
        intent.putExtra("diaryId", listener.item.getId());

        DiaryCommentAdapter.getContext(listener.adapter).startActivity(intent);
    }

    /**
     * The adapter's context must be a DiaryDetailActivity, or this cast throws.
     */
    private void deleteComment(CommentBean bean) {
        ((DiaryDetailActivity) DiaryCommentAdapter.getContext(listener.adapter)).deleteReply(bean.getId());
    }

    @Override
    public void onDeleteClick() {
        dialog.dismiss();
        CommentInputDialog d = new CommentInputDialog();
        d.setHint("回复 " + bean.getReplyUserName());
        // The send lambda captures these locals, and the local bean is the same object as the
        // field.
        CommentBean bean = this.bean;
        DiaryCommentAdapter.CommentViewHolder holder = listener.holder;
        DiaryReplyRows item = listener.item;
        d.setOnSendListener(content -> sendReply(bean, holder, item, d, content));
        d.show(((FragmentActivity) DiaryCommentAdapter.getContext(listener.adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    private void sendReply(CommentBean bean, DiaryCommentAdapter.CommentViewHolder holder, DiaryReplyRows item, CommentInputDialog d, String content) {
        // Returns with a toast before any request is built, and the input dialog is left open.
        if (!LiveSpeakPermission.INSTANCE.refreshRealNameVerified()) {
            Toast.makeText(DiaryCommentAdapter.getContext(listener.adapter), "请先完成实名认证", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("replyContent", content);
            obj.put("replyUserId", DiaryCommentAdapter.getUserId(listener.adapter));
            obj.put("replyedId", bean.getId());
            obj.put("replyedUserId", bean.getReplyUserId());
            // The request type follows the replied-to reply's type: 1 gives 2, and any other
            // value, such as 2 or 0, gives 3.
            if (bean.getType() == 1) {
                obj.put("type", 2);
            } else {
                obj.put("type", 3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = obj.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // On success the adapter puts the new reply first in this row's nested list and redraws
        // this holder's replies view.
        DiaryCommentAdapter.postCommentFrom(listener.adapter, requestBody, holder.getRepliesView(),item,d);
    }

    @Override
    public void onAgreeClick() {
        dialog.dismiss();
        CommonConfirmDialog cdlg = new CommonConfirmDialog(DiaryCommentAdapter.getContext(listener.adapter));
        cdlg.setTitleText("确定要删除该条评论吗？");
        // Deletion happens only from the confirm callback and uses the id of the reply this dialog
        // was opened for.
        cdlg.setConfirmListener(() -> deleteComment(bean));
        cdlg.show();
    }
}
