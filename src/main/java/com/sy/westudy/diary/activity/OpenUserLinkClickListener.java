/*
 * Opens PersonalInfoActivityKotlin for the bean's user from a user-name link, with the click
 * routed through AspectRuntime's around-click advice. onClick makes a JoinPoint from ajc$tjp_0,
 * which the static block sets at class load. It wraps this listener, v and the join point in a
 * DiaryDetailClickD closure for aroundClick. openUserAction accepts those three values and passes
 * the bean's user id under "userId".
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import clicks.DiaryDetailClickD;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class OpenUserLinkClickListener implements View.OnClickListener{

    public final DiaryDetailActivity activity;
    public final DiaryBean bean;

    public OpenUserLinkClickListener(DiaryDetailActivity activity, DiaryBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        try {
            // ajc$tjp_0 is non-null here because the static initialiser has already run by the
            // time any instance exists.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new DiaryDetailClickD(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Only outer is used. The view and join point are accepted so the signature lines up with the
     * closure's argument array.
     */
    public static final void openUserAction(OpenUserLinkClickListener outer, View v, JoinPoint joinPoint){
        Intent intent = new Intent(outer.activity, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", outer.bean.getUserId());
        outer.activity.startActivity(intent);
    }

    public static JoinPoint.StaticPart ajc$tjp_0;
    static {
        initJoinPoints();
    }

    public static void initJoinPoints(){
        Factory factory = new Factory("DiaryDetailActivity.java", OpenUserLinkClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryDetailActivity$18", "android.view.View", "v", "", "void"), 784);
    }

    /**
     * The generic throws clause hides checked exceptions from the compiler, so onClick needs no
     * throws declaration.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
