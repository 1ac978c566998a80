package com.sy.westudy.diary.activity;

import android.view.View;

import aop.AspectRuntime;

import clicks.DiaryDetailClickH;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.CommentInputDialog;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.LiveSpeakPermission;

import md.a_2;

import pd.b_2;

import uc.e0_2;
import uc.y_2;

public class ReplyClickListener implements View.OnClickListener{

    public final DiaryDetailActivity activity;
    public final DiaryBean bean;

    public ReplyClickListener(DiaryDetailActivity activity, DiaryBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.c(ajc$tjp_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The dialog is not shown here. this, v and joinPoint go to aroundClick through
            // DiaryDetailClickH.
            aspect.aroundClick(new DiaryDetailClickH(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void showCommentDialog(ReplyClickListener outer, View v, a_2 joinPoint){
        CommentInputDialog dialog = new CommentInputDialog();
        DiaryBean bean = outer.bean;
        // The lambda captures this bean and this dialog, so the reply always targets the diary the
        // listener was built with.
        dialog.setOnSendListener(content -> outer.sendReply(bean, dialog, content));
        // The dialog is shown through the activity's support fragment manager under the tag
        // "DiaryListCommentDialog".
        dialog.show(outer.activity.getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    private void sendReply(DiaryBean bean, CommentInputDialog dialog, String content){
        // Without real-name verification, the identity screen opens and the method returns before
        // any request body is built.
        if(!LiveSpeakPermission.INSTANCE.getRealNameVerified()){
            DiaryDetailActivity.startIdentityActivityFor(activity);
            return;
        }
        JSONObject json = new JSONObject();
        try{
            json.put("replyContent", content);
            // replyUserId is the activity's user. replyedId and replyedUserId are taken from the
            // diary bean.
            json.put("replyUserId", DiaryDetailActivity.getUserId(activity));
            json.put("replyedId", bean.getId());
            json.put("replyedUserId", bean.getUserId());
            json.put("type", 1);
        }catch (JSONException e){
            e.printStackTrace();
        }
        String jsonString = json.toString();
        // The body goes out as JSON with a UTF-8 charset.
        e0_2 body = e0_2.f(y_2.f("application/json; charset=utf-8"), jsonString);
        // sendReply does not close the dialog; it passes the dialog on to postCommentFor with the
        // body and bean.
        DiaryDetailActivity.postCommentFor(activity, body, bean, dialog);
    }

    public static a_2.a_3 ajc$tjp_0;
    static {
        // ajc$tjp_0 is set at class initialization, before any click can reach onClick.
        initJoinPoints();
    }

    public static void initJoinPoints(){
        b_2 factory = new b_2("DiaryDetailActivity.java", ReplyClickListener.class);
        ajc$tjp_0 = factory.f("method-execution", factory.e("1", "onClick", "com.sy.westudy.diary.activity.DiaryDetailActivity$8", "android.view.View", "v", "", "void"), 401);
    }

    /**
     * The erased cast rethrows the original Throwable unchanged, checked or not.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
