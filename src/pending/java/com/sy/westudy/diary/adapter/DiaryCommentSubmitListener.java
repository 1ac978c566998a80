/*
 * Builds the request for a top-level comment on a diary from the text entered in the dialog and
 * sends it through the adapter. The DiaryViewHolder row's comments view and count text are passed
 * along with the diary and the dialog. It mirrors CommentReplySubmitListener, except that the
 * target is the diary itself rather than a comment.
 */
package com.sy.westudy.diary.adapter;

import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

final class DiaryCommentSubmitListener implements DiaryListCommentDialog.ReplySubmitListener {
    private final DiaryCommentClickListener listener;
    private final DiaryListCommentDialog dialog;

    DiaryCommentSubmitListener(DiaryCommentClickListener listener, DiaryListCommentDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void submitReply(String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("replyContent", content);
            json.put("replyUserId", DiaryListAdapter.getCurrentUserId(listener.adapter));
            // The diary's own id and author stand in the replied-to fields, and type is fixed at
            // 1. CommentReplySubmitListener checks for that value when it chooses type 2 for
            // replies.
            json.put("replyedId", listener.bean.getId());
            json.put("replyedUserId", listener.bean.getUserId());
            json.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonStr);
        DiaryListAdapter.callSendComment(listener.adapter, body, DiaryListAdapter.DiaryViewHolder.getCommentsView(listener.holder),
                listener.bean, dialog, DiaryListAdapter.DiaryViewHolder.getCommentCountText(listener.holder));
    }
}
