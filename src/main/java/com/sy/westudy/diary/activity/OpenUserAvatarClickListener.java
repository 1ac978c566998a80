/*
 * Opens PersonalInfoActivityKotlin for the bean's user when an avatar is clicked, with the click
 * routed through AspectRuntime's around-click advice. onClick creates a JoinPoint from the shared
 * static part, puts this listener, the view and the join point into an array and hands a
 * DiaryDetailClickE closure over it to aroundClick. openUserAction takes the same three values and
 * starts the profile screen with the user id under "userId".
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import clicks.DiaryDetailClickE;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class OpenUserAvatarClickListener implements View.OnClickListener{
    public final DiaryDetailActivity activity;
    public final DiaryBean bean;

    public OpenUserAvatarClickListener(DiaryDetailActivity activity, DiaryBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            // Array order is listener, view, join point, which matches openUserAction's parameter
            // order.
            aspect.aroundClick(new DiaryDetailClickE(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice or the closure is rethrown as is, without being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    public static final void openUserAction(OpenUserAvatarClickListener outer, View v, JoinPoint joinPoint){
        Intent intent = new Intent(outer.activity, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", outer.bean.getUserId());
        outer.activity.startActivity(intent);
    }

    public static JoinPoint.StaticPart ajc$tjp_0;
    static {
        initJoinPoints();
    }

    public static void initJoinPoints(){
        Factory factory = new Factory("DiaryDetailActivity.java", OpenUserAvatarClickListener.class);
        // The signature and static part are built once per class load and shared by every instance
        // of this listener.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryDetailActivity$27", "android.view.View", "v", "", "void"), 1173);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
