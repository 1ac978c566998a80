/*
 * Shows a centred confirmation dialog whose close icon and cancelability depend on the forced
 * flag, and whose confirm button calls the optional callback and then dismisses. Callers set
 * forced and the callback, then show the fragment: onCreate fixes cancelability, onCreateView
 * builds the buttons, and onActivityCreated sizes the window.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.R;

/**
 * 通用确认弹框（居中显示）
 * forced=true 时隐藏关闭按钮且不可取消，只能点确定
 */
public class ConfirmDialog extends DialogFragment {

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Read only in onCreate and onCreateView, so changing it after the dialog is shown updates
     * neither cancelability nor the close icon's visibility.
     */
    public boolean forced = false;

    public ConfirmListener callback;

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setCallback(ConfirmListener callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 70% of the display width, truncated to int; a 1080-pixel-wide display gives 756
        // pixels, while the height wraps the content.
        layoutParams.width = (int) (0.7 * getActivity().getWindowManager().getDefaultDisplay().getWidth());
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelability is fixed here from forced, so setForced must run before the fragment is
        // created for a forced dialog to ignore back presses and outside taps.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogBottomGray);
        // 强制确认时禁止点击外部取消
        setCancelable(!forced);
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_confirm_dialog, container, false);



        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setVisibility(forced ? View.GONE : View.VISIBLE);

        ivClose.setOnClickListener(v -> onCloseIconClick(v));
        view.findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);

        return view;
    }

    // ── 事件处理 ──────────────────────────────────────────────────────────────

    private void onCloseIconClick(View v) {
        if (forced) return;
        dismiss();
    }

    private void onConfirmClick(View v) {
        // A null callback still dismisses; when set, the callback runs before dismiss.
        if (callback != null) callback.onConfirm();
        dismiss();
    }
}
