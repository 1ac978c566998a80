/*
 * Bottom sheet shown when leaving a live room, whose texts and second button depend on the user's
 * role and on whether video has been set up. newInstance stores both values in the fragment
 * arguments, and onCreate copies them into userRole and videoInitialized for onCreateView to read.
 * The exit button always dismisses and then calls onExit. The second button either just dismisses
 * or dismisses and calls onXiamai.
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

public class LiveRoomExitDialog extends DialogFragment {
    public int userRole;
    /**
     * Not kept in the arguments, so a recreated instance has no listener until setExitListener is
     * called again; while null, both buttons only dismiss.
     */
    public ExitListener exitListener;
    public boolean videoInitialized = false;
    private void onExitClick(View v) {
        // 退出课堂
        dismiss();
        // Dismiss is requested before the callback, so the listener runs while the sheet is
        // already closing.
        if (exitListener != null) {
            exitListener.onExit();
        }
    }

    private void onDismissClick(View v) {
        dismiss();
    }

    private void onXiamaiClick(View v) {
        dismiss();
        if (exitListener != null) {
            exitListener.onXiamai();
        }
    }

    public interface ExitListener {
        void onExit(); // 退出事件
        void onXiamai();
    }

    /**
     * Create instances through this method: onCreate reads both keys from the arguments and
     * overwrites the public fields with them, so values set directly on the fields are lost.
     */
    public static LiveRoomExitDialog newInstance(int role, boolean videoInitialized) {
        LiveRoomExitDialog dialog = new LiveRoomExitDialog();
        Bundle args = new Bundle();
        args.putInt("userRole", role);
        args.putBoolean("isVideoInitialized", videoInitialized);
        dialog.setArguments(args);
        return dialog;
    }

    public void setExitListener(ExitListener listener) {
        this.exitListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogStyle);
        // Assumes non-null arguments, which newInstance always provides.
        userRole = getArguments().getInt("userRole");
        videoInitialized = getArguments().getBoolean("isVideoInitialized");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_room_exit_dialog, container, false);
        view.findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));
        // The layout is shared with the points dialog, whose VIP button has no use here.
        view.findViewById(R.id.buttonClose).setVisibility(View.GONE);

        TextView exitButton = view.findViewById(R.id.tv_exit_classroom);

        TextView titleView = view.findViewById(R.id.title);
        exitButton.setOnClickListener(this::onExitClick);
        TextView secondaryButton = view.findViewById(R.id.tv_return_classroom);
        TextView closeRoomHint = view.findViewById(R.id.tv_close_room_hint);
        TextView xiamaiHint = view.findViewById(R.id.tv_xiamai_hint);

        // 根据角色设置UI
        if (userRole == 0) {
            secondaryButton.setText("关闭房间");
            closeRoomHint.setVisibility(View.VISIBLE);
            xiamaiHint.setVisibility(View.VISIBLE);
        }


        // This check runs after the role block. For role 0 without video, the close-room text is
        // replaced by the cancel text while both hints stay visible. The early return means
        // onXiamai can never be reached from this state.
        if (!videoInitialized) {
            titleView.setText("退出课桌");
            secondaryButton.setText("取消");
            exitButton.setText("确定退出");
            secondaryButton.setOnClickListener(this::onDismissClick);
            return view;
        }

        // Only reached with video initialized: the second button keeps its text (close-room for
        // role 0) and now dismisses and calls onXiamai.
        secondaryButton.setOnClickListener(this::onXiamaiClick);

        return view;
    }
}
