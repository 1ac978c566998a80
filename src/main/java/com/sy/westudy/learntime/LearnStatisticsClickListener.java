/*
 * Handles a click on the learning-statistics screen by building an AspectJ join point for it and
 * passing a closure that holds the listener, the clicked view and that join point to the aspect's
 * around advice. saveRecordOnce holds the save-once logic: it saves the record only while the
 * activity has no saved record id, and otherwise shows a toast.
 */
package com.sy.westudy.learntime;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import aspect.AspectRuntime;


import com.sy.westudy.MainApplication;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class LearnStatisticsClickListener implements View.OnClickListener {
    private final LearnStatisticsActivity activity;

    public LearnStatisticsClickListener(LearnStatisticsActivity activity) {
        this.activity = activity;
    }

    /**
     * The static part for onClick is built once, when the class loads, and every click reuses it
     * to build its join point.
     */
    private static JoinPoint.StaticPart onClickSignature;
    static {
        initSignature();
    }

    private static void initSignature() {
        Factory factory = new Factory("LearnStatisticsActivity.java", LearnStatisticsClickListener.class);
        onClickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.learntime.LearnStatisticsActivity$4", "android.view.View", "v", "", "void"), 271);
    }

    /**
     * An empty or null saved record id means nothing has been saved yet, so the record is saved
     * and then marked as saved. Any later call finds the id set and only shows a long toast
     * through the application context telling the user the record was already saved.
     */
    public static final void saveRecordOnce(LearnStatisticsClickListener listener, View v, JoinPoint joinPoint) {
        if (TextUtils.isEmpty(LearnStatisticsActivity.getSavedRecordId(listener.activity))) {
            LearnStatisticsActivity.saveRecord(listener.activity);
            LearnStatisticsActivity.setRecordSaved(listener.activity, true);
        } else {
            Toast.makeText(MainApplication.getInstance(), "您已经保存过了！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The click is routed through the aspect's around advice.
            JoinPoint joinPoint = Factory.makeJP(onClickSignature, this, this, v);
            AspectRuntime.aspectOf().aroundClick((new LearnStatisticsClickClosure(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows the advice's throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
