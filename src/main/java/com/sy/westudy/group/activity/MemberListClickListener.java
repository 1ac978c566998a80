/*
 * Opens the group's member list when the member area of the guest screen is clicked, passing the
 * click through AspectRuntime's around advice first. A join-point description is built once in the
 * static block; each onClick wraps the listener, view and join point in a MemberListClickClosure
 * and gives it to aroundClick, which decides whether onClickBody runs and starts
 * GroupMemberActivity.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MemberListClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every instance.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    private final DiscussGroupGuestActivity activity;

    static {
        initStaticPart();
    }

    public MemberListClickListener(DiscussGroupGuestActivity activity) {
        this.activity = activity;
    }

    // describes the execution of onClick for the aspect
    public static void initStaticPart() {
        Factory factory;
        // The declaring type string and line number recorded here are what the aspect sees; they
        // differ from this class's own name.
        onClickStaticPart = (factory = new Factory("DiscussGroupGuestActivity.java", MemberListClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupGuestActivity$2",
                "android.view.View", "v", "", "void"), 180);
    }

    public static final void onClickBody(MemberListClickListener listener, View view, JoinPoint joinPoint) {
        // The group id is read from the activity at click time, so it reflects whatever mGroupId
        // holds then.
        Intent intent = new Intent(listener.activity, GroupMemberActivity.class);
        intent.putExtra("groupId", listener.activity.mGroupId);
        // Opens the list with isBuilder false, since the viewer is a guest rather than the group's
        // builder.
        intent.putExtra("isBuilder", false);
        listener.activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // the aspect's around advice decides whether onClickBody runs
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            // The array order (listener, view, join point) matches the parameter order of
            // onClickBody.
            aspect.aroundClick(new MemberListClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any throwable from the advice escape onClick unchanged, even checked ones.
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as is; the method never
        // returns normally.
        throw (T) thrown;
    }
}
