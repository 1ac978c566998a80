/*
 * Handles taps on the first report category by recording category 1 as the activity's nowType,
 * highlighting the tapped view and greying the previous one. onClick does not run this itself. It
 * packs itself, the view and a join point into a ReportTypeClosure1 and hands that to
 * AspectRuntime's aroundClick, so the body runs only when that advice proceeds into the closure.
 * The join point's static part is built once per class load.
 */
package com.sy.westudy.live;

import android.view.View;
import android.widget.TextView;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReportTypeListener1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    public final ReportActivity reportActivity;

    static {
        // Runs once at class load, so onClickStaticPart is set before any click builds a join
        // point from it.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ReportActivity.java", ReportTypeListener1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.ReportActivity$1", "android.view.View", "v", "", "void"), 144);
    }

    public static final void onClickBody(ReportTypeListener1 reportTypeListener1, View v, JoinPoint joinPoint) {
        // Order matters here: changeCheckState needs the old lastTv to grey it, so lastTv moves to
        // the new view only afterwards. The joinPoint argument is not read.
        reportTypeListener1.reportActivity.nowTv = (TextView) v;
        reportTypeListener1.reportActivity.nowType = 1;
        reportTypeListener1.reportActivity.changeCheckState(reportTypeListener1.reportActivity.lastTv, reportTypeListener1.reportActivity.nowTv);
        reportTypeListener1.reportActivity.lastTv = reportTypeListener1.reportActivity.nowTv;
    }

    public ReportTypeListener1(ReportActivity reportActivity) {
        this.reportActivity = reportActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            AspectRuntime.aspectOf().aroundClick(new ReportTypeClosure1(new Object[]{this, view, Factory.makeJP(onClickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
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
