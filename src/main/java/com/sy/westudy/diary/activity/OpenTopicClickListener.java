/*
 * Opens DiaryTopicActivity for the bean's topic when clicked, with the click routed through
 * AspectRuntime's around-click advice. onClick builds a JoinPoint from the static part prepared in
 * the static block. It packs this listener, the view and that join point into a DiaryDetailClickF
 * closure and passes it to aroundClick. openTopicAction takes those same three values and starts
 * the topic screen with the topic id under "topicId".
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import clicks.DiaryDetailClickF;

import com.sy.westudy.diary.bean.DiaryBean;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class OpenTopicClickListener implements View.OnClickListener{

    public final DiaryDetailActivity activity;
    public final DiaryBean bean;

    public OpenTopicClickListener(DiaryDetailActivity activity, DiaryBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        try {
            // This listener is passed as both the executing object and the target, and v is the
            // single argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new DiaryDetailClickF(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets whatever the advice throws leave onClick unwrapped, checked or not.
            throw rethrow(throwable);
        }
    }

    public static final void openTopicAction(OpenTopicClickListener outer, View v, JoinPoint joinPoint){
        Intent intent = new Intent(outer.activity, DiaryTopicActivity.class);
        intent.putExtra("topicId", outer.bean.getTopicId());
        outer.activity.startActivity(intent);
    }

    public static JoinPoint.StaticPart ajc$tjp_0;
    static {
        initJoinPoints();
    }

    public static void initJoinPoints(){
        Factory factory = new Factory("DiaryDetailActivity.java", OpenTopicClickListener.class);
        // This static part must be set before the first onClick. The static block guarantees that,
        // because it runs on class initialisation.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryDetailActivity$34", "android.view.View", "v", "", "void"), 1403);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
