/*
 * Opens DiaryTopicActivity for the bean's topic from a topic link, with the click routed through
 * AspectRuntime's around-click advice. onClick wraps this listener, the view and a fresh JoinPoint
 * into a DiaryDetailClickC closure for aroundClick. openTopicAction takes those same three values
 * and puts the bean's topic id under "topicId". The join-point static part is built once in the
 * static block, so every onClick reuses it.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import clicks.DiaryDetailClickC;

import com.sy.westudy.diary.bean.DiaryBean;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class OpenTopicLinkClickListener implements View.OnClickListener{

    public final DiaryDetailActivity activity;
    public final DiaryBean bean;

    public OpenTopicLinkClickListener(DiaryDetailActivity activity, DiaryBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new DiaryDetailClickC(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The joinPoint parameter is unused here. The outer listener supplies both the launching
     * activity and the topic id.
     */
    public static final void openTopicAction(OpenTopicLinkClickListener outer, View v, JoinPoint joinPoint){
        Intent intent = new Intent(outer.activity, DiaryTopicActivity.class);
        intent.putExtra("topicId", outer.bean.getTopicId());
        outer.activity.startActivity(intent);
    }

    public static JoinPoint.StaticPart ajc$tjp_0;
    static {
        initJoinPoints();
    }

    public static void initJoinPoints(){
        Factory factory = new Factory("DiaryDetailActivity.java", OpenTopicLinkClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.activity.DiaryDetailActivity$17", "android.view.View", "v", "", "void"), 769);
    }

    /**
     * The unchecked cast to the erased T lets any Throwable be thrown from a method that declares
     * none. The RuntimeException return type only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
