/*
 * Builds a dialog with a title, a message, and confirm and cancel buttons from fields that callers
 * set before showing it. onCreate reads these fields once, so changes made after the dialog is
 * first created do not reach the views. Clicks go through CommonConfirmClickListener and
 * CommonCancelClickListener, which dismiss the dialog and then call the matching listener.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy.westudy.R;

public class CommonConfirmDialog extends Dialog  {
    /**
     * When false, onCreate greys the confirm text and turns the cancel text black; the confirm
     * click handler is attached either way.
     */
    public boolean confirmEnabled = true;
    public String title;
    public CharSequence message;
    public String confirmText;
    public String cancelText;
    /**
     * Chooses the alternate layout in onCreate; both layouts must provide the view ids looked up
     * there.
     */
    public Boolean useAltLayout = Boolean.FALSE;
    /**
     * Applied to the message only, and only when a message is shown.
     */
    public int gravity = Gravity.CENTER;
    public ConfirmListener confirmListener;
    public CancelListener cancelListener;

    public CommonConfirmDialog(@NonNull Context context) {
        this(context, R.style.common_confirm_dialog_style);
    }

    public CommonConfirmDialog(@NonNull Context context, boolean confirmEnabled) {
        this(context, R.style.common_confirm_dialog_style);
        this.confirmEnabled = confirmEnabled;
    }

    public CommonConfirmDialog(@NonNull Context context, int themeId) {
        super(context, themeId);
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }
    public void setMessage(CharSequence message) {
        this.message = message;
    }
    public void setGravity(int gravity){
        this.gravity=gravity;
    }
    public void setTitleText(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useAltLayout) {
            setContentView(R.layout.dialog_common_confirm_alt);
        } else {
            setContentView(R.layout.dialog_common_confirm);
        }
        setCanceledOnTouchOutside(false);
        TextView tvTitle = findViewById(androidx.media.R.id.title);
        tvTitle.setText(title);
        TextView tvContent = findViewById(R.id.tvContent);
        // TextUtils.isEmpty treats null and "" alike, so an unset message hides the content view
        // and the gravity setting then has no effect.
        if (TextUtils.isEmpty(message)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(message);
            tvContent.setGravity(gravity);
        }
        TextView tvConfirm = findViewById(R.id.tvConfirm);
        // Confirm and cancel keep the layout's own text unless a non-empty replacement was set;
        // cancelText has no setter, so callers assign the field directly.
        if (!TextUtils.isEmpty(confirmText))
        {
            tvConfirm.setText(confirmText);
        }
        tvConfirm.setOnClickListener(new CommonConfirmClickListener(this));
        TextView tvCancel = findViewById(R.id.tvCancel);
        if (!TextUtils.isEmpty(cancelText))
        {
            tvCancel.setText(cancelText);
        }
        tvCancel.setOnClickListener(new CommonCancelClickListener(this));
        if (!confirmEnabled) {
            tvCancel.setTextColor(Color.BLACK);
            tvConfirm.setTextColor(Color.parseColor("#9E9E9E"));
        }
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    public interface CancelListener {
        void onCancel();
    }
}
