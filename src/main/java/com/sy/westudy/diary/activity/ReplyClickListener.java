/*
 * Handles the reply button for two screens, chosen by constructor. With
 * DiaryCommentReplyDetailActivity and DiaryReplyRows it replies to the header comment; with
 * DiaryDetailActivity and DiaryBean it replies to a diary. Each constructor sets the other
 * screen's fields to null, and onClick dispatches on whether detailActivity is set. Both paths
 * check real-name verification, build a JSON reply body and pass it to the owning activity to
 * post. The diary path first routes the click through AspectRuntime.aroundClick.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import aspect.AspectRuntime;

import clicks.DiaryDetailClickH;

import com.sy.westudy.diary.bean.DiaryBean;

import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.widgets.CommentInputDialog;

import app.api2.LiveSpeakPermission;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Opens the input dialog that replies to the comment shown in the header
 * (DiaryCommentReplyDetailActivity), or to the diary (DiaryDetailActivity).
 */
public class ReplyClickListener implements View.OnClickListener {

    private final DiaryCommentReplyDetailActivity activity;
    private final DiaryReplyRows rows;

    public ReplyClickListener(DiaryCommentReplyDetailActivity activity, DiaryReplyRows rows) {
        this.activity = activity;
        this.rows = rows;
        this.detailActivity = null;
        this.bean = null;
    }

    @Override
    public void onClick(View v) {
        // A non-null detailActivity means the diary constructor was used; in that case activity
        // and rows are null, so the comment path below must not run.
        if (detailActivity != null) {
            onDetailClick(v);
            return;
        }
        CommentInputDialog commentDialog = new CommentInputDialog();
        commentDialog.setHint("回复 " + rows.getUserName());
        // The send callback receives this same dialog, so postComment can dismiss it on success.
        commentDialog.setOnSendListener(content -> sendReply(rows, commentDialog, content));
        commentDialog.show(activity.getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    /**
     * 发送回复
     */
    private void sendReply(DiaryReplyRows rows, CommentInputDialog dialog, String content) {
        // Unverified users get the confirmation dialog instead, and nothing is sent. This path
        // uses refreshRealNameVerified, while the diary path uses isRealNameVerified.
        if(!LiveSpeakPermission.INSTANCE.refreshRealNameVerified()){
            activity.startIdentityActivity();
            return;
        }
        // 1、组装请求体
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("replyContent", content);
            jsonObject.put("replyUserId", activity.userId);
            jsonObject.put("replyedId", rows.getId());
            jsonObject.put("replyedUserId", rows.getUserId());
            // Replies from the reply-detail screen carry type 3, while diary replies below carry
            // type 1.
            jsonObject.put("type", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // 2、发布评论
        activity.postComment(body, dialog);
    }

    // From DiaryDetailActivity (first kept in ReplyClickListener.2.java)


    public final DiaryDetailActivity detailActivity;
    public final DiaryBean bean;

    public ReplyClickListener(DiaryDetailActivity activity, DiaryBean bean) {
        this.detailActivity = activity;
        this.activity = null;
        this.rows = null;
        this.bean = bean;
    }

    private void onDetailClick(View v) {
        try {
            // Builds a join point from the static part ajc$tjp_0 with this listener and the view,
            // and passes it to AspectRuntime.aroundClick inside a DiaryDetailClickH closure.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new DiaryDetailClickH(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unchanged instead of being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Static and given the listener as outer. It opens the input dialog on the diary screen and
     * sends through the diary overload of sendReply.
     */
    public static final void showCommentDialog(ReplyClickListener outer, View v, JoinPoint joinPoint){
        CommentInputDialog dialog = new CommentInputDialog();
        DiaryBean bean = outer.bean;
        dialog.setOnSendListener(content -> outer.sendReply(bean, dialog, content));
        dialog.show(outer.detailActivity.getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    private void sendReply(DiaryBean bean, CommentInputDialog dialog, String content){
        // If verification fails, the diary screen's identity prompt is shown and the reply is
        // dropped.
        if(!LiveSpeakPermission.isRealNameVerified()){
            DiaryDetailActivity.startIdentityActivityFor(detailActivity);
            return;
        }
        JSONObject json = new JSONObject();
        try{
            json.put("replyContent", content);
            json.put("replyUserId", DiaryDetailActivity.getUserId(detailActivity));
            json.put("replyedId", bean.getId());
            json.put("replyedUserId", bean.getUserId());
            json.put("type", 1);
        }catch (JSONException e){
            e.printStackTrace();
        }
        String jsonString = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        DiaryDetailActivity.postCommentFor(detailActivity, body, bean, dialog);
    }

    /**
     * Filled by the static initializer below, so it is set before any instance can reach
     * onDetailClick.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    static {
        initJoinPoints();
    }

    public static void initJoinPoints(){
        Factory factory = new Factory("DiaryDetailActivity.java", ReplyClickListener.class);
        // Describes an execution of onClick(View) returning void on DiaryDetailActivity$8, with
        // source file DiaryDetailActivity.java, for the join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryDetailActivity$8", "android.view.View", "v", "", "void"), 401);
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown as it is. The RuntimeException
     * return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
