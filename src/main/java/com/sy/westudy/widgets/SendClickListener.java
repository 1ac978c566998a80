/*
 * Handles clicks on the chat dialog's send button through AspectRuntime.aroundClick, like the host
 * dialog's click listeners. The static initializer builds one StaticPart, and each click wraps
 * this listener, the view and a new JoinPoint in a SendClickClosure for the aspect. handleClick
 * reaches the dialog's callback and input field through LiveRoomChatDialog's static accessors.
 */
package com.sy.westudy.widgets;

import android.view.View;
import android.widget.TextView;

import aspect.AspectRuntime;

public class SendClickListener implements View.OnClickListener {
    public static org.aspectj.lang.JoinPoint.StaticPart staticPart = null;
    public final TextView sendButton;
    public final LiveRoomChatDialog dialog;

    public SendClickListener(LiveRoomChatDialog dialog, TextView sendButton) {
        this.dialog = dialog;
        this.sendButton = sendButton;
    }

    public static final void handleClick(SendClickListener listener, View view, org.aspectj.lang.JoinPoint joinPoint) {
        // Without a listener nothing is sent and the typed text stays. With one, the text is
        // passed on as it is, even when empty. The field is cleared only after sendChat returns,
        // so if sendChat throws, the text stays.
        if (LiveRoomChatDialog.getListener(listener.dialog) != null) {
            LiveRoomChatDialog.getListener(listener.dialog).sendChat(LiveRoomChatDialog.getInputField(listener.dialog).getText().toString());
            LiveRoomChatDialog.getInputField(listener.dialog).setText("");
        }
    }

    static {
        createJoinPoint();
    }

    public static void createJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("LiveRoomChatDialog.java", SendClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.LiveRoomChatDialog$2", "android.view.View", "view", "", "void"), 100);
    }

    // 点击逻辑交由切面执行
    @Override
    public void onClick(View view) {
        try {
            // This listener is both the executing object and the target; the view is the only
            // argument.
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(staticPart, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new SendClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Whatever the aspect throws leaves onClick with its original type, even when it is a
            // checked exception.
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常而直接重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
