/*
 * Routes a click through the click aspect and opens GroupMemberActivity over
 * DiscussGroupInfoActivity. onClick builds a join point from the static joinPoint, packs it with
 * the listener and view into a closure and passes that to aroundClick. The static part is created
 * while the class initializes, before any click can arrive.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

import app.ui.click.MemberListClickClosure;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Opens the member list for the activity's group, passing its groupId and builder flag. These are
 * the same extras the builder-only jump icon sends.
 */
public class InfoMemberListClickListener implements View.OnClickListener {

    public final DiscussGroupInfoActivity activity;

    public InfoMemberListClickListener(DiscussGroupInfoActivity activity) {
        this.activity = activity;
    }

    // The click runs through the aspect's around advice, which ends in onClickAdvice.
    @Override
    public void onClick(View v) {
        try {
            // The listener is both this and target, and the clicked view is the only argument.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, point};
            // The closure here is the one imported from app.ui.click, which takes precedence over
            // the same-named class in this package.
            aspect.aroundClick(new MemberListClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Both extras are read at click time. DiscussGroupInfoActivity is not finished, so going back
     * returns to it.
     */
    public static final void onClickAdvice(InfoMemberListClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.activity, GroupMemberActivity.class);
        intent.putExtra("groupId", DiscussGroupInfoActivity.getGroupId(listener.activity));
        intent.putExtra("isBuilder", DiscussGroupInfoActivity.isBuilder(listener.activity));
        listener.activity.startActivity(intent);
    }

    static {
        createJoinPoints();
    }
    /**
     * Set once by createJoinPoints in the static block. Every onClick builds its join point from
     * it, so it must be set before any click.
     */
    public static JoinPoint.StaticPart joinPoint;
    public static void createJoinPoints() {
        Factory factory = new Factory("DiscussGroupInfoActivity.java", InfoMemberListClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupInfoActivity$2", "android.view.View", "v", "", "void"),
                157);
    }

    // Rethrows whatever the advice throws, checked or not, unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
