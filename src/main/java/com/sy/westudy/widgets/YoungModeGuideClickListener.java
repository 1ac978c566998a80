/*
 * Handles the guide button of the young-mode prompt, passing the click through an AspectJ
 * around-advice. onClick builds a join point from the static descriptor and hands a
 * YoungModeGuideClosure holding the listener, view and join point to AspectRuntime.aroundClick.
 * handleClick records the per-user terms flag, opens MinorModeGuideActivity and closes the dialog,
 * in that order.
 */
package com.sy.westudy.widgets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.sy.westudy.minor.setting.MinorModeGuideActivity;

import org.aspectj.lang.JoinPoint;

import aspect.AspectRuntime;

import org.aspectj.runtime.reflect.Factory;

public class YoungModeGuideClickListener implements View.OnClickListener {
    public final YoungModeDialog dialog;
    public final SharedPreferences preferences;
    /**
     * Captured when the dialog view was built; later changes to the stored id do not reach this
     * listener.
     */
    public final long userId;

    public YoungModeGuideClickListener(YoungModeDialog dialog, SharedPreferences preferences, long userId) {
        this.dialog = dialog;
        this.preferences = preferences;
        this.userId = userId;
    }

    /**
     * Set once by the static initializer, before any click can reach onClick.
     */
    public static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("YoungModeDialog.java", YoungModeGuideClickListener.class);
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1", "onClick", "com.sy.westudy.widgets.YoungModeDialog$2", "android.view.View", "v", "", "void"
                ),
                55
        );
    }

    public static final void handleClick(YoungModeGuideClickListener self, View v, JoinPoint jp) {
        // Same key as the dismiss button; for example, id 42 gives 42show_young_terms. Either
        // button marks the terms as shown.
        self.preferences.edit()
                .putBoolean(self.userId + "show_young_terms", true)
                .apply();
        // getActivity is read before dismiss, so the fragment is still attached when the intent is
        // built and started.
        Intent intent = new Intent(self.dialog.getActivity(), MinorModeGuideActivity.class);
        self.dialog.startActivity(intent);
        // Dismissed only after the guide activity has been started.
        self.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            // This listener is both the executing object and the target, and the view is the only
            // argument.
            JoinPoint joinPoint1 = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime.aspectOf().aroundClick(
                    new YoungModeGuideClosure(new Object[]{this, v, joinPoint1})
                            .linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 不声明受检异常地原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast throws the original throwable. The return type exists only so callers
        // can write throw rethrow(e).
        throw (T) thrown;
    }
}
