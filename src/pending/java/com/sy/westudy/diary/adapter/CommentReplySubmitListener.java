/*
 * Turns the text typed into a reply dialog into a JSON request body and hands it to the adapter's
 * send-comment call. The comments view and count text of the holder that started the reply go with
 * it. Every field except the content comes from the clicked comment, the current user, or the
 * state kept by CommentReplyClickListener.
 */
package com.sy.westudy.diary.adapter;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentReplySubmitListener implements DiaryListCommentDialog.ReplySubmitListener {
    private final CommentReplyClickListener listener;
    private final CommentBean comment;
    private final DiaryListCommentDialog dialog;

    CommentReplySubmitListener(CommentReplyClickListener listener, CommentBean comment,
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
            // A reply to a comment of type 1 is sent as type 2, and a reply to any other type is
            // sent as type 3. For example, a reply to a type-2 reply goes out as type 3. Top-level
            // diary comments use type 1 in DiaryCommentSubmitListener.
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
        // callSendComment gets the holder's comments view and count text plus the dialog. These
        // are the same arguments DiaryCommentSubmitListener passes for a top-level comment.
        DiaryListAdapter.callSendComment(listener.adapter, body, DiaryListAdapter.DiaryViewHolder.getCommentsView(listener.holder),
                listener.bean, dialog, DiaryListAdapter.DiaryViewHolder.getCommentCountText(listener.holder));
    }
}
