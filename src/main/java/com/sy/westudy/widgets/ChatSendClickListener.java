/*
 * Handles a tap on the live-room chat dialog's send button by passing the click through an AspectJ
 * around-advice instead of running the send logic directly. A static join-point descriptor is
 * built once when the class loads. Each onClick wraps this listener, the view and a per-click join
 * point in a closure and hands it to AspectRuntime.aroundClick. handleClick holds the send step,
 * which reads the dialog's listener and input field through LiveRoomChatDialog's static getters.
 */
package com.sy.westudy.widgets;

import android.view.View;
import android.widget.TextView;

import org.aspectj.lang.JoinPoint;

import aspect.AspectRuntime;

import org.aspectj.runtime.reflect.Factory;

public class ChatSendClickListener implements View.OnClickListener {

    public final LiveRoomChatDialog dialog;
    public final TextView sendButton;

    public ChatSendClickListener(LiveRoomChatDialog dialog, TextView sendButton) {
        this.dialog = dialog;
        this.sendButton = sendButton;
    }

    /**
     * Set by the static initializer before any instance can receive a click, and read by every
     * onClick call.
     */
    public static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("LiveRoomChatDialog.java", ChatSendClickListener.class);
        // Describes the intercepted onClick by name, declaring type, parameter and return type, so
        // the advice can inspect it through the join point.
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1", "onClick", "com.sy.westudy.widgets.LiveRoomChatDialog$2", "android.view.View", "view", "", "void"
                ),
                100
        );
    }

    /**
     * Sends the current input text and then clears the field, so the next message starts empty. If
     * the dialog has no listener, nothing is sent and the text stays. Empty text is passed on as
     * is.
     */
    public static final void handleClick(ChatSendClickListener self, View v, JoinPoint jp) {
        if (LiveRoomChatDialog.getListener(self.dialog) != null) {
            LiveRoomChatDialog.getListener(self.dialog).sendChat(
                    LiveRoomChatDialog.getInputField(self.dialog).getText().toString()
            );
            LiveRoomChatDialog.getInputField(self.dialog).setText("");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // This listener is both the executing object and the target, and the clicked view is
            // the only argument.
            JoinPoint joinPoint1 = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime.aspectOf().aroundClick(
                    new ChatInputClickClosure(new Object[]{this, v, joinPoint1})
                            .linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable e) {
            // Any throwable from the advice leaves onClick as is, checked or not, without being
            // wrapped.
            throw rethrow(e);
        }
    }

    // 不声明受检异常地原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is what gets thrown. The
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
