/*
 * A two-button choice dialog: the host sets content, listener and dismissAfterClick before showing
 * it, and each button reports true or false through ChoiceListener. With dismissAfterClick set, a
 * button click closes the dialog, and back or outside touches cannot cancel it. Without it, the
 * dialog stays open and counts clicks across both buttons. From the second click on, a hidden
 * close icon wired to DismissClickListener is shown.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.R;

/**
 * 通用二选一的dialog
 */
public class ChoiceDialogFragment extends DialogFragment {

    /**
     * Read in onCreate to set cancelability, so it must be set before the fragment is created.
     * Changing it later only affects what the buttons do.
     */
    public boolean dismissAfterClick;
    public String content;
    public ChoiceListener listener;
    /**
     * Counts clicks on both buttons combined and is never reset here. Every click from the second
     * one makes the close icon visible.
     */
    public int clickCount = 0;

    /**
     * Static accessor that DismissClickListener uses to read the flag from outside the instance.
     */
    public static boolean getDismissAfterClick(ChoiceDialogFragment dialog) {
        return dialog.dismissAfterClick;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDismissAfterClick(boolean dismissAfterClick) {
        this.dismissAfterClick = dismissAfterClick;
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //此处可设置dialog显示的位置
        Window window =  getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        //这里可设置宽高
        int width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth()*0.7);
        attributes.width = width;
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        //居中显示
        attributes.gravity = Gravity.CENTER;

        window.setAttributes(attributes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.Theme_MyDialog);
        // Cancelable is the inverse of dismissAfterClick, so a dialog that closes on a button
        // click can only be closed that way.
        setCancelable(!dismissAfterClick);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载对应的布局，并设置点击事件
        View inflate = inflater.inflate(R.layout.dialog_choice, container, false);

        ImageView closeView = inflate.findViewById(R.id.image_close);
        // The icon starts hidden each time the view is created and is only revealed by the click
        // counting in the button handlers.
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new DismissClickListener(this));

        TextView titleView = inflate.findViewById(R.id.text_dialog_title);
        // content is read once here, so it must be set before the view is created.
        titleView.setText(content);

        inflate.findViewById(R.id.text_view_positive).setOnClickListener(view -> onPositiveClick(closeView, view));
        inflate.findViewById(R.id.text_view_negative).setOnClickListener(view -> onNegativeClick(closeView, view));
        return inflate;
    }

    /**
     * The listener is told the choice before any dismiss. With no listener the click still
     * dismisses the dialog or counts toward showing the close icon.
     */
    private void onPositiveClick(ImageView closeView, View view) {
        if (listener != null) {
            listener.onChoice(true);
        }
        if (dismissAfterClick) {
            dismiss();
        } else {
            clickCount += 1;
            if (clickCount >= 2) {
                closeView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onNegativeClick(ImageView closeView, View view) {
        if (listener != null) {
            listener.onChoice(false);
        }
        if (dismissAfterClick) {
            dismiss();
        } else {
            clickCount += 1;
            if (clickCount >= 2) {
                closeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 点击确定与否的接口回调
     */
    public interface ChoiceListener {
        /**
         * 点击按钮回调
         * @param isPositive 是否点击的确定按钮
         */
        void onChoice(Boolean isPositive);
    }
}
