package com.sy.westudy.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import aop.ViewOnClickListenerAop;

import aspectlang.ClickJoinPoint;

import aspectruntime.JoinPointFactory;

import closures.ClickClosure;

/**
 * Handles the header's right button: it returns the edited text to the caller as the activity
 * result.
 */
public class SaveClickListener implements View.OnClickListener {
    public static ClickJoinPoint.JoinPointStaticPart onClickStaticPart;

    static {
        initAspect();
    }

    public final InputDakaGroupActivity activity;

    public SaveClickListener(final InputDakaGroupActivity activity) {
        super();
        this.activity = activity;

    }

    public static void initAspect() {
        JoinPointFactory factory = new JoinPointFactory("InputDakaGroupActivity.java", SaveClickListener.class);
        // This static part describes onClick for the click aspect and is built once, in the static
        // initializer.
        onClickStaticPart = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "com.sy.westudy.group.activity.InputDakaGroupActivity$2", "android.view.View", "v","","void"), 68);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the click through the click aspect together with its join point
        try {
            ViewOnClickListenerAop.aspectOf().onEntrance(new ClickClosure(new Object[]{this, v, JoinPointFactory.makeJoinPoint(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Empty text only shows a toast, and the screen stays open. The launching intent is reused, so
     * its extras go back along with "name" for type 1 or "des" for type 2. Any other type still
     * returns RESULT_OK, but without either key.
     */
    public static final void handleClick(SaveClickListener listener, View v, ClickJoinPoint joinPoint) {
        String content = InputDakaGroupActivity.getContentEdit(listener.activity).getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(listener.activity.getApplicationContext(), "请先输入内容", Toast.LENGTH_LONG).show();
            return;
        }
        Intent data = listener.activity.getIntent();
        if (InputDakaGroupActivity.getType(listener.activity) == 1) {
            data.putExtra("name", content);
        } else if (InputDakaGroupActivity.getType(listener.activity) == 2) {
            data.putExtra("des", content);
        }

        listener.activity.setResult(Activity.RESULT_OK, data);
        listener.activity.finish();
    }

    // Rethrows any throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
