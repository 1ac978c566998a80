/*
 * Sends a click on the header's right button through AspectRuntime.aroundClick. It passes a
 * ClickClosure holding the listener, the view and a join point made from onClickStaticPart, and
 * when the aspect proceeds, ClickClosure calls handleClick. handleClick reads the text field and
 * the type through InputDakaGroupActivity's static accessors, writes the text into the launching
 * intent and finishes the screen. The static part exists before any instance, because class
 * initialization runs first.
 */
package com.sy.westudy.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Handles the header's right button: it returns the edited text to the caller as the activity
 * result.
 */
public class InputSaveClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart;

    static {
        initAspect();
    }

    public final InputDakaGroupActivity activity;

    public InputSaveClickListener(final InputDakaGroupActivity activity) {
        super();
        this.activity = activity;

    }

    public static void initAspect() {
        Factory factory = new Factory("InputDakaGroupActivity.java", InputSaveClickListener.class);
        // This static part describes onClick for the click aspect and is built once, in the static
        // initializer.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.InputDakaGroupActivity$2", "android.view.View", "v","","void"), 68);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the click through the click aspect together with its join point
        try {
            // The join point names this listener as both this and target, with v as its argument.
            // Its state order must match what ClickClosure casts.
            AspectRuntime.aspectOf().aroundClick(new ClickClosure(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw in front of it only marks that this path ends
            // here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Empty text only shows a toast, and the screen stays open. The launching intent is reused, so
     * its extras go back along with "name" for type 1 or "des" for type 2. Any other type still
     * returns RESULT_OK, but without either key.
     */
    public static final void handleClick(InputSaveClickListener listener, View v, JoinPoint joinPoint) {
        String content = InputDakaGroupActivity.getContentEdit(listener.activity).getText().toString();
        if (TextUtils.isEmpty(content)) {
            // The toast uses the application context, not the activity, and the method returns
            // before any result is set.
            Toast.makeText(listener.activity.getApplicationContext(), "请先输入内容", Toast.LENGTH_LONG).show();
            return;
        }
        Intent data = listener.activity.getIntent();
        if (InputDakaGroupActivity.getType(listener.activity) == 1) {
            data.putExtra("name", content);
        } else if (InputDakaGroupActivity.getType(listener.activity) == 2) {
            data.putExtra("des", content);
        }

        // setResult must come before finish, because the result is handed back when the activity
        // finishes.
        listener.activity.setResult(Activity.RESULT_OK, data);
        listener.activity.finish();
    }

    // Rethrows any throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
