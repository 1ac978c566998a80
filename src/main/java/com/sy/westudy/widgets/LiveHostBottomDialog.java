/*
 * Shows a title-less sheet for the host of a live session, pinned to the bottom of the screen with
 * three buttons. The end-live and cancel buttons get PrimaryClickListener and
 * SecondaryClickListener. Each of those dismisses the dialog and then, through getListener, calls
 * onPrimaryAction or onSecondaryAction on the public listener field. The continue button is handed
 * to DismissClickListener.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.R;

public class LiveHostBottomDialog extends DialogFragment {
    public interface HostDialogListener {
        void onPrimaryAction();
        void onSecondaryAction();
    }

    /**
     * May stay null; the click listeners check it before calling, so a click then only dismisses.
     */
    public HostDialogListener listener;

    /**
     * Static accessor the separate click listener classes use to reach the callback.
     */
    public static HostDialogListener getListener(LiveHostBottomDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog and its window exist by this point, so the sheet can be resized: full display
        // width in pixels, height fitted to content, anchored to the bottom edge.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is built, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_host_bottom_dialog, container, false);

        view.findViewById(R.id.tv_end_live).setOnClickListener(new PrimaryClickListener(this));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new SecondaryClickListener(this));
        view.findViewById(R.id.tv_continue).setOnClickListener(new DismissClickListener(this));

        return view;
    }
}
