/*
 * Handles taps on the hour-goal view of SetDakaTargetActivity, sending the click through the
 * aspect's around advice. onClick builds a runtime join point from the static part prepared at
 * class load. It wraps this listener, the view and that join point in a handler for the aspect.
 * showTargetHoursDialog takes the same three values and opens the shared goal dialog in hour mode.
 * TargetHoursPickedListener then receives the picked value and reaches the activity through this
 * listener.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import aspect.AspectRuntime;
import app.ui.click.SetDakaTargetSecondClickHandler;

import com.sy.westudy.widgets.DakaGroupSetTargetDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TargetHoursClickListener implements View.OnClickListener{

    public final SetDakaTargetActivity activity;

    public TargetHoursClickListener(SetDakaTargetActivity activity) {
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
            aspect.aroundClick(new SetDakaTargetSecondClickHandler(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void showTargetHoursDialog(TargetHoursClickListener listener, View view, JoinPoint joinPoint) {
        DakaGroupSetTargetDialog dialog = new DakaGroupSetTargetDialog();
        // Mode 1 selects hours; UndoDaysClickListener opens the same dialog with 2.
        dialog.setType(1);
        dialog.setListener(new TargetHoursPickedListener(listener));
        // Both pickers show under the same fragment tag.
        dialog.show(listener.activity.getSupportFragmentManager(), "DakaGroupSetTargetDialog");
    }

    static {
        // Runs at class load, before any onClick reads joinPoint; the field below has no
        // initializer, so the value set here is kept.
        initJoinPoint();
    }

    public static JoinPoint.StaticPart joinPoint;

    public static void initJoinPoint() {
        Factory barFactory = new Factory("SetDakaTargetActivity.java", TargetHoursClickListener.class);
        joinPoint = barFactory.makeSJP("method-execution", barFactory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.SetDakaTargetActivity$5", "android.view.View", "v", "", "void"), 138);

    }

    // Rethrows whatever the advice throws without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, leaves onClick as
        // it is, even though onClick declares no exceptions.
        throw (T) thrown;
    }


}
