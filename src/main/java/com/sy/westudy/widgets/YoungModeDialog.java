/*
 * A centered young-mode prompt, 70% of the screen width, that the user cannot cancel. When the
 * view is built it reads the current user id from shared preferences and gives both buttons the
 * same preferences and id. Each button records a per-user terms flag; the guide button also opens
 * the minor-mode guide screen. Only the buttons close the dialog.
 */
package com.sy.westudy.widgets;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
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
import com.sy.westudy.utils.SharedPreUtil;

public class YoungModeDialog extends DialogFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display dm = getActivity().getWindowManager().getDefaultDisplay();
        // Width is 70% of the display width; for example, 1080 px gives 756.
        params.width = (int) (dm.getWidth() * 0.7);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.common_confirm_dialog_style);
        // Back presses and outside taps cannot close it, so the user must pick a button, and both
        // buttons record the flag.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.young_mode_dialog, container, false);
        SharedPreUtil sharedPreUtil = SharedPreUtil.getInstance();
        SharedPreferences preferences = sharedPreUtil.getPrefs();
        // Falls back to 0 when no id is stored; the flag key then starts with 0.
        long userId = preferences.getLong("pOCXx_uid", 0L);
        // The id is read once here, so both listeners use the value from when the view was built.
        view.findViewById(R.id.tv_dismiss).setOnClickListener(new YoungModeDismissClickListener(this, preferences, userId));
        view.findViewById(R.id.tv_guide).setOnClickListener(new YoungModeGuideClickListener(this, preferences, userId));
        return view;
    }
}
