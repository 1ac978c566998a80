package com.sy.westudy.diary.activity;

import android.view.View;

import aop.AspectRuntime;

import clicks.DiaryDetailClickA;

import com.sy.westudy.widgets.PlainPopupWindow;

import md.a_2;

import pd.b_2;

public class PopupDismissClickListener implements View.OnClickListener{

    public final DiaryDetailActivity activity;
    public final PlainPopupWindow popupWindow;
    public final long userId;

    public PopupDismissClickListener(DiaryDetailActivity activity, PlainPopupWindow popupWindow, long userId) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        try {
            // The action does not run here. this, v and joinPoint are handed to aroundClick
            // through DiaryDetailClickA.
            a_2 joinPoint = b_2.c(ajc$tjp_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new DiaryDetailClickA(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Besides dismissing, this sends an add-friend request. The popup closes first, then
     * addFriendFor runs with the activity's user id and the target userId.
     */
    public static final void dismissPopupAndRefresh(PopupDismissClickListener outer, View v, a_2 joinPoint){
        outer.popupWindow.getPopupWindow().dismiss();
        DiaryDetailActivity.addFriendFor(outer.activity, DiaryDetailActivity.getUserId(outer.activity), outer.userId);
    }

    public static a_2.a_3 ajc$tjp_0;
    static {
        // ajc$tjp_0 is assigned during class initialization, before onClick can read it.
        initJoinPoints();
    }

    public static void initJoinPoints(){
        b_2 factory = new b_2("DiaryDetailActivity.java", PopupDismissClickListener.class);
        ajc$tjp_0 = factory.f("method-execution", factory.e("1", "onClick", "com.sy.westudy.diary.activity.DiaryDetailActivity$12", "android.view.View", "v", "", "void"), 523);
    }

    /**
     * The erased cast rethrows the original Throwable, checked or not, without wrapping it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
