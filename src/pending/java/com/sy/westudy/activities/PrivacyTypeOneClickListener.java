package com.sy.westudy.activities;

import android.content.Intent;
import android.view.View;

import md.a_2;

import pd.b_2;

public class PrivacyTypeOneClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every click on every instance.
     */
    public static a_2.a_3 joinPoint;
    public final AboutActivity activity;

    static {
        initJoinPoints();
    }

    public PrivacyTypeOneClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        // These strings and 57 form the descriptor passed to factory.f. They name AboutActivity$3,
        // not this class.
        b_2 factory = new b_2("AboutActivity.java", PrivacyTypeOneClickListener.class);
        joinPoint = factory.f("method-execution",
                factory.e("1", "onClick", "com.sy.westudy.activities.AboutActivity$3", "android.view.View", "v", "", "void"),
                57);
    }

    @Override
    public void onClick(View view) {
        // 点击交给切面处理，再由闭包调用 startPrivacyActivity
        try {
            // The clicked view is passed along so that it reaches startPrivacyActivity through the
            // closure arguments.
            a_2 clickJoinPoint = b_2.c(joinPoint, this, this, view);
            l5.a_2 aspect = l5.a_2.j();
            Object[] closureArgs = {this, view, clickJoinPoint};
            aspect.l(new z6.b_2(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // 打开隐私页面（type 为 1）
    public static final void startPrivacyActivity(PrivacyTypeOneClickListener listener, View view, a_2 joinPoint) {
        Intent intent = new Intent(listener.activity, PrivacyActivity.class);
        intent.putExtra("type",1);
        listener.activity.startActivity(intent);
    }

    // 不包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so thrown leaves unchanged even when it is checked. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
