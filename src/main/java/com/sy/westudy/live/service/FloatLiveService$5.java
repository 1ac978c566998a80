/*
 * Handles a tap on the whole floating window by bringing the live room activity back through
 * weakUp(false) on the owning service. As with the close button, onClick routes the call through
 * the app aspect's aroundClick inside an around closure, and any Throwable it raises is rethrown
 * unchanged.
 */
package com.sy.westudy.live.service;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

class FloatLiveService$5 implements View.OnClickListener {
    public final FloatLiveService service;
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        preClinit();
    }

    public FloatLiveService$5(FloatLiveService floatLiveService) {
        super();
        this.service = floatLiveService;
    }

    private static void preClinit() {
        Factory factory = new Factory("FloatLiveService.java", FloatLiveService$5.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.service.FloatLiveService$5", "android.view.View", "v", "", "void"), 645);
    }

    public static final void onClick_aroundBody0(FloatLiveService$5 floatLiveService$5, View view, JoinPoint thisJoinPoint) {
        // false marks a user tap rather than a 351 socket message, so no is351 extra is added to
        // the relaunch intent.
        floatLiveService$5.service.weakUp(false);
    }

    @Override
    public void onClick(View view) {
        try {
            AspectRuntime.aspectOf().aroundClick(new FloatLiveService$5$AjcClosure1(new Object[]{this, view, Factory.makeJP(joinPointStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
