/*
 * Bottom dialog that shows an invite code, six share options and a dismiss row. The host sets the
 * code and a ShareOptionListener before showing it. onCreateView fills in the code and makes a
 * long press copy it to the clipboard. It also gives all six option layouts one shared set of
 * spaced layout params and a separate listener class each. Those classes dismiss the dialog and
 * then call a listener method, which they read through the static getListener.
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

/**
 * 用户邀请码分享dialog
 */
public class InviteShareDialog extends DialogFragment {
    /**
     * Read once in onCreateView for both the shown text and the copy, so it must be set before the
     * view is created.
     */
    public String inviteCode;
    /**
     * May be null. The option listeners then skip the callback but still dismiss the dialog.
     */
    public ShareOptionListener listener;

    public static String getInviteCode(InviteShareDialog dialog) {
        return dialog.inviteCode;
    }

    public static ShareOptionListener getListener(InviteShareDialog dialog) {
        return dialog.listener;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setListener(ShareOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //此处可设置dialog显示的位置
        Window window =  getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        //横向铺满全屏
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        //这里可设置宽高
        attributes.width = width;
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        //放置在底
        attributes.gravity = Gravity.BOTTOM;

        window.setAttributes(attributes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.Theme_MyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载对应的布局，并设置点击事件
        View inflate = inflater.inflate(R.layout.dialog_invite, container, false);

        TextView textView = inflate.findViewById(R.id.text_view_invite_code);
        textView.setText(inviteCode);
        // The long press copies the stored inviteCode, not the TextView's current text, under the
        // clip label "Label". It shows the toast with the application context and returns true to
        // consume the long click.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", InviteShareDialog.getInviteCode(InviteShareDialog.this));
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(MainApplication.getInstance(), "邀请码已复制~", Toast.LENGTH_LONG).show();
                return true;
            }
        });
        LinearLayout option1Layout = inflate.findViewById(R.id.layout_option_1);
        // One LayoutParams instance is shared by all six options, so each gets the same
        // wrap-content size and left margin; changing it for one option changes them all.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The gap is (screen width - 5 × the 50 dp item width) / 6, computed in integer pixels.
        // For example, on a 1080 px screen where dpToPx returns 150, this gives (1080 - 750) / 6 =
        // 55 px.
        int leftRightMargin = (ScreenUtil.getScreenWidth(getActivity()) - 5 * DensityUtil.dpToPx(getActivity(), 50.0F)) / 6;
        layoutParams.leftMargin = leftRightMargin;
        option1Layout.setLayoutParams(layoutParams);
        option1Layout.setOnClickListener(new InviteOptionOneClickListener(this));

        LinearLayout option2Layout = inflate.findViewById(R.id.layout_option_2);
        option2Layout.setLayoutParams(layoutParams);
        option2Layout.setOnClickListener(new InviteOptionTwoClickListener(this));

        LinearLayout option3Layout = inflate.findViewById(R.id.layout_option_3);
        option3Layout.setLayoutParams(layoutParams);
        option3Layout.setOnClickListener(new InviteOptionThreeClickListener(this));

        LinearLayout option4Layout = inflate.findViewById(R.id.layout_option_4);
        option4Layout.setLayoutParams(layoutParams);
        option4Layout.setOnClickListener(new InviteOptionFourClickListener(this));

        LinearLayout option5Layout = inflate.findViewById(R.id.layout_option_5);
        option5Layout.setLayoutParams(layoutParams);
        option5Layout.setOnClickListener(new InviteOptionFiveClickListener(this));

        LinearLayout option6Layout = inflate.findViewById(R.id.layout_option_6);
        option6Layout.setLayoutParams(layoutParams);
        option6Layout.setOnClickListener(new InviteOptionSixClickListener(this));
        // The dismiss row uses InviteDismissClickListener, which closes the dialog without calling
        // any ShareOptionListener method.
        inflate.findViewById(R.id.layout_text_dismiss).setOnClickListener(new InviteDismissClickListener(this));
        return inflate;
    }

    /**
     * 分享选项点击回调监听
     */
    public interface ShareOptionListener{
        void onOptionOne();
        void onOptionTwo();
        void onOptionThree();
        void onOptionFour();
        void onOptionFive();
        void onOptionSix();
    }
}
