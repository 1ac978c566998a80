/*
 * Report click handler shared by two hosts. Built with a LiveRoomPersonDialog, it opens the report
 * screen for the card's person. Built with a LiveReportShareDialog, it closes that dialog and
 * notifies the dialog's listener. Each constructor sets one host field and nulls the other, and
 * onClick branches on which one is set. Both paths send the click through
 * AspectRuntime.aroundClick with a closure over the listener, the view and a join point, each path
 * using its own static join-point description prepared at class load.
 */
package com.sy.westudy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.ReportActivity;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ReportClickListener implements View.OnClickListener {

    /**
     * Set only by the card constructor; null on the share-dialog path.
     */
    public final LiveRoomPersonDialog owner;
    // Report entry of LiveReportShareDialog (the other host of this listener).
    public final LiveReportShareDialog dialog;
    public static JoinPoint.StaticPart joinPoint;

    static {
        prepareJoinPoint();
    }

    public static void prepareJoinPoint() {
        Factory factory = new Factory("LiveRoomPersonDialog.java", ReportClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveRoomPersonDialog$2", "android.view.View", "v", "", "void"),
                283
        );
    }

    public ReportClickListener(LiveRoomPersonDialog owner) {
        this.owner = owner;
        this.dialog = null;
    }

    public ReportClickListener(LiveReportShareDialog dialog) {
        this.owner = null;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A share-dialog host takes its own advised path and never reaches the card path, whose
        // body reads owner.
        if (dialog != null) {
            onShareDialogClick(view);
            return;
        }
        try {
            JoinPoint joinPoint = Factory.makeJP(ReportClickListener.joinPoint, this, this, view);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            Object[] state = {this, view, joinPoint};
            runtime.aroundClick(new ReportClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final void onReportClickBody(ReportClickListener reportClickListener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(reportClickListener.owner.getActivity(), ReportActivity.class);
        intent.putExtra("userId", reportClickListener.owner.currentUserId);
        // type 3 and complainedObjType 1 are passed as fixed values, and complainedUserId and
        // diaryId both carry the person's id.
        intent.putExtra("type", 3);
        intent.putExtra("complainedObjType", 1);
        intent.putExtra("complainedUserId", reportClickListener.owner.personInfo.getId());
        intent.putExtra("diaryId", reportClickListener.owner.personInfo.getId());
        LiveRoomPersonDialog dialog = reportClickListener.owner;
        // Launching through the card's launcher sends a RESULT_OK from the report screen to
        // LiveRoomPersonDialog.onReportResult.
        dialog.reportLauncher.launch(intent);
    }


    public void onShareDialogClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            // Uses onClickStaticPart, which describes the share dialog's onClick rather than the
            // card's.
            aspect.aroundClick(new InviteSecondClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static JoinPoint.StaticPart onClickStaticPart;

    static {
        // Static blocks run in textual order during class initialisation, so both static parts
        // exist before any click.
        initStaticPart();
    }

    // 生成 onClick 的连接点静态信息
    public static void initStaticPart() {
        Factory factory = new Factory("LiveReportShareDialog.java", ReportClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveReportShareDialog$1", "android.view.View", "v", "", "void"), 109);
    }

    public static final void onReportAdvice(ReportClickListener inviteSecondClickAdvice, View view, JoinPoint joinPoint) {
        // Dismisses first, then calls onReportClick only if the share dialog has a listener.
        inviteSecondClickAdvice.dialog.dismiss();
        if (LiveReportShareDialog.getListener(inviteSecondClickAdvice.dialog) != null) {
            LiveReportShareDialog.getListener(inviteSecondClickAdvice.dialog).onReportClick();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
