/*
 * Reports the soft keyboard showing and hiding by watching the activity's layout. The constructor
 * registers a global-layout listener on the first child of the content frame, and each layout pass
 * runs checkKeyboardVisibility. That method compares the visible window height with the last one
 * and, on a change, tells the listener whether more than a quarter of the screen is covered.
 * setKeyboardListener has to be called before the first height change, because the callback uses
 * the listener without a null check.
 */
package app.api2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘显示与隐藏情况检测工具类
 */
public class KeyboardVisibilityDetector {

    public KeyboardListener listener;//软键盘监听接口
    public View contentView;//activity的根视图
    public int lastVisibleHeight;//上次可见高度

    public KeyboardVisibilityDetector(Activity activity) {
        if (activity == null) {
            return;
        }
        //监听视图变化
        listenForLayoutChanges(activity);
    }

    /**
     * 监听视图变化
     */
    public final void listenForLayoutChanges(Activity activity) {
        // 获取activity的根视图
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The content frame's first child is the activity's own layout, and its window's visible
        // frame shrinks when the keyboard covers part of it.
        contentView = content.getChildAt(0);
        //注册视图树监听
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        checkKeyboardVisibility();
                    }
                });
    }

    /**
     * 检查键盘是否在显示，回调相应的状态
     */
    public final void checkKeyboardVisibility() {
        //当前可见区域的大小
        int visibleHeight = getVisibleFrameHeight();
        //前后两次不一致，说明键盘显示状态变化了
        if (visibleHeight != lastVisibleHeight) {
            //屏幕总高度
            int screenHeight = contentView.getRootView().getHeight();
            // For example, a 2000 px screen with 1200 px visible leaves 800 px covered. That is
            // more than 500, so the keyboard counts as shown, while small gaps such as a status
            // bar stay under the quarter.
            if (screenHeight - visibleHeight > screenHeight / 4) {
                //键盘变显示状态
                listener.onKeyboardVisibilityChanged(true);
            } else {
                //键盘变隐藏状态
                listener.onKeyboardVisibilityChanged(false);
            }
        }
        // lastVisibleHeight starts at 0, so the first layout pass always reports a state.
        lastVisibleHeight = visibleHeight;
    }

    /**
     * 获取当前可见区域的大小
     */
    public final int getVisibleFrameHeight() {
        Rect area = new Rect();
        contentView.getWindowVisibleDisplayFrame(area);
        // Height of the visible part of the window, which excludes the area the keyboard covers.
        return area.bottom - area.top;
    }

    /**
     * 设置软键盘监听器
     */
    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * 回调接口，描述软键盘显示与隐藏情况
     */
    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

}
