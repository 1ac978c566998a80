/*
 * Handles a click in a user popup by following or unfollowing a user, with the click routed
 * through AspectRuntime's around-click advice. onClick wraps this listener, the view and a
 * JoinPoint built from the static part into a DiaryDetailClickB closure for aroundClick.
 * choosePopupAction takes those same three values. It closes the popup, then asks the activity to
 * cancel or create a follow from the logged-in user to userId.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import aspect.AspectRuntime;

import clicks.DiaryDetailClickB;

import com.sy.westudy.widgets.PlainPopupWindow;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class PopupBranchClickListener implements View.OnClickListener{

    public final DiaryDetailActivity activity;
    /**
     * Captured at construction. A change in follow status after the popup is built is not seen by
     * this listener.
     */
    public final boolean following;
    public final PlainPopupWindow popupWindow;
    /**
     * The id of the user being followed or unfollowed. The acting user's id is read from the
     * activity at click time.
     */
    public final long userId;

    public PopupBranchClickListener(DiaryDetailActivity activity, boolean following, PlainPopupWindow popupWindow, long userId) {
        this.activity = activity;
        this.following = following;
        this.popupWindow = popupWindow;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new DiaryDetailClickB(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void choosePopupAction(PopupBranchClickListener outer, View v, JoinPoint joinPoint){
        // For example, following == true leads to cancelFollowFor, and false leads to followFor.
        // Both branches dismiss the popup before making their call.
        if(outer.following){    //如果该用户已被关注
            outer.popupWindow.getPopupWindow().dismiss();
            // Arguments are passed as activity, then the current user's id, then the target id.
            DiaryDetailActivity.cancelFollowFor(outer.activity, DiaryDetailActivity.getUserId(outer.activity), outer.userId);
        }
        else{   //没有被关注
            outer.popupWindow.getPopupWindow().dismiss();
            DiaryDetailActivity.followFor(outer.activity, DiaryDetailActivity.getUserId(outer.activity), outer.userId);
        }
    }

    public static JoinPoint.StaticPart ajc$tjp_0;
    static {
        initJoinPoints();
    }

    public static void initJoinPoints(){
        Factory factory = new Factory("DiaryDetailActivity.java", PopupBranchClickListener.class);
        // The static part is built once at class load, and every onClick reuses it.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryDetailActivity$13", "android.view.View", "v", "", "void"), 535);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
