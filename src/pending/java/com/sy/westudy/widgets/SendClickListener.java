package com.sy.westudy.widgets;

import android.view.View;
import android.widget.TextView;

import aop.ClickAspect;

/**
 * Send button handler. sendButton is the send TextView, not the input field.
 */
public class SendClickListener implements View.OnClickListener {
    public static gb.a_2.a_3 staticPart = null;
    public final TextView sendButton;
    public final LiveRoomChatDialog dialog;

    public SendClickListener(LiveRoomChatDialog dialog, TextView sendButton) {
        this.dialog = dialog;
        this.sendButton = sendButton;
    }

    /**
     * Without a chat listener the click does nothing. The text goes to sendChat untrimmed, and can
     * be empty.
     */
    public static final void handleClick(SendClickListener listener, View view, gb.a_2 joinPoint) {
        if (LiveRoomChatDialog.getChatListener(listener.dialog) != null) {
            LiveRoomChatDialog.getChatListener(listener.dialog).sendChat(LiveRoomChatDialog.getInputField(listener.dialog).getText().toString());
            listener.sendButton.setText("");
        }
    }

    static {
        createJoinPoint();
    }

    public static void createJoinPoint() {
        jb.b_2 factory = new jb.b_2("LiveRoomChatDialog.java", SendClickListener.class);
        // Join point metadata for onClick, built once when the class loads and shared by all
        // instances.
        staticPart = factory.e("method-execution", factory.d("1", "onClick", "com.sy.westudy.widgets.LiveRoomChatDialog$2", "android.view.View", "view", "", "void"), 100);
    }

    // 点击逻辑交由切面执行
    @Override
    public void onClick(View view) {
        try {
            gb.a_2 joinPoint = jb.b_2.b(staticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            // Whether handleClick runs at all is decided inside the aspect.
            aspect.aroundClick(new SendClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable, checked or not, reaches the caller of onClick unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常而直接重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
