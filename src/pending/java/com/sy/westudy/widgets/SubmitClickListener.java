/*
 * Sends a report for the ReportDialog when the confirm view is clicked. onClick wraps this
 * listener, the view and a join point from the static joinPoint in a closure for AspectRuntime's
 * aroundClick. handleClick makes the request: it stops if no view is selected, then builds an
 * empty JSON body. It chooses a submit method by the dialog's report kind and passes it the
 * selectedOption stored by the option listeners.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Confirm-button listener. The report is sent only through handleClick, after AspectRuntime's advice
 * proceeds.
 */
public class SubmitClickListener implements View.OnClickListener{
    public final ReportDialog dialog;

    public SubmitClickListener(ReportDialog dialog){
        this.dialog = dialog;
    }

    // The click is routed through the around advice of AspectRuntime.
    @Override
    public void onClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new SubmitClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from aroundClick escape as they are, because sneakyThrow rethrows
            // without wrapping and never returns.
            throw sneakyThrow(throwable);
        }
    }


    public static final void handleClick(SubmitClickListener thiz, View v, JoinPoint joinPoint){
        // Nothing is sent while dialog.selectedView is null.
        if (thiz.dialog.selectedView == null) {
            return;
        }
        // The same empty JSON body goes to every branch. The data travels in the other arguments.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");

        // Kind 1 sends item, comment and owner ids with the option. Kind 2 sends the option, 1 and
        // the reason id. Kind 3 sends the option, 1 and the owner id. For example, kind 2 with
        // option 3 calls submitComment(dialog, 3, 1, reasonId, null, body). Any other kind sends
        // nothing.
        if (ReportDialog.getReportKind(thiz.dialog) == 1) {
            ReportDialog.submitLive(thiz.dialog, ReportDialog.getItemId(thiz.dialog), ReportDialog.getCommentId(thiz.dialog),
                    thiz.dialog.selectedOption, ReportDialog.getOwnerId(thiz.dialog), body);
        } else if (ReportDialog.getReportKind(thiz.dialog) == 2) {
            ReportDialog.submitComment(thiz.dialog, thiz.dialog.selectedOption, 1,
                    ReportDialog.getReasonId(thiz.dialog), null, body);
        } else if (ReportDialog.getReportKind(thiz.dialog) == 3) {
            ReportDialog.submitUser(thiz.dialog, thiz.dialog.selectedOption, 1,
                    ReportDialog.getOwnerId(thiz.dialog), null, body);
        }
    }

    public static JoinPoint.StaticPart joinPoint;
    public static void initJoinPoint(){
        Factory factory = new Factory("ReportDialog.java", SubmitClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ReportDialog$6", "android.view.View", "v", "", "void"), 159);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // This runs when the class is initialized, so joinPoint is never null inside onClick.
        initJoinPoint();
    }

}
