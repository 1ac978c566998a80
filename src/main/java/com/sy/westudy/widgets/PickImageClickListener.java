/*
 * Wires the add-picture cell of ChooseLearnTimeBgDialog to its host. onClick passes this listener,
 * the view and a join point from ajc$tjp_0 to aroundClick inside a FocusAreaClickClosure, and
 * onClickAdvice hands off to the host.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Handler for the add-picture cell. Routed through AspectRuntime, it starts the storage permission
 * check, which leads to the image pick and upload.
 */
public class PickImageClickListener implements View.OnClickListener {
    public final ChooseLearnTimeBgDialog.BgAdapter adapter;
    public final ChooseLearnTimeBgDialog host;

    public PickImageClickListener(ChooseLearnTimeBgDialog.BgAdapter adapter, ChooseLearnTimeBgDialog host) {
        this.adapter = adapter;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new FocusAreaClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickAdvice(PickImageClickListener listener, View view, JoinPoint joinPoint) {
        // If permission is already held, this goes straight to the image picker. Otherwise it
        // first shows the explanation and requests permission, and the flow continues in
        // onPermissionResult.
        listener.host.checkStoragePermission();
    }

    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Sets ajc$tjp_0 when the class loads, before any onClick passes it to Factory.makeJP.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ChooseLearnTimeBgDialog.java", PickImageClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ChooseLearnTimeBgDialog$BgAdapter$1", "android.view.View", "v", "", "void"), 185);
    }

    // Passes exceptions of the around advice on unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
