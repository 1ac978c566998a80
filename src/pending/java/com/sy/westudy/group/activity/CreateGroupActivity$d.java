package com.sy.westudy.group.activity;

import android.view.View;

import aspect.AspectRuntime;

import closure.SecondOptionClickClosure;

import md.a_2;

import pd.b_2;

/**
 * Listener for the second option. It selects type 2 and redraws, which may start the fans request.
 */
public class CreateGroupActivity$d implements View.OnClickListener {
    public final CreateGroupActivity activity;
    public static a_2.a_3 joinPoint;
    static {
        initJoinPoints();
    }

    public CreateGroupActivity$d(CreateGroupActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        b_2 factory = new b_2("CreateGroupActivity.java", CreateGroupActivity$d.class);
        joinPoint = factory.f("method-execution",
                factory.e("1", "onClick",
                        "com.sy.westudy.group.activity.CreateGroupActivity$4",
                        "android.view.View", "v", "", "void"),
                122);
    }

    public static final void handleClick(CreateGroupActivity$d self, View v, a_2 jp) {
        // Set the type before refreshing, because updateSelection compares createType with
        // lastAppliedType.
        CreateGroupActivity.setCreateType(self.activity, 2);
        CreateGroupActivity.refreshSelection(self.activity);
    }

    @Override
    public void onClick(View v) {
        try {
            // handleClick is not called directly. The click goes through aroundClick with the
            // listener, view and join point.
            a_2 jp = b_2.c(joinPoint, this, this, v);
            AspectRuntime.aspectOf().aroundClick(new SecondOptionClickClosure(
                    new Object[]{this, v, jp}
            ).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions from the advice unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
