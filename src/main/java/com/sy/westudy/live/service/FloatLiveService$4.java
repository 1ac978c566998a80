/*
 * Handles taps on the floating window's close button by asking the user to confirm leaving the
 * room. onClick does not run the body itself. It wraps this listener, the view and a join point
 * built from the static part into an around closure, and passes that closure to the app aspect,
 * whose aroundClick decides whether onClick_aroundBody0 runs. The static part is built once in the
 * class initializer, so it exists before any click arrives.
 */
package com.sy.westudy.live.service;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CommonConfirmDialog;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

class FloatLiveService$4 implements View.OnClickListener {
    public final FloatLiveService service;
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        preClinit();
    }

    public FloatLiveService$4(FloatLiveService floatLiveService) {
        super();
        this.service = floatLiveService;
    }

    private static void preClinit() {
        Factory factory = new Factory("FloatLiveService.java", FloatLiveService$4.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.service.FloatLiveService$4", "android.view.View", "v", "", "void"), 598);
    }

    /**
     * The dialog is shown from the application context, so its window must be an overlay type:
     * TYPE_APPLICATION_OVERLAY from Android O, TYPE_SYSTEM_ALERT below that. Confirming calls
     * exitRoomRequest on the owning service.
     */
    public static final void onClick_aroundBody0(FloatLiveService$4 floatLiveService$4, View view, JoinPoint thisJoinPoint) {
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(floatLiveService$4.service.getApplicationContext(), R.style.HintDialog);
        commonConfirmDialog.setTitleText("确定退出房间？");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            commonConfirmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            commonConfirmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        commonConfirmDialog.setConfirmListener(new CommonConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                floatLiveService$4.service.exitRoomRequest();
            }
        });
        commonConfirmDialog.show();
        // The layout attributes are changed after show(). The width becomes 80% of the display
        // width, so a 1080 px display gives 864 px.
        WindowManager.LayoutParams layoutParams = commonConfirmDialog.getWindow().getAttributes();
        layoutParams.width = (int) (floatLiveService$4.service.windowManager.getDefaultDisplay().getWidth() * 0.8);
        commonConfirmDialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        try {
            AspectRuntime.aspectOf().aroundClick(new FloatLiveService$4$AjcClosure1(new Object[]{this, view, Factory.makeJP(joinPointStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the aspect throws, checked or not, is rethrown unwrapped, because onClick
            // cannot declare checked exceptions.
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
