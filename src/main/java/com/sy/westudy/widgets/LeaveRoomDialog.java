/*
 * Shows a bottom sheet for leaving a study room, built from three values passed through
 * newInstance. When audio and video are not initialized it shows only cancel and an exit button
 * that calls onExit. Otherwise buildOptions fills the options list by role, renderOptions inflates
 * one row per option into optionContainer, and updateSelection paints the selected row and the
 * confirm button; tapping a row changes selectedIndex and repaints. Confirming dismisses the
 * dialog, then runs the selected option's action, which reports to the listener.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 离开自习室弹框：
 * - 按 isVideoInitialized 和 userRole 动态切换弹框内容
 * - 选项区块动态生成，选中态切换背景
 */
public class LeaveRoomDialog extends DialogFragment {

    /**
     * Host and non-host choices share these two methods: onXiamai is reached from become-audience
     * and close-room, and onExit from leave-only, leave-desk and the uninitialized exit button.
     */
    public interface LeaveCallback {
        /** 下麦成为观众；房主选择关闭房间时也回调此方法 */
        void onXiamai();
        /** 离开自习室 */
        void onExit();
    }

    // ── 参数 ─────────────────────────────────────────────

    public int     userRole;       // 0 表示房主
    /**
     * Decides in onCreateView between the plain two-button layout (false) and the role-based
     * option list (true).
     */
    public boolean videoInitialized; // 是否已初始化音视频
    /**
     * buildOptions uses this value minus one, floored at zero, as the count of other people on the
     * mic shown in the host texts.
     */
    public int     publisherCount; // 连麦（推流）人数

    // ── 视图引用 ─────────────────────────────────────────

    public TextView titleView;
    /**
     * The view fields are assigned only in onCreateView, so buildOptions and updateSelection must
     * not run before the view exists.
     */
    public TextView subtitleView;
    public LinearLayout optionContainer;
    public TextView cancelButton;
    public TextView confirmButton;

    // ── 动态选项状态 ─────────────────────────────────────

    /** 单个动态选项 */
    public static class LeaveOption {
        public String title;
        public String description;
        /**
         * For the host, a danger option also turns the confirm button red and changes its text;
         * non-host options are never marked danger.
         */
        public boolean danger; // 危险操作（红色文字效果）
        /**
         * Run only from the confirm button and only when a listener is set; each action also
         * checks the listener itself.
         */
        public Runnable action;

        public LeaveOption(String title, String description, boolean danger, Runnable action) {
            this.title = title;
            this.description = description;
            this.danger = danger;
            this.action = action;
        }
    }

    /**
     * options and optionViews are index-aligned: renderOptions adds one view per option in order,
     * and selectedIndex indexes both.
     */
    public List<LeaveOption> options = new ArrayList<>();
    public List<View> optionViews = new ArrayList<>();
    /**
     * Reset to 0 by each buildOptions, so the first option is preselected on every build.
     */
    public int selectedIndex = 0;

    // ── 回调 ─────────────────────────────────────────────

    public LeaveCallback listener;

    // ══════════════════════════════════════════════════════
    // Factory
    // ══════════════════════════════════════════════════════

    public static LeaveRoomDialog newInstance(int userRole, boolean videoInitialized, int publisherCount) {
        // Values travel in the arguments bundle so they survive fragment recreation; the keys must
        // match those read back in onCreate, where the fields are set.
        LeaveRoomDialog dialog = new LeaveRoomDialog();
        Bundle args = new Bundle();
        args.putInt("userRole", userRole);
        args.putBoolean("isVideoInitialized", videoInitialized);
        args.putInt("publisherCount", publisherCount);
        dialog.setArguments(args);
        return dialog;
    }

    // ══════════════════════════════════════════════════════
    // 生命周期
    // ══════════════════════════════════════════════════════

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogBottomGray);

        // Without arguments the fields keep their initial values; a missing key falls back to 0,
        // which counts as host, or to uninitialized video.
        Bundle args = getArguments();
        if (args != null) {
            userRole = args.getInt("userRole", 0);
            videoInitialized = args.getBoolean("isVideoInitialized", false);
            publisherCount = args.getInt("publisherCount", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_leave_dialog, container, false);

        // ─── 视图引用 ───────────────────────────────────
        titleView = view.findViewById(androidx.media.R.id.title);
        subtitleView = view.findViewById(R.id.tv_leave_subtitle);
        optionContainer = view.findViewById(R.id.llOptionContainer);
        cancelButton = view.findViewById(R.id.tv_leave_cancel);
        confirmButton = view.findViewById(R.id.tv_leave_confirm);

        // ─── 关闭按钮 ───────────────────────────────────
        view.findViewById(R.id.iv_leave_close).setOnClickListener(v -> onCloseClick(v));

        // ─── 音视频未初始化：隐藏选项，只留两个按钮 ───────────
        if (!videoInitialized) {
            // In this branch buildOptions never runs, so options stays empty and confirm goes
            // straight to onExitConfirmClick instead of an option action.
            titleView.setText("退出课桌");
            subtitleView.setVisibility(View.GONE);
            optionContainer.setVisibility(View.GONE);
            cancelButton.setText("取消");
            cancelButton.setOnClickListener(v -> onCancelClick(v));
            confirmButton.setText("确定退出");
            confirmButton.setOnClickListener(v -> onExitConfirmClick(v));
            return view;
        }

        // ─── 已初始化：动态构建选项 ────────────────────────
        buildOptions();
        // Order matters: buildOptions fills options and sets the texts, renderOptions needs
        // options to create the rows, and updateSelection needs both lists to paint the selection.
        renderOptions(inflater);
        updateSelection();

        // ─── 底部按钮 ───────────────────────────────────
        cancelButton.setOnClickListener(v -> onKeepClick(v));
        confirmButton.setOnClickListener(v -> onConfirmClick(v));

        return view;
    }

    // ══════════════════════════════════════════════════════
    // 公开方法
    // ══════════════════════════════════════════════════════

    public void setListener(LeaveCallback listener) {
        this.listener = listener;
    }

    // ══════════════════════════════════════════════════════
    // 内部方法
    // ══════════════════════════════════════════════════════

    /**
     * 根据 userRole 构建选项列表
     */
    public final void buildOptions() {
        // Cleared first so a repeated call replaces the list instead of appending two more
        // options.
        options.clear();
        // For example, publisherCount 3 gives 2, so both host texts switch to the co-host versions
        // and the close text reads 2; publisherCount 0 or 1 gives 0 and the solo texts.
        int otherHostCount = Math.max(0, publisherCount - 1);
        if (userRole == 0) {
            titleView.setText("离开自习室");
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText("你是房主，请选择离开方式");

            // 选项1：仅离开·房间继续（默认选中）
            String keepDesc = otherHostCount > 0
                    ? "你退出自习室，房间保留。房主将自动移交给当前连麦中的一位，立即生效。"
                    : "你离开后自习室结束（房间内没有其他连麦成员，观众也会离开）。";
            options.add(new LeaveOption(
                    "仅离开 · 房间继续",
                    keepDesc,
                    false,
                    () -> notifyExit()
            ));

            // 选项2：关闭房间·结束自习
            String closeDesc = otherHostCount > 0
                    ? "房间内所有人（含 " + otherHostCount + " 位连麦中的伙伴）会立即被请出，自习室解散，不可撤销。"
                    : "房间内所有成员会立即被请出，自习室解散，不可撤销。";
            options.add(new LeaveOption(
                    "关闭房间 · 结束自习",
                    closeDesc,
                    true,
                    () -> notifyDisbandRoom()
            ));

            selectedIndex = 0;
        } else {
            // 非房主用户：退出自习室
            titleView.setText("退出自习室");
            subtitleView.setVisibility(View.GONE);

            // 选项1：成为观众
            options.add(new LeaveOption(
                    "成为观众",
                    "你下麦，以观众身份留在自习室。",
                    false,
                    () -> notifyDisbandSession()
            ));

            // 选项2：退出课桌
            options.add(new LeaveOption(
                    "退出课桌",
                    "你离开自习室，回到首页。",
                    false,
                    () -> notifyExitLesson()
            ));
            selectedIndex = 0;
        }
    }

    /**
     * 渲染选项控件
     */
    public final void renderOptions(LayoutInflater inflater) {
        // Both lists are emptied together so view indexes stay aligned with options after a
        // rebuild.
        optionContainer.removeAllViews();
        optionViews.clear();

        for (int i = 0; i < options.size(); i++) {
            // Copied to a final local because the click lambda captures it; each row reports its
            // own index.
            final int idx = i;
            LeaveOption option = options.get(i);
            View item = inflater.inflate(R.layout.layout_leave_option_item, optionContainer, false);

            TextView tvTitle = item.findViewById(R.id.tv_option_title);
            TextView tvDesc = item.findViewById(R.id.tv_option_description);
            tvTitle.setText(option.title);
            tvDesc.setText(option.description);

            // 危险操作用红色标题
            if (option.danger) {
                // Only danger rows get this opaque red; other rows keep the layout's title colour.
                tvTitle.setTextColor(0xFFD32F2F);
            }

            item.setOnClickListener(v -> onOptionSelected(idx, v));
            optionContainer.addView(item);
            optionViews.add(item);
        }
    }

    /**
     * 更新选项的选中态
     */
    public final void updateSelection() {
        for (int i = 0; i < optionViews.size(); i++) {
            // Each row and its radio circle get the selected or normal drawable, so exactly one
            // row looks selected while selectedIndex is in range.
            boolean isSelected = i == selectedIndex;
            // 更新背景描边
            optionViews.get(i).setBackgroundResource(
                    isSelected ? R.drawable.bg_leave_option_item_selected
                               : R.drawable.bg_leave_option_item_normal
            );
            // 更新圆圈状态
            View circle = optionViews.get(i).findViewById(R.id.v_radio);
            circle.setBackgroundResource(
                    isSelected ? R.drawable.bg_circle_blue_check
                               : R.drawable.bg_circle_gray_border
            );
        }

        // 更新确定按钮文字和背景
        if (!options.isEmpty()) {
            // With two options, selectedIndex is 0 or 1, set by buildOptions or by a row tap.
            LeaveOption selected = options.get(selectedIndex);
            // Host: a danger option shows the close-room text on red, otherwise the leave text on
            // blue; a non-host always gets a plain blue confirm.
            if (userRole == 0) {
                confirmButton.setText(selected.danger ? "确认关闭房间" : "确认离开");
                confirmButton.setBackgroundResource(
                        selected.danger ? R.drawable.bg_red_corner : R.drawable.bg_blue_corner
                );
            } else {
                confirmButton.setText("确认");
                confirmButton.setBackgroundResource(R.drawable.bg_blue_corner);
            }
        }
    }

    // ══════════════════════════════════════════════════════
    // 事件处理
    // ══════════════════════════════════════════════════════

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onOptionSelected(int index, View v) {
        selectedIndex = index;
        updateSelection();
    }

    private void onConfirmClick(View v) {
        // Dismissed before anything else, so the dialog closes even without a listener or a valid
        // selection; the action then runs on the same click.
        dismiss();
        if (listener == null) return;
        if (selectedIndex >= options.size()) return;

        LeaveOption selected = options.get(selectedIndex);
        selected.action.run();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * 未初始化音视频：确定退出
     */
    private void onExitConfirmClick(View v) {
        // Used only when video is not initialized; reports a plain exit.
        dismiss();
        if (listener != null) {
            listener.onExit();
        }
    }

    /**
     * 有选项时：取消
     */
    private void onKeepClick(View v) {
        // Closes without calling the listener, the same as the close icon.
        dismiss();
    }

    /** 成为观众（下麦） */
    private void notifyDisbandSession() {
        if (listener != null) listener.onXiamai();
    }

    /** 退出课桌 */
    private void notifyExitLesson() {
        if (listener != null) listener.onExit();
    }

    /** 仅离开（房间继续） */
    private void notifyExit() {
        if (listener != null) listener.onExit();
    }

    /** 关闭房间（结束自习） */
    private void notifyDisbandRoom() {
        // Reports through onXiamai, the same method notifyDisbandSession uses.
        if (listener != null) listener.onXiamai();
    }
}
