package com.sy.westudy.diary.activity;

import android.view.View;

import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.widgets.CommentInputDialog;

import app.api2.LiveSpeakPermission;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the input dialog that replies to the comment shown in the header.
 */
public class ReplyClickListener implements View.OnClickListener {

    private final DiaryCommentReplyDetailActivity activity;
    private final DiaryReplyRows rows;

    public ReplyClickListener(DiaryCommentReplyDetailActivity activity, DiaryReplyRows rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public void onClick(View v) {
        CommentInputDialog commentDialog = new CommentInputDialog();
        commentDialog.setHint("回复 " + rows.getUserName());
        // The dialog is passed along so it is dismissed only after the server accepts the reply.
        commentDialog.setOnSendListener(content -> sendReply(rows, commentDialog, content));
        commentDialog.show(activity.getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    /**
     * 发送回复
     */
    private void sendReply(DiaryReplyRows rows, CommentInputDialog dialog, String content) {
        // Without real-name verification, nothing is sent. A confirm dialog is offered, and the
        // input dialog stays open.
        if(!LiveSpeakPermission.INSTANCE.refreshRealNameVerified()){
            activity.startIdentityActivity();
            return;
        }
        // 1、组装请求体
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("replyContent", content);
            jsonObject.put("replyUserId", activity.userId);
            // The reply targets the header comment's id and its author.
            jsonObject.put("replyedId", rows.getId());
            jsonObject.put("replyedUserId", rows.getUserId());
            jsonObject.put("type", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.f("application/json; charset=utf-8"), json);
        // 2、发布评论
        activity.postComment(body, dialog);
    }
}
