/*
 * Presents an invite code in a bottom dialog and lets the user copy it to the clipboard by
 * long-pressing the code or tapping the copy button. It also offers six share layouts and a cancel
 * button. Each share layout gets its own listener class that dismisses this dialog and calls one
 * ShareCallback method, in a shuffled order: layouts 1 to 6 call options 6, 5, 1, 3, 2 and 4.
 * setInviteCode and setListener should be called before the view is created, because the code text
 * is read during inflation. The static getters let those listener classes reach the private
 * fields.
 */
package com.sy.westudy.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;

import app.api2.DensityUtil;
import app.api2.ScreenUtil;

public class InviteCodeDialog extends DialogFragment {

    private String inviteCode;

    private ShareCallback listener;

    public static String getInviteCode(InviteCodeDialog dialog) {
        return dialog.inviteCode;
    }

    /**
     * getListener is how the share listener classes read the callback, and they call it again each
     * time rather than caching it.
     */
    public static ShareCallback getListener(InviteCodeDialog dialog) {
        return dialog.listener;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setListener(ShareCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the display width in pixels rather than MATCH_PARENT, so the window spans the
        // whole screen.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.DialogFragmentTransparentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invite_code,container,false);

        TextView tvInviteCode = view.findViewById(R.id.tv_invite_code);
        // If setInviteCode has not run yet, the field is still null and the text view shows
        // nothing.
        tvInviteCode.setText(inviteCode);

        tvInviteCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label",inviteCode);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(MainApplication.getInstance(),"邀请码已复制~", Toast.LENGTH_LONG).show();

                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });

        int widthScreen = ScreenUtil.getScreenWidth(getActivity());
        LinearLayout layout1 = view.findViewById(R.id.layout_share_option1);
        LinearLayout layout2 = view.findViewById(R.id.layout_share_option2);
        LinearLayout layout3 = view.findViewById(R.id.layout_share_option3);
        LinearLayout layout4 = view.findViewById(R.id.layout_share_option4);
        LinearLayout layout5 = view.findViewById(R.id.layout_share_option5);
        LinearLayout layout6 = view.findViewById(R.id.layout_share_option6);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Integer math spreads the width left after five 50 dp slots over six gaps. If dpToPx
        // gives 150 px for 50 dp on a 1080 px screen, (1080 - 750) / 6 = 55 px of left margin for
        // each layout.
        int marginWidth = (widthScreen - DensityUtil.dpToPx(getActivity(), 50.0F) * 5) / 6;
        params.leftMargin = marginWidth;
        // One LayoutParams object is shared by all six layouts, so changing it later changes every
        // one of them.
        layout1.setLayoutParams(params);
        layout2.setLayoutParams(params);
        layout3.setLayoutParams(params);
        layout4.setLayoutParams(params);
        layout5.setLayoutParams(params);
        layout6.setLayoutParams(params);

        layout1.setOnClickListener(new ShareOption1ClickListener(this));
        layout2.setOnClickListener(new ShareOption2ClickListener(this));
        layout3.setOnClickListener(new ShareOption3ClickListener(this));
        layout4.setOnClickListener(new ShareOption4ClickListener(this));
        layout5.setOnClickListener(new ShareOption5ClickListener(this));
        layout6.setOnClickListener(new ShareOption6ClickListener(this));

        // Cancel only dismisses, because ViewAdvice does not call the ShareCallback.
        view.findViewById(R.id.btn_cancel).setOnClickListener(new ViewAdvice(this));
        view.findViewById(R.id.btn_copy).setOnClickListener(v->copyInviteCode(v));

        return view;
    }

    private void copyInviteCode(View v) {
        ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label",inviteCode);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(MainApplication.getInstance(),"邀请码已复制~", Toast.LENGTH_LONG).show();
    }

    /**
     * The numbering of these methods does not follow the layout numbering; each share listener
     * class decides which one its layout calls.
     */
    public interface ShareCallback {
        void onShareOption1();
        void onShareOption2();
        void onShareOption3();
        void onShareOption4();
        void onShareOption5();
        void onShareOption6();
    }

}
