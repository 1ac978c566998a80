/*
 * Listener for the first option view of CreateGroupActivity. A tap goes through the same AspectJ
 * join point and aroundClick advice as the other listeners here. handleClick sets createType to 1
 * and calls refreshSelection so the images and backgrounds follow the choice.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class CreateGroupActivity$c implements View.OnClickListener {
    public final CreateGroupActivity activity;
    public static JoinPoint.StaticPart joinPoint;
    static {
        // Prepares the shared static join point once per class load, before the first onClick.
        initJoinPoints();
    }

    public CreateGroupActivity$c(CreateGroupActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("CreateGroupActivity.java", CreateGroupActivity$c.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.group.activity.CreateGroupActivity$3",
                        "android.view.View", "v", "", "void"),
                113);
    }

    public static final void handleClick(CreateGroupActivity$c self, View v, JoinPoint jp) {
        // The type must be stored before refreshing: updateSelection compares createType with
        // lastAppliedType and returns early when they match.
        CreateGroupActivity.setCreateType(self.activity, 1);
        CreateGroupActivity.refreshSelection(self.activity);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime.aspectOf().aroundClick(new FirstOptionClickClosure(
                    new Object[]{this, v, jp}
            ).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions from the advice unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so any throwable from the advice leaves as it was.
        throw (T) thrown;
    }
}
