/*
 * Shows a title-less dialog fragment pinned to the bottom of the screen at full display width,
 * with five option rows and a cancel row. Each row gets its own listener object that holds this
 * dialog. The option listeners dismiss it and, when callback is set, call one InviteDialogCallback
 * method; the cancel listener only dismisses. The callback is read when a row is tapped, so
 * setting it any time before the tap is enough.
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

/**
 * 邀请 Dialog
 *
 */
public class InviteDialog extends DialogFragment {

    /**
     * Public so the row listeners can read it. When it is null, a tap only closes the dialog.
     */
    public InviteDialogCallback callback;
    public interface InviteDialogCallback {
        void onFirstOption();
        void onSecondOption();
        void onThirdOption();
        void onFourthOption();
        void onFifthOption();
    }
    public void setCallback(InviteDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Uses the default display's full pixel width rather than MATCH_PARENT. Combined with
        // WRAP_CONTENT height and BOTTOM gravity, this lays the dialog along the bottom edge.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppDialog_Fullscreen_Light);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View dialog = inflater.inflate(R.layout.dialog_invite, container, false);
        // The listeners map rows to callbacks as follows: item1 calls onFifthOption, item2
        // onFirstOption, item3 onThirdOption, item4 onSecondOption and item5 onFourthOption.
        dialog.findViewById(R.id.item1).setOnClickListener(new InviteDialogFirstClickListener(this));
        dialog.findViewById(R.id.item2).setOnClickListener(new InviteDialogSecondClickListener(this));
        dialog.findViewById(R.id.item3).setOnClickListener(new InviteDialogThirdClickListener(this));
        dialog.findViewById(R.id.item4).setOnClickListener(new InviteDialogFourthClickListener(this));
        dialog.findViewById(R.id.item5).setOnClickListener(new InviteDialogFifthClickListener(this));
        dialog.findViewById(R.id.cancel).setOnClickListener(new InviteDialogCloseClickListener(this));
        return dialog;
    }

}
