/*
 * Shows a centered notice that the 连麦 time has ended; it cannot be cancelled by the user. Its text
 * is chosen by isFree, it has an optional 30-second countdown label, and its two buttons report
 * back through TimeUpCallback. Callers set isFree, showCountdown and the callback before the view
 * is built, then call showDialog. showDialog marks the fragment as shown and adds it with a commit
 * that tolerates state loss. The window is sized to 80% of the screen width once the activity
 * exists.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media.R;

import java.lang.reflect.Field;

/**
 * 连麦时间结束弹窗
 */
public class InfoDialog extends DialogFragment {

    /**
     * Read by the button listeners through getCallback. It may stay null; then confirm only
     * dismisses and buy does nothing.
     */
    public TimeUpCallback callback;
    /**
     * Only read in onCreateView, so it must be set before the view is built.
     */
    public boolean isFree;
    public TextView timeView;
    /**
     * Reset to 30 each time the view is built, then decremented once per second by the posted
     * runnable.
     */
    public int countdownSeconds;
    /**
     * False by default and has no setter. It must be true before onCreateView for the countdown
     * label to show and run.
     */
    public boolean showCountdown = false;

    public static TimeUpCallback getCallback(InfoDialog dialog) {
        return dialog.callback;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setCallback(TimeUpCallback callback) {
        this.callback = callback;
    }

    public void showDialog(FragmentManager manager, String tag) {
        try {
            // Sets the same two flags that DialogFragment.show sets (not dismissed, shown by this
            // fragment), so the dismiss logic treats this fragment as shown. Reflection failures
            // are only printed, and the dialog is still added below.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Unlike commit, this does not throw if the activity has already saved its state. In that
        // case the add can be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display dm = getActivity().getWindowManager().getDefaultDisplay();
        // Width is 80% of the display width; for example, 1080 px gives 864. It is set here
        // because the dialog window exists only after the dialog is created.
        params.width = (int) (dm.getWidth() * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, com.sy.westudy.R.style.common_confirm_dialog_style);
        // Back presses and outside taps do not close it; only code such as the confirm button's
        // dismiss does.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.sy.westudy.R.layout.info_dialog, container, false);
        timeView = view.findViewById(R.id.time);
        TextView descView = view.findViewById(com.sy.westudy.R.id.tv_desc);
        // isFree picks between the free wording and the VIP wording.
        descView.setText(isFree ? "免费连麦时间结束" : "VIP可用连麦时间结束");
        view.findViewById(com.sy.westudy.R.id.tv_ok).setOnClickListener(new TimeUpConfirmClickListener(this));
        view.findViewById(com.sy.westudy.R.id.tv_buy).setOnClickListener(new TimeUpBuyClickListener(this));
        if (showCountdown) {
            timeView.setVisibility(View.VISIBLE);
            countdownSeconds = 30;
            Handler handler = new Handler(Looper.getMainLooper());
            // Runs on the main thread. Each run shows the seconds left, decrements the count and
            // reposts itself one second later. Starting from 30, it shows 30s at once and 29s
            // after one second. At 30 seconds it switches to the closing text and stops reposting.
            // It changes only the label and never closes the dialog.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (countdownSeconds > 0) {
                        timeView.setText(countdownSeconds + "s 后关闭");
                        countdownSeconds--;
                        handler.postDelayed(this, 1000);
                    } else {
                        timeView.setText("正在关闭...");
                    }
                }
            });
        }
        return view;
    }

    /**
     * okClick fires after the confirm button has dismissed the dialog. buyClick fires while the
     * dialog is still open.
     */
    public interface TimeUpCallback {
        void okClick();

        void buyClick();
    }
}
