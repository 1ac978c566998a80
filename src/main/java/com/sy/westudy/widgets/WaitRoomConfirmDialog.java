/*
 * Shows a bottom-anchored, non-cancelable waiting dialog with a pulsing view and a 30-second
 * countdown that updates a text and a progress bar each second. The dialog ends through the cancel
 * view's listener or when the countdown finishes while the dialog is visible; both paths call
 * cancelListener. onDestroy stops the timer, so no countdown callbacks arrive after the fragment
 * is destroyed.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.R;

public class WaitRoomConfirmDialog extends DialogFragment {
    public static String TAG = WaitRoomConfirmDialog.class.getSimpleName();
    public TextView timeText;
    public ProgressBar progressBar;
    public CountDownTimer countDownTimer;


    /**
     * Called from both the cancel click and the countdown's finish, so it should be set before the
     * dialog is shown.
     */
    public WaitRoomCancelCallback cancelListener;


    public void setCancelListener(WaitRoomCancelCallback cancelListener) {
        this.cancelListener = cancelListener;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        setStyle(STYLE_NO_TITLE, R.style.AppDialog_Fullscreen_Light);
        // Back presses and outside touches do not close the dialog; the cancel view and the
        // countdown do.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View dialog = inflater.inflate(R.layout.diaolg_waiting_room, container, false);
        View pulsing = dialog.findViewById(R.id.pulsing);
        if (pulsing != null) {
            // Grows to 1.28 times its size around its own centre while fading from 0.9 to 0 alpha,
            // with each 1.5-second cycle repeating forever. The null check lets layouts without a
            // pulsing view still inflate.
            ScaleAnimation animation = new ScaleAnimation(1f, 1.28f, 1f, 1.28f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.9f, 0.0f);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(animation);
            set.addAnimation(alphaAnimation);
            set.setDuration(1500);
            set.setRepeatCount(Animation.INFINITE);
            pulsing.startAnimation(set);
        }

        timeText = dialog.findViewById(R.id.waiting_dialog_time);
        progressBar = dialog.findViewById(R.id.common_waiting_progress);
        // Runs 30000 ms in total with a tick every 1000 ms. start() returns the same timer, so the
        // field holds the running instance that onFinish and onDestroy cancel.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remainder. For example, 12400 ms shows 12 seconds
                // and sets the progress to 12.
                long surplus = millisUntilFinished / 1000;
                timeText.setText("约 " + surplus + " 秒后自动取消申请");
                if (progressBar != null) {
                    progressBar.setProgress((int) surplus);
                }
            }

            @Override
            public void onFinish() {
                try {
                    // Only a visible dialog is dismissed and has its timer nulled. For a hidden
                    // dialog the field stays set, so the next check skips onCancel.
                    if (isVisible()) {
                        dismiss();
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (countDownTimer == null) {
                        cancelListener.onCancel();
                    }
                } catch (Exception e) {
                    // Catches failures from dismiss or from an unset cancelListener and logs them,
                    // so the timer callback does not crash.
                    Log.w(TAG, e);
                }
            }
        }.start();
        dialog.findViewById(R.id.cancel)
                .setOnClickListener(new WaitRoomConfirmClickListener(this));
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer run against a destroyed fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface WaitRoomCancelCallback {
        void onCancel();
    }

}
