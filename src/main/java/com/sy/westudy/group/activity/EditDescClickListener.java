/*
 * Opens the group-description editor when an owner taps the description row; for members the tap
 * does nothing here. onClick passes the tap through AspectRuntime's around-click advice, using a
 * join point built from the static joinPoint. The advice ends in onClickAdvice. That method reads
 * the group id and the shown description through DiscussGroupInfoActivity's static getters, then
 * starts EditGroupInfoActivity with type 2.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

import app.ui.click.EditDescClickClosure;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EditDescClickListener implements View.OnClickListener {

    public final DiscussGroupInfoActivity activity;

    public EditDescClickListener(DiscussGroupInfoActivity activity) {
        this.activity = activity;
    }

    // The click runs through the aspect's around advice, which ends in onClickAdvice.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, point};
            aspect.aroundClick(new EditDescClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void onClickAdvice(EditDescClickListener listener, View v, JoinPoint joinPoint) {
        // Members stop here; for them, the activity's own listener on the description text shows
        // it in a bottom sheet instead.
        if (!DiscussGroupInfoActivity.isBuilder(listener.activity)) {
            return;
        }

        Intent intent = new Intent(listener.activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("groupId", DiscussGroupInfoActivity.getGroupId(listener.activity));
        String content = DiscussGroupInfoActivity.getDescView(listener.activity).getText().toString();
        // The placeholder shown for an empty description is sent as "", so the editor starts
        // empty. Any other text, such as "Study daily", is sent unchanged.
        intent.putExtra("content", "暂无".equals(content) ? "" : content);
        listener.activity.startActivity(intent);
    }

    static {
        // Runs at class load, so joinPoint is set before any click builds a runtime join point
        // from it.
        createJoinPoints();
    }

    public static JoinPoint.StaticPart joinPoint;

    public static void createJoinPoints() {
        Factory factory = new Factory("DiscussGroupInfoActivity.java", EditDescClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupInfoActivity$5", "android.view.View", "v", "", "void"),
                192);
    }

    // Rethrows whatever the advice throws, checked or not, unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
