/*
 * A bottom-anchored, full-width action sheet for a live room, offering report, share, theme
 * switch, reconnect, rotation, vlog, room history, room info, settings and a help page. Callers
 * set the public fields through the setters before the dialog is shown, because onCreateView reads
 * them once to decide which rows appear and what they say. Each row dismisses the dialog and then
 * reports the tap through the ShareDialogListener, if one is set. Report and share taps go through
 * separate listener objects, which reach the listener via the static getListener accessor.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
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
import com.sy.westudy.live.OpenVideoViewModel;
import com.sy.westudy.user.activity.PointsPromotionsH5PagActivity;

public class LiveReportShareDialog extends DialogFragment {

    /**
     * May stay null; every handler checks for null and then only dismisses.
     */
    public ShareDialogListener listener;

    /**
     * Read only when the view is built; it picks the theme row's label and is never flipped here.
     */
    public Boolean lightTheme = false;
    /**
     * When true, the rotation row and its divider are made visible; when false, their visibility
     * is left as the layout defines it.
     */
    public Boolean rotationVisible = false;
    /**
     * A positive count shows the new-vlog badge; zero or a negative count hides it.
     */
    public int vlogCount = 0;
    /**
     * Only ROOM_OWNER shows the room-info row; any other value, including null, hides it.
     */
    public OpenVideoViewModel.UserStatus userStatus;

    public LiveReportShareDialog() {
    }

    /**
     * Static accessor so that click listener classes outside this dialog can reach the listener
     * without touching the field directly.
     */
    public static ShareDialogListener getListener(LiveReportShareDialog dialog) {
        return dialog.listener;
    }

    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }
    public void setLightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }
    public void setVlogCount(int vlogCount) {
        this.vlogCount = vlogCount;
    }

    public void setRotationVisible(boolean rotationVisible) {
        this.rotationVisible = rotationVisible;
    }

    public void setUserStatus(OpenVideoViewModel.UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Runs after the dialog exists, so getDialog() has a window whose attributes can be changed
     * here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height with bottom gravity make the dialog sit as a sheet along
        // the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the no-title style and the Dialog theme are in place before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_live_report_share_dialog, container, false);
        TextView tv_rotation = view.findViewById(R.id.tv_rotation_action);
        View view_split = view.findViewById(R.id.view_split);
        TextView tv_change_theme = view.findViewById(R.id.tv_change_theme);
        TextView tv_reconnect_video = view.findViewById(R.id.tv_reconnect_video);
        TextView tv_change_room_info = view.findViewById(R.id.tv_change_room_info);
        View view_split_change_room_info = view.findViewById(R.id.view_split_change_room_info);

        // The room-info row and its divider are shown or hidden together, so the divider never
        // stands alone.
        if (userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
            tv_change_room_info.setVisibility(View.VISIBLE);
            view_split_change_room_info.setVisibility(View.VISIBLE);
        } else {
            tv_change_room_info.setVisibility(View.GONE);
            view_split_change_room_info.setVisibility(View.GONE);
        }

        //点击举报
        view.findViewById(R.id.tv_report).setOnClickListener(new ReportClickListener(this));
        //点击分享
        view.findViewById(R.id.tv_share).setOnClickListener(new ShareClickListener(this));
        //修改直播间信息
        tv_change_room_info.setOnClickListener(this::handleChangeRoomInfoClick);
        //设置
        view.findViewById(R.id.tv_setting).setOnClickListener(this::handleSettingClick);
        //点击取消
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        //点击关闭
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onCloseClick);
        //点击切换暗亮模式
        tv_change_theme.setText(lightTheme ? "切换亮色显示模式" : "切换暗色显示模式");
        // The tap only asks the listener to switch; the new mode reaches this dialog only if a
        // caller sets lightTheme again before the next show.
        tv_change_theme.setOnClickListener(this::handleThemeSwitchClick);
        //点击重连
        tv_reconnect_video.setOnClickListener(this::handleReconnectClick);
        //点击旋转
        if (rotationVisible) {
            // The click handler is attached only when the row is made visible.
            tv_rotation.setVisibility(View.VISIBLE);
            view_split.setVisibility(View.VISIBLE);
            tv_rotation.setOnClickListener(this::handleRotationClick);
        }
        //点击vlog
        TextView tv_vlog = view.findViewById(R.id.tv_vlog);
        TextView tv_vlog_update = view.findViewById(R.id.tv_vlog_update);
        // For example, vlogCount 3 shows the badge text "3个新Vlog".
        if (vlogCount > 0) {
            tv_vlog_update.setVisibility(View.VISIBLE);
            tv_vlog_update.setText(vlogCount + "个新Vlog");
        } else {
            tv_vlog_update.setVisibility(View.GONE);
        }
        tv_vlog.setOnClickListener(this::handleVlogClick);
        //点击主播历史房间
        view.findViewById(R.id.tv_history).setOnClickListener(this::handleHistoryClick);
        //打开积分活动页
        view.findViewById(R.id.tv_help).setOnClickListener(this::handleRuleClick);
        return view;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Opens the help page through getContext() after dismissing; no listener is involved.
     */
    private void handleRuleClick(View view) {
        dismiss();
        PointsPromotionsH5PagActivity.startHelp(getContext());
    }

    private void handleHistoryClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onPublisherRoomHistoryClick();
        }
    }

    private void handleVlogClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onVlogClick();
        }
    }

    private void handleRotationClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onSetVideoRotationDegree();
        }
    }

    private void handleReconnectClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onReconnectVideo();
        }
    }

    private void handleThemeSwitchClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onThemeSwitchDayNight();
        }
    }

    private void handleSettingClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onSettingClick();
        }
    }

    private void handleChangeRoomInfoClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onChangeRoomInfo();
        }
    }

    /**
     * One callback per row; the dialog never passes arguments, so receivers must already hold any
     * state they need.
     */
    public interface ShareDialogListener{
        void onReportClick();
        void onShareClick();
        void onThemeSwitchDayNight();
        void onSetVideoRotationDegree();
        void onReconnectVideo();
        void onVlogClick();
        void onPublisherRoomHistoryClick();
        void onChangeRoomInfo();
        void onSettingClick();
    }

}
