/*
 * Handles taps on the fourth report category by recording category 4 as the activity's nowType,
 * highlighting the tapped view and greying the previous one. onClick does not run this itself. It
 * packs itself, the view and a join point into a ReportTypeClosure4 and hands that to
 * AspectRuntime's aroundClick, so the body runs only when that advice proceeds into the closure.
 * The join point's static part is built once per class load.
 */
package com.sy.westudy.live;

import android.view.View;
import android.widget.TextView;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReportTypeListener4 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    public final ReportActivity reportActivity;

    static {
        // Runs once at class load, so onClickStaticPart is set before any click builds a join
        // point from it.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ReportActivity.java", ReportTypeListener4.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.ReportActivity$4", "android.view.View", "v", "", "void"), 177);
    }

    public static final void onClickBody(ReportTypeListener4 reportTypeListener4, View v, JoinPoint joinPoint) {
        // Order matters here: changeCheckState needs the old lastTv to grey it, so lastTv moves to
        // the new view only afterwards. The joinPoint argument is not read.
        reportTypeListener4.reportActivity.nowTv = (TextView) v;
        reportTypeListener4.reportActivity.nowType = 4;
        reportTypeListener4.reportActivity.changeCheckState(reportTypeListener4.reportActivity.lastTv, reportTypeListener4.reportActivity.nowTv);
        reportTypeListener4.reportActivity.lastTv = reportTypeListener4.reportActivity.nowTv;
    }

    public ReportTypeListener4(ReportActivity reportActivity) {
        this.reportActivity = reportActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            AspectRuntime.aspectOf().aroundClick(new ReportTypeClosure4(new Object[]{this, view, Factory.makeJP(onClickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Passes any throwable on unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
