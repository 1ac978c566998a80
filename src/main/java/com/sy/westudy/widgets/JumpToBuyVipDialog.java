/*
 * Shows a centered dialog with a cancel action and a buy action, whose title, message and optional
 * cancel-view text come from the setters. The setters must be called before the view is created,
 * because onCreateView copies the fields into the views only once. The cancel and buy views go to
 * JumpToBuyVipDialogCancelListener and JumpToBuyVipDialogBuyListener, which report back through
 * the optional BuyVipListener read via getListener.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.R;

public class JumpToBuyVipDialog extends DialogFragment {
    public String title;
    public String message;
    public String confirmText;
    public BuyVipListener listener;

    public JumpToBuyVipDialog() {
    }

    public static BuyVipListener getListener(JumpToBuyVipDialog dialog) {
        return dialog.listener;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setListener(BuyVipListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 80 percent of the display, truncated: 1080 pixels give 864; the height
        // wraps the content.
        params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Base_Dialog);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_jump_to_buy_vip, container, false);
        TextView titleView = view.findViewById(R.id.title);
        // A null title or message leaves the view empty.
        titleView.setText(title);
        TextView messageView = view.findViewById(R.id.message);
        messageView.setText(message);
        TextView cancelView = view.findViewById(R.id.cancel);
        // confirmText, when non-empty, replaces the cancel view's text; null or empty keeps the
        // layout's text.
        if (!TextUtils.isEmpty(confirmText)) {
            cancelView.setText(confirmText);
        }
        cancelView.setOnClickListener(new JumpToBuyVipDialogCancelListener(this));
        View buyView = view.findViewById(R.id.buy_now);
        buyView.setOnClickListener(new JumpToBuyVipDialogBuyListener(this));
        return view;
    }

    /**
     * Callbacks fire before the dialog closes; onBuy also fires before MyVipCenterKtActivity is
     * opened.
     */
    public interface BuyVipListener {
        void onCancel();

        void onBuy();
    }
}
