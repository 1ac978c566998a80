/*
 * Routes a click on the group options icon through the shared click aspect. When the aspect
 * proceeds, it opens DiscussGroupInfoActivity for the outer activity's group. onClick builds a
 * join point from clickPointcut and packs the listener, view and join point into a
 * GroupInfoClickClosure for aroundClick. The closure then calls back into onClickAdvice. The
 * static part is built once, during class initialization, which runs before any listener exists.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
/**
 * Click handler for the group options icon. The work runs through AspectRuntime.aroundClick with
 * this listener, the view and the join point.
 */
public class DiscussGroupInfoClickListener implements View.OnClickListener{
    
    public final DiscussGroupMemActivity outerActivity;

    public DiscussGroupInfoClickListener(DiscussGroupMemActivity outerActivity){
        this.outerActivity = outerActivity;
    }

    // 点击逻辑经切面执行
    @Override
    public void onClick(View v) {
        try {
            // The listener is both this and target of the join point, and the clicked view is its
            // single argument.
            JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new GroupInfoClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows any throwable from the aspect unchanged, checked ones included.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Shared by all instances. Only initPointcuts sets it, and the static block below calls
     * initPointcuts.
     */
    public static JoinPoint.StaticPart clickPointcut;
    static {
        initPointcuts();
    }
    public static void initPointcuts() {
        Factory fact = new Factory("DiscussGroupMemActivity.java", DiscussGroupInfoClickListener.class);
        clickPointcut = fact.makeSJP("method-execution",
                fact.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupMemActivity$5", "android.view.View", "v", "", "void"),
                299);
    }

    /**
     * Opens the group info screen with isBuilder and groupId. isBuilder is false until
     * loadGroupInfo succeeds, so an early click passes false.
     */
    public static final void onClickAdvice(DiscussGroupInfoClickListener clickListener, View view, JoinPoint joinPoint){
        Intent intent = new Intent(clickListener.outerActivity, DiscussGroupInfoActivity.class);
        intent.putExtra("isBuilder",DiscussGroupMemActivity.isBuilder(clickListener.outerActivity));
        // Both extras are read from the activity at click time, so values set after the listener
        // was made are still sent.
        intent.putExtra("groupId", DiscussGroupMemActivity.getGroupId(clickListener.outerActivity));
        clickListener.outerActivity.startActivity(intent);
    }

    // 原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
