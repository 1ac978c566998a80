/*
 * Opens the group-name editor for owners. After the aspect's around-click advice, onClickAdvice
 * starts EditGroupInfoActivity with type 1, the group id and the name currently shown. The static
 * joinPoint, filled when the class loads, is combined with each click's view to make the runtime
 * join point passed to the advice.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

import app.ui.click.EditNameClickClosure;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EditNameClickListener implements View.OnClickListener {
    public final DiscussGroupInfoActivity activity;

    public EditNameClickListener(DiscussGroupInfoActivity activity) {
        this.activity = activity;
    }

    // The click runs through the aspect's around advice, which ends in onClickAdvice.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, point};
            aspect.aroundClick(new EditNameClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void onClickAdvice(EditNameClickListener listener, View v, JoinPoint joinPoint) {
        // Taps by members end here without any effect.
        if (!DiscussGroupInfoActivity.isBuilder(listener.activity)) {
            return;
        }

        Intent intent = new Intent(listener.activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("groupId", DiscussGroupInfoActivity.getGroupId(listener.activity));
        // The name is sent exactly as displayed. Unlike the description and notice, no placeholder
        // is stripped, so before loadGroupInfo fills the view this is the layout's initial text.
        intent.putExtra("content", DiscussGroupInfoActivity.getNameView(listener.activity).getText().toString());
        listener.activity.startActivity(intent);
    }

    static {
        // Fills joinPoint at class load, before any onClick reads it.
        createJoinPoints();
    }

    public static JoinPoint.StaticPart joinPoint;

    public static void createJoinPoints() {
        Factory factory = new Factory("DiscussGroupInfoActivity.java", EditNameClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupInfoActivity$4", "android.view.View", "v", "", "void"),
                178);
    }

    // Rethrows whatever the advice throws, checked or not, unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
