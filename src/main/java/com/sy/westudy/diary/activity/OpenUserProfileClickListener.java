/*
 * Opens PersonalInfoActivityKotlin for the bean's user from a profile click, with the click routed
 * through AspectRuntime's around-click advice. Each onClick builds a new JoinPoint over the
 * class-wide static part. It bundles this listener, v and that join point in a DiaryDetailClickG
 * closure and passes it to aroundClick. openUserAction takes the same values and starts the
 * profile screen with the bean's user id as "userId".
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import clicks.DiaryDetailClickG;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class OpenUserProfileClickListener implements View.OnClickListener{
    public final DiaryDetailActivity activity;
    public final DiaryBean bean;

    public OpenUserProfileClickListener(DiaryDetailActivity activity, DiaryBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            // A new closure and join point are created on every click. Only the static part is
            // shared.
            aspect.aroundClick(new DiaryDetailClickG(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void openUserAction(OpenUserProfileClickListener outer, View v, JoinPoint joinPoint){
        Intent intent = new Intent(outer.activity, PersonalInfoActivityKotlin.class);
        // The id is read from the bean at click time, so a change to the bean's user id before the
        // click is picked up.
        intent.putExtra("userId", outer.bean.getUserId());
        outer.activity.startActivity(intent);
    }

    public static JoinPoint.StaticPart ajc$tjp_0;
    static {
        initJoinPoints();
    }

    public static void initJoinPoints(){
        Factory factory = new Factory("DiaryDetailActivity.java", OpenUserProfileClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryDetailActivity$35", "android.view.View", "v", "", "void"), 1418);
    }

    /**
     * Rethrows its argument unchanged. The declared return value is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
