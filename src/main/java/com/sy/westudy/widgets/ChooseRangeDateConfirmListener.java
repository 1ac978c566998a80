/*
 * Checks the range picked in a ChooseRangeDateDialog and reports it when the confirm view is
 * clicked, with the click first passed through an AspectJ around advice. onClick wraps the
 * listener, the view and a JoinPoint from the class-wide static part in a closure for
 * AspectRuntime.aroundClick, and confirmRange holds the work. confirmRange reads and rewrites the
 * dialog's start and end strings through its static accessors, then notifies the dialog's
 * DateRangeListener and dismisses the dialog.
 */
package com.sy.westudy.widgets;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sy.westudy.MainApplication;

import java.text.ParseException;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.api2.DateUtils2;

public class ChooseRangeDateConfirmListener implements View.OnClickListener {
    public final ChooseRangeDateDialog dialog;

    public ChooseRangeDateConfirmListener(ChooseRangeDateDialog dialog) {
        this.dialog = dialog;
    }

    // Routes the click through the click aspect, which then runs confirmRange
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ChooseRangeDateConfirmListener.joinPoint, this, this, v);
            AspectRuntime.aspectOf().aroundClick(new ClickTraceClosureF0(new Object[]{this, v, joinPoint})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    public static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("ChooseRangeDateDialog.java", ChooseRangeDateConfirmListener.class);

        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1", "onClick",
                        "com.sy.westudy.widgets.ChooseRangeDateDialog$3",
                        "android.view.View", "v", "", "void"), 83);
    }

    /**
     * A missing start or end shows a long toast and returns, leaving the dialog open so the user
     * can pick again; the start is checked first, so with both missing only the start toast
     * appears.
     */
    public static final void confirmRange(ChooseRangeDateConfirmListener listener, View which, JoinPoint pjp) {
        if (TextUtils.isEmpty(ChooseRangeDateDialog.getStartDate(listener.dialog))) {
            Toast.makeText(MainApplication.getInstance(), "\u8bf7\u70b9\u51fb\u9009\u62e9\u5f00\u59cb\u65e5\u671f", Toast.LENGTH_LONG).show();
            return;
        }
        // Each date is rewritten in place through DateUtils2.formatCompactDate; on ParseException
        // the trace is printed and the unconverted string is kept, so confirmation still goes on.
        try {
            ChooseRangeDateDialog.setStartDate(listener.dialog, DateUtils2.formatCompactDate(ChooseRangeDateDialog.getStartDate(listener.dialog)));
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        if (TextUtils.isEmpty(ChooseRangeDateDialog.getEndDate(listener.dialog))) {
            Toast.makeText(MainApplication.getInstance(), "\u8bf7\u70b9\u51fb\u9009\u62e9\u7ed3\u675f\u65e5\u671f", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            ChooseRangeDateDialog.setEndDate(listener.dialog, DateUtils2.formatCompactDate(ChooseRangeDateDialog.getEndDate(listener.dialog)));
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        // The callback is optional; with no listener set the dialog just closes.
        if (ChooseRangeDateDialog.getListener(listener.dialog) != null) {
            ChooseRangeDateDialog.getListener(listener.dialog).onRangeSelected(ChooseRangeDateDialog.getStartDate(listener.dialog), ChooseRangeDateDialog.getEndDate(listener.dialog));
        }
        listener.dialog.dismiss();
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
