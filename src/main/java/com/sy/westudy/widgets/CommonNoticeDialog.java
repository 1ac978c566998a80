/*
 * Shows a one-action notice whose title and message are set before display and read once in
 * onCreate. Tapping the message text dismisses the dialog and reports through
 * NoticeConfirmListener by way of CommonNoticeClickListener.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy.westudy.R;

public class CommonNoticeDialog extends Dialog {
    public String title;
    public String message;
    public String confirmText;
    public NoticeConfirmListener confirmListener;

    public CommonNoticeDialog(@NonNull Context context) {
        this(context, R.style.common_confirm_dialog_style);
    }

    public CommonNoticeDialog(@NonNull Context context, int themeId) {
        super(context, themeId);
    }

    public void setConfirmListener(NoticeConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setTitleText(String title) {
        this.title = title;
    }
    // This dialog has no confirm button (tapping the message confirms), so the text is only kept.
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_notice);
        // Outside taps do not close it, so it closes either through the message tap or through
        // other paths such as the back key, which do not call the listener.
        setCanceledOnTouchOutside(false);
        TextView tvTitle = findViewById(R.id.tvNoticeTitle);
        tvTitle.setText(title);
        TextView tvContent = findViewById(R.id.tvNoticeContent);
        // A null message shows as empty text, but the view still takes clicks.
        tvContent.setText(message);
        tvContent.setOnClickListener(new CommonNoticeClickListener(this));
    }

    public interface NoticeConfirmListener {
        void onConfirm();
    }

}
