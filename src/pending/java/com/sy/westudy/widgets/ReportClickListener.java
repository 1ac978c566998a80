package com.sy.westudy.widgets;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.live.ReportActivity;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the report icon. It goes through AspectRuntime.aroundOnClick in the same way,
 * with state {listener, view, join point}.
 */
public class ReportClickListener implements View.OnClickListener {

    public final LiveRoomPersonDialog owner;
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
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ReportClickListener.joinPoint, this, this, view);
            AspectRuntime runtime = AspectRuntime.aspectOf();
            Object[] state = {this, view, joinPoint};
            runtime.aroundOnClick(new ReportClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Rethrown unchanged, because onClick cannot declare checked exceptions.
            throw sneakyThrow(th);
        }
    }

    /**
     * Launches through reportLauncher so the result reaches onReportResult. For source type 0, a
     * RESULT_OK then blocks the user. The complained user's id is also sent as diaryId.
     */
    public static final void onReportClickBody(ReportClickListener reportClickListener, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(reportClickListener.owner.getActivity(), ReportActivity.class);
        intent.putExtra("userId", reportClickListener.owner.currentUserId);
        intent.putExtra("type", 3);
        intent.putExtra("complainedObjType", 1);
        intent.putExtra("complainedUserId", reportClickListener.owner.personInfo.getId());
        intent.putExtra("diaryId", reportClickListener.owner.personInfo.getId());
        LiveRoomPersonDialog dialog = reportClickListener.owner;
        dialog.reportLauncher.launch(intent);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
