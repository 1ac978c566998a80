/*
 * A full-width chat input sheet for a live room, anchored to the bottom of the screen.
 * onCreateView fills the field with initialText, puts the cursor at the end and raises the soft
 * keyboard. It shows the send button only while there is text and hands the field to
 * ChatListener.initialize. The send button's listener reads inputField and listener through the
 * static getters to send the text and clear it. When the dialog is cancelled, the unsent text goes
 * to ChatListener.cancel. The listener and initialText must be set before the view is created to
 * take part in this setup.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.R;

/**
 * 直播间聊天输入框弹窗
 */
public class LiveRoomChatDialog extends DialogFragment {

    /**
     * Null until onCreateView runs; onCancel checks for that.
     */
    public EditText inputField;
    /**
     * Copied into the field each time the view is created. Changing it later does not reach a view
     * that already exists.
     */
    public String initialText;
    /**
     * Optional. Every use here and in the send listener checks it for null first.
     */
    public ChatListener listener;

    /**
     * Static accessors used by the send button's listener.
     */
    public static EditText getInputField(LiveRoomChatDialog dialog) {
        return dialog.inputField;
    }

    public static ChatListener getListener(LiveRoomChatDialog dialog) {
        return dialog.listener;
    }

    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display dm = getActivity().getWindowManager().getDefaultDisplay();
        // Full display width, pinned to the bottom edge, and only as tall as its content.
        params.width = dm.getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * 弹窗被取消（如点击外部）时，把当前输入内容回调出去
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // If the view was never created there is no text to report, so neither the callback nor
        // the log runs.
        if (inputField != null) {
            String value = inputField.getText().toString();
            if (listener != null) {
                listener.cancel(value);
            }
            Log.d("CustomDialog", "点击外部关闭，输入内容为：" + value);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.common_confirm_dialog_style);
        // Cancelable, so a user cancel reaches onCancel with the typed text.
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not applied. The window size
        // is set later in onActivityCreated.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.live_room_chat_dialog, null, false);
        inputField = view.findViewById(R.id.et_input);
        final TextView sendButton = view.findViewById(R.id.tv_send);
        inputField.setText(initialText);
        // Puts the cursor after any preset text; for example, a 5-character initialText gives
        // position 5.
        inputField.setSelection(inputField.getText().length());
        // 视图就绪后请求焦点并弹出软键盘
        inputField.post(new Runnable() {
            @Override
            public void run() {
                inputField.setFocusable(true);
                inputField.setFocusableInTouchMode(true);
                inputField.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // This call runs before the field is focused or attached to the window. The posted
        // runnable above repeats it once both are true.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
        }
        // The send listener reads the text and the listener from this dialog at click time, not
        // now.
        sendButton.setOnClickListener(new ChatSendClickListener(this, sendButton));
        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        // Added after setText(initialText), so the preset text does not pass through this watcher.
        // The send button therefore starts with whatever visibility the inflated layout gives it.
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = inputField.getText().toString();
                // GONE rather than INVISIBLE, so the button takes up no space while the field is
                // empty.
                if (value.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Called last, with the field already filled, so the listener sees the preset text and the
        // finished watchers.
        if (listener != null) {
            listener.initialize(inputField);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // A transparent window background leaves only the layout's own drawing visible. It
                // is set in onStart, when the dialog already has a window.
                Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
                window.setBackgroundDrawable(drawable);
                // 设置背景变暗程度
                window.setDimAmount(0.4f);
            }
        }
    }

    /**
     * initialize runs on each view creation, cancel runs with the current text when the dialog is
     * cancelled, and sendChat runs when the send button is tapped.
     */
    public interface ChatListener {
        void initialize(EditText inputField);

        void cancel(String value);

        void sendChat(String value);
    }
}
