/*
 * Handles a click in a user popup by closing it and sending a friend request, with the click
 * routed through AspectRuntime's around-click advice. onClick packs this listener, the view and a
 * fresh JoinPoint into a DiaryDetailClickA closure and passes it to aroundClick.
 * dismissPopupAndRefresh takes the same three values. It dismisses the popup and calls
 * addFriendFor with the logged-in user's id and the stored target userId.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import aspect.AspectRuntime;

import clicks.DiaryDetailClickA;

import com.sy.westudy.widgets.PlainPopupWindow;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class PopupDismissClickListener implements View.OnClickListener{

    public final DiaryDetailActivity activity;
    public final PlainPopupWindow popupWindow;
    /**
     * The target user's id, fixed at construction. The acting user's id comes from the activity on
     * each click.
     */
    public final long userId;

    public PopupDismissClickListener(DiaryDetailActivity activity, PlainPopupWindow popupWindow, long userId) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new DiaryDetailClickA(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void dismissPopupAndRefresh(PopupDismissClickListener outer, View v, JoinPoint joinPoint){
        // The popup is dismissed first, so it closes even if addFriendFor throws.
        outer.popupWindow.getPopupWindow().dismiss();
        DiaryDetailActivity.addFriendFor(outer.activity, DiaryDetailActivity.getUserId(outer.activity), outer.userId);
    }

    public static JoinPoint.StaticPart ajc$tjp_0;
    static {
        initJoinPoints();
    }

    public static void initJoinPoints(){
        Factory factory = new Factory("DiaryDetailActivity.java", PopupDismissClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryDetailActivity$12", "android.view.View", "v", "", "void"), 523);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the erased T rethrows any Throwable unwrapped.
        throw (T) thrown;
    }

}
