/*
 * Builds a JSON reply to one comment shown under a forwarded diary and hands it to the adapter's
 * shared send routine. The click listener supplies the adapter, row holder and diary bean, the
 * clicked comment supplies the reply target, and the dialog is passed through to callSendComment
 * unchanged.
 */
package com.sy.westudy.diary.adapter;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to a comment in a forwarded-diary row. The payload rules match CommentReplySubmitListener;
 * only the holder type differs.
 */
final class OtherCommentReplySubmitListener implements DiaryListCommentDialog.ReplySubmitListener {
    /**
     * The click listener's adapter, holder and bean fields are read each time submitReply runs,
     * not when this object is built.
     */
    private final OtherCommentReplyClickListener listener;
    private final CommentBean comment;
    private final DiaryListCommentDialog dialog;

    OtherCommentReplySubmitListener(OtherCommentReplyClickListener listener, CommentBean comment,
                               DiaryListCommentDialog dialog) {
        this.listener = listener;
        this.comment = comment;
        this.dialog = dialog;
    }

    @Override
    public void submitReply(String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("replyContent", content);
            json.put("replyUserId", DiaryListAdapter.getCurrentUserId(listener.adapter));
            json.put("replyedId", comment.getId());
            json.put("replyedUserId", comment.getReplyUserId());
            // Comment type 1 sends type 2, and anything else sends 3. replyedId and replyedUserId
            // point at the comment, not the diary.
            if (comment.getType() == 1) {
                json.put("type", 2);
            } else {
                json.put("type", 3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonStr);
        // callSendComment gets the forward holder's comments view and count text, so it works on
        // this forwarded row rather than on a plain diary row.
        DiaryListAdapter.callSendComment(listener.adapter, body, DiaryListAdapter.ForwardDiaryViewHolder.getCommentsView(listener.holder),
                listener.bean, dialog, DiaryListAdapter.ForwardDiaryViewHolder.getCommentCountText(listener.holder));
    }
}
