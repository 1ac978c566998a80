/*
 * Opens the editor for the user's nickname in the group, with type 4. Unlike the other edit
 * listeners it has no owner check, so both members and owners reach EditGroupInfoActivity. The
 * click passes through the aspect's around-click advice before onClickAdvice runs. joinPoint, set
 * in the static block, describes the intercepted method.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

import app.ui.click.EditNicknameClickClosure;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EditNicknameClickListener implements View.OnClickListener {

    public final DiscussGroupInfoActivity activity;

    public EditNicknameClickListener(DiscussGroupInfoActivity activity) {
        this.activity = activity;
    }

    // The click runs through the aspect's around advice, which ends in onClickAdvice.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, point};
            aspect.aroundClick(new EditNicknameClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void onClickAdvice(EditNicknameClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(listener.activity, EditGroupInfoActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("groupId", DiscussGroupInfoActivity.getGroupId(listener.activity));
        // Sends the displayed nickname as is; a null nickname from the server left the view empty,
        // so this gives "".
        intent.putExtra("content", DiscussGroupInfoActivity.getNicknameView(listener.activity).getText().toString());
        listener.activity.startActivity(intent);
    }

    static {
        // Fills joinPoint at class load, before any onClick reads it.
        createJoinPoints();
    }

    public static JoinPoint.StaticPart joinPoint;

    public static void createJoinPoints() {
        Factory factory = new Factory("DiscussGroupInfoActivity.java", EditNicknameClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.DiscussGroupInfoActivity$7", "android.view.View", "v", "", "void"),
                223);
    }

    // Rethrows whatever the advice throws, checked or not, unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
