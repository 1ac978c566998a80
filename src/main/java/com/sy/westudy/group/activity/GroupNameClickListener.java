/*
 * Handles taps on the group name view of SetDakaTargetActivity by passing the click to the
 * aspect's around advice. onClick builds a runtime join point from the static part prepared at
 * class load. It then wraps this listener, the view and that join point in a handler and gives it
 * to the aspect. openGroupNameInput takes the same three values as that array and opens
 * InputDakaGroupActivity for a result, which the activity's onActivityResult copies into the name
 * view.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;
import app.ui.click.SetDakaTargetNameClickHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GroupNameClickListener implements View.OnClickListener{

    public final SetDakaTargetActivity activity;

    public GroupNameClickListener(SetDakaTargetActivity activity) {
        this.activity = activity;
    }

    // Runs the click body through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            // Reads the static joinPoint, which the static initializer sets before any instance
            // can exist.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, view, point};
            aspect.aroundClick(new SetDakaTargetNameClickHandler(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void openGroupNameInput(GroupNameClickListener listener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.activity, InputDakaGroupActivity.class);
        // Type 1 and request code 32 pair this launch with the branch of
        // SetDakaTargetActivity.onActivityResult that reads the "name" extra; that switch has no
        // default, so a changed code would have its result ignored.
        intent.putExtra("type", 1);
        listener.activity.startActivityForResult(intent, 32);
    }

    static {
        // Runs at class load, before any onClick reads joinPoint; the field below has no
        // initializer, so the value set here is kept.
        initJoinPoint();
    }

    public static JoinPoint.StaticPart joinPoint;

    public static void initJoinPoint() {
        Factory barFactory = new Factory("SetDakaTargetActivity.java", GroupNameClickListener.class);
        joinPoint = barFactory.makeSJP("method-execution", barFactory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.SetDakaTargetActivity$2", "android.view.View", "v", "", "void"), 81);

    }

    // Rethrows whatever the advice throws without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, leaves onClick as
        // it is, even though onClick declares no exceptions.
        throw (T) thrown;
    }

}
