/*
 * A bottom sheet with confirm and close buttons for saving a picture. It spans the screen width
 * and keeps DialogFragment's default cancel behaviour. Each button gets a listener that holds this
 * dialog. Confirm calls SavePicCallback.savePicture through getCallback and then dismisses; close
 * only dismisses. The callback must be set before confirm is tapped.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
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

public class SavePicDialog extends DialogFragment {
    public interface SavePicCallback {
        void savePicture();
    }

    /**
     * Read by the confirm listener through getCallback without a null check.
     */
    public SavePicCallback callback;

    public static SavePicCallback getCallback(SavePicDialog dialog) {
        return dialog.callback;
    }

    public void setCallback(SavePicCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display dm = getActivity().getWindowManager().getDefaultDisplay();
        // Full width, content height, pinned to the bottom edge.
        params.width = dm.getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no setCancelable call, so the default cancelable setting applies.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.common_confirm_dialog_style);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Adds nothing to the base dialog. The base class applies the title-less style chosen in
        // onCreate when it builds the dialog.
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.save_pic_dialog, container, false);
        // Both listeners hold this dialog and act on it only when tapped.
        view.findViewById(R.id.tv_confirm).setOnClickListener(new SavePicConfirmClickListener(this));
        view.findViewById(R.id.tv_close).setOnClickListener(new SavePicCloseClickListener(this));
        return view;
    }
}
