/*
 * Sends a top-level comment on a diary shown in a ForwardDiaryViewHolder row. The entered text,
 * current user id, diary id and diary author id go into a JSON body with type 1, which is passed
 * to the adapter's callSendComment. It matches DiaryCommentSubmitListener, except that the
 * comments view and count text come from the forward holder.
 */
package com.sy.westudy.diary.adapter;

import com.sy.westudy.widgets.DiaryListCommentDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

final class OtherDiaryCommentSubmitListener implements DiaryListCommentDialog.ReplySubmitListener {
    private final OtherDiaryCommentClickListener listener;
    private final DiaryListCommentDialog dialog;

    OtherDiaryCommentSubmitListener(OtherDiaryCommentClickListener listener, DiaryListCommentDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void submitReply(String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("replyContent", content);
            json.put("replyUserId", DiaryListAdapter.getCurrentUserId(listener.adapter));
            json.put("replyedId", listener.bean.getId());
            json.put("replyedUserId", listener.bean.getUserId());
            json.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        // The body is sent as UTF-8 JSON, the same media type the other submit listeners here use.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonStr);
        DiaryListAdapter.callSendComment(listener.adapter, body, DiaryListAdapter.ForwardDiaryViewHolder.getCommentsView(listener.holder),
               listener.bean, dialog, DiaryListAdapter.ForwardDiaryViewHolder.getCommentCountText(listener.holder));
    }
}
