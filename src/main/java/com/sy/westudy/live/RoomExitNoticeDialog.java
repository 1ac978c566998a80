/*
 * Shows a one-time bottom dialog for the latest pending room-exit notice on a live Activity.
 * show() first checks a process-wide failure flag and returns early if a dialog it built is still
 * showing on the same Activity. It then reads the notice through RoomExitReporter.peek() and
 * builds a DialogX BottomDialog from a custom layout. The three static fields showing,
 * showingActivity and showingDialog describe the current dialog, and they are cleared on dismiss,
 * on confirm and on any error. Any exception sets failedThisProcess, so every later call returns
 * at once until the process restarts.
 */
package com.sy.westudy.live;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.sy.westudy.R;

import java.lang.ref.WeakReference;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.kongzue.dialogx.dialogs.BottomDialog;

/**
 * 自习室离开通知对话框（纯提示）。
 *
 * 点击确认按钮后直接 markRead。
 *
 * 稳定性特征：
 *  - volatile 标记 + WeakReference 绑定 Activity。
 *  - 出现异常时设 failedThisProcess = true，整个进程不再弹。
 */
public final class RoomExitNoticeDialog {

    private RoomExitNoticeDialog() {}

    private static final String TAG = "RoomExitNotice";

    private static volatile boolean showing = false;
    private static volatile boolean failedThisProcess = false;
    /**
     * The Activity and dialog are held weakly so these static fields do not keep a finished
     * Activity from being collected.
     */
    @Nullable private static WeakReference<Activity> showingActivity;
    @Nullable private static WeakReference<BottomDialog> showingDialog;

    /**
     * Used only to reach the instance method resolveBackgroundColor from static code.
     */
    @NotNull
    public static final RoomExitNoticeDialog INSTANCE = new RoomExitNoticeDialog();

    /** 尝试为 context 弹窗（若已在显示或已失败，静默返回） */
    @JvmStatic
    public static void show(@NotNull Context context) {
        if (failedThisProcess) return;

        if (!(context instanceof Activity)) return;
        Activity act = (Activity) context;
        if (act.isFinishing() || act.isDestroyed()) return;

        Activity existingAct = showingActivity != null ? showingActivity.get() : null;
        // The early return needs all of these: the same Activity instance, still alive, and a
        // recorded dialog that still reports isShow. Otherwise the recorded state is stale and
        // gets dropped.
        if (showing && existingAct == context && existingAct != null
                && !existingAct.isFinishing() && !existingAct.isDestroyed()) {
            WeakReference<BottomDialog> dref = showingDialog;
            BottomDialog dlg = dref != null ? dref.get() : null;
            if (dlg != null && dlg.isShow()) return;
            showing = false;
            showingActivity = null;
            showingDialog = null;
        }

        showing = false;
        showingActivity = null;
        showingDialog = null;

        // A null result means nothing is pending: the record is expired, already read, or the
        // prefs could not be read.
        final RoomExitNotice notice = RoomExitReporter.peek();
        if (notice == null) return;

        try {
            final BottomDialog dialog = BottomDialog.build();
            // Not cancelable, so closing goes through the confirm buttons, which mark the notice
            // read.
            dialog.setCancelable(false);
            dialog.setAllowInterceptTouch(false);

            dialog.setDialogLifecycleCallback(new DialogLifecycleCallback<BottomDialog>() {
                @Override
                public void onDismiss(@Nullable BottomDialog d) {
                    // Clears the state on every dismissal path, so a later show() is not blocked
                    // by a dialog that is gone.
                    showing = false;
                    showingActivity = null;
                    showingDialog = null;
                }
            });

            Integer bgColor = INSTANCE.resolveBackgroundColor(context);
            // When the theme does not resolve colorSurface, the dialog keeps its default
            // background.
            if (bgColor != null) dialog.setBackgroundColor(bgColor);

            dialog.setCustomView(new OnBindView<BottomDialog>(R.layout.dialog_room_exit_notice) {

                // Clears the state before dismissing, and any failure in dismiss is ignored.
                private void releaseNotice(BottomDialog d) {
                    showing = false;
                    showingActivity = null;
                    showingDialog = null;
                    try { d.dismiss(); } catch (Throwable ignored) {}
                }

                private void confirm(BottomDialog d) {
                    // The notice is marked read before the dismiss, so it will not reappear even
                    // if dismiss throws.
                    RoomExitReporter.markRead();
                    releaseNotice(d);
                }

                @Override
                public void onBind(@NotNull BottomDialog dialog, @NotNull View v) {
                    try {
                        bindText(v, R.id.tv_detail, notice.getDetail());

                        // Either button id is enough, and when both exist both get the same
                        // confirm handler.
                        boolean clickOk = false;
                        View okCustom = v.findViewById(R.id.btn_ok);
                        if (okCustom != null) {
                            okCustom.setOnClickListener(view -> confirm(dialog));
                            clickOk = true;
                        }

                        View okSys = v.findViewById(R.id.btn_ok_sys);
                        if (okSys instanceof TextView) {
                            ((TextView) okSys).setOnClickListener(view -> confirm(dialog));
                            clickOk = true;
                        }

                        // With no button the user could not close a non-cancelable dialog. The
                        // notice is consumed instead, and further dialogs are disabled.
                        if (!clickOk) {
                            // 布局异常没有按钮——直接标记已读防卡死
                            RoomExitReporter.markRead();
                            failedThisProcess = true;
                            releaseNotice(dialog);
                        }
                    } catch (Throwable inner) {
                        // In this path the notice is not marked read, so peek() and hasPending()
                        // still report it.
                        Log.e(TAG, "onBind error", inner);
                        failedThisProcess = true;
                        showing = false;
                        showingActivity = null;
                        showingDialog = null;
                        try { dialog.dismiss(); } catch (Throwable ignored) {}
                    }
                }

                // A missing view or one that is not a TextView is skipped without error.
                private void bindText(View v, int id, String content) {
                    View tv = v.findViewById(id);
                    if (tv instanceof TextView) ((TextView) tv).setText(content);
                }
            });

            // The state is recorded before show(), so it already exists when the dismiss callback
            // or a later show() call reads it.
            showing = true;
            showingActivity = new WeakReference<Activity>((Activity) context);
            showingDialog = new WeakReference<BottomDialog>(dialog);
            dialog.show((Activity) context);
        } catch (Throwable t) {
            // A failure while building or showing disables the dialog for the rest of the process,
            // and the notice stays unread.
            Log.e(TAG, "show error", t);
            failedThisProcess = true;
            showing = false;
            showingActivity = null;
            showingDialog = null;
        }
    }

    @Nullable
    private Integer resolveBackgroundColor(@NotNull Context context) {
        try {
            TypedValue tv = new TypedValue();
            // resolveRefs is true, so a reference attribute is followed to its final value. Null
            // is returned when the attribute is missing or an exception occurs.
            if (context.getTheme().resolveAttribute(R.attr.colorSurface, tv, true)) {
                return tv.data;
            }
        } catch (Throwable ignored) {}
        return null;
    }
}
