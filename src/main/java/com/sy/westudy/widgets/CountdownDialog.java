/*
 * Shows a full-width dialog pinned to the bottom of the screen with close, skip and confirm
 * buttons. Close and skip only dismiss it, while confirm dismisses it and then calls the
 * DialogXCallback given to setCallback. If no callback has been set, a confirm tap does nothing at
 * all and the dialog stays open. onDestroyView cancels and clears the countdown timer field when
 * it holds one.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.os.CountDownTimer;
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

public class CountdownDialog extends DialogFragment {

    private DialogXCallback callback;
    private CountDownTimer countDownTimer;

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onSkipClicked(View v) {
        dismiss();
    }

    private void onConfirmClicked(View v) {
        if (callback != null){
            // Dismissal is requested before onConfirm runs, so the callback runs while the dialog
            // is already closing.
            dismiss();
            callback.onConfirm();
        }
    }

    public void setCallback(DialogXCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window settings are applied here, once the dialog and its window exist, so the sheet
        // spans the width, wraps its content and sits at the bottom.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTransparentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_countdown,container,false);

        view.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
        view.findViewById(R.id.tv_left).setOnClickListener(this::onSkipClicked);
        view.findViewById(R.id.btn_login).setOnClickListener(this::onConfirmClicked);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null){
            countDownTimer.cancel();
            // Clearing the field after cancelling means a later destroy finds no timer to cancel.
            countDownTimer = null;
        }
    }

    public interface DialogXCallback {
        void onConfirm();
    }

}
