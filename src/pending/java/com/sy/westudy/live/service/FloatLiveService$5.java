package com.sy.westudy.live.service;

import android.view.View;

import md.a_2;

import pd.b_2;

import app.aspect.AspectRuntime;

/**
 * Tapping the floating window reopens the full-screen room. Drags that move the window more than 4
 * px on both axes are consumed by the touch listener and never become clicks.
 */
class FloatLiveService$5 implements View.OnClickListener {
    public final FloatLiveService service;
    private static a_2.a_3 joinPointStaticPart;

    static {
        preClinit();
    }

    public FloatLiveService$5(FloatLiveService floatLiveService) {
        super();
        this.service = floatLiveService;
    }

    private static void preClinit() {
        b_2 factory = new b_2("FloatLiveService.java", FloatLiveService$5.class);
        joinPointStaticPart = factory.f("method-execution", factory.e("1", "onClick", "com.sy.westudy.live.service.FloatLiveService$5", "android.view.View", "v", "", "void"), 645);
    }

    public static final void onClick_aroundBody0(FloatLiveService$5 floatLiveService$5, View view, a_2 thisJoinPoint) {
        // false marks a plain tap, as opposed to the reopen triggered by a 351 message.
        floatLiveService$5.service.weakUp(false);
    }

    @Override
    public void onClick(View view) {
        try {
            AspectRuntime.getInstance().proceed(new FloatLiveService$5$AjcClosure1(new Object[]{this, view, b_2.c(joinPointStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
