/*
 * Title-less confirmation dialog pinned to the bottom of the screen, with a confirm button and a
 * cancel button. Confirm calls the registered ConfirmCallback and then closes the dialog; cancel
 * only closes it. Call setCallback before the confirm button can be pressed, because the click
 * handler calls callback directly.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.R;

import com.sy.westudy.widgets.OnViewClickListener;

public class ConfirmDialogFragment2 extends DialogFragment {
    public ConfirmCallback callback;

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置窗口大小为屏幕宽度，底部贴着屏幕
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Width is the display width in pixels, e.g. 1080 on a 1080-pixel-wide screen. getDialog()
        // returns a dialog at this point, so its window can be resized here.
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only affects dialogs not yet created, so the dialog2 style must be set here,
        // before onCreateDialog runs.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog2);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_confirm2, container, false);
        rootView.findViewById(R.id.confirm_btn).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                callback.onConfirm();
                dismiss();
            }
        });
        rootView.findViewById(R.id.cancel_btn2).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }

    /**
     * Single-method callback fired by the confirm button before the dialog dismisses.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }
}
