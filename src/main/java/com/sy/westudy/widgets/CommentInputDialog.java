/*
 * Builds a full-width bottom input bar: hint and listener are set before showing, onCreateView
 * wires the send button, and onStart stretches the window to the bottom edge once the dialog
 * exists.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.R;

/**
 * Bottom input bar for a diary comment or reply: the hint names who is answered ("回复 …"); send hands
 * the typed text to the OnSendListener, which posts it and dismisses the dialog once the server
 * accepts it. Empty text is not sent.
 */
public class CommentInputDialog extends DialogFragment {
    /**
     * Held in fields only, so a recreated fragment loses both; with no listener, send does
     * nothing.
     */
    private String hint;
    private OnSendListener onSendListener;

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built, so it is applied in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bottom_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment_input, container, false);
        EditText input = view.findViewById(R.id.et_comment_input);
        // A null hint keeps the hint the layout defines.
        if (hint != null) {
            input.setHint(hint);
        }
        view.findViewById(R.id.tv_comment_send).setOnClickListener(v -> {
            String content = input.getText().toString();
            // Trimmed only for the check: "   " is rejected, but " hi " is sent with its spaces.
            if (TextUtils.isEmpty(content.trim()) || onSendListener == null) {
                return;
            }
            // The field is not cleared and the dialog stays open here, so a second tap sends the
            // same text again.
            onSendListener.onSend(content);
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, so the window may be
        // absent and nothing is changed.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // onStart runs after the dialog's window exists, so its attributes can be changed
            // here.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Pins the bar to the bottom of the screen across the full width.
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    public interface OnSendListener {
        void onSend(String content);
    }
}
