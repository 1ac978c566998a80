/*
 * Shows a centered terms dialog 80% of the display wide. Its text links open PrivacyActivity, and
 * its two buttons report the choice to a UserTermsListener. onCreateView builds the sentence from
 * plain pieces and clickable spans and attaches DenyClickListener and AgreeClickListener to the
 * buttons. Those listeners read the listener through getListener, call onDeny or onAgree if it is
 * set, and then dismiss. If setListener has not been called before a tap, the tap only dismisses.
 */
package com.sy.westudy.widgets;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.sy.westudy.activities.PrivacyActivity;

public class UserTermsDialog extends DialogFragment {
    /**
     * Null until setListener is called. The click listeners check for null before using it.
     */
    public UserTermsListener listener;

    /**
     * Static accessor used by the click listeners. dialog must not be null.
     */
    public static UserTermsListener getListener(UserTermsDialog dialog) {
        return dialog.listener;
    }

    public void setListener(UserTermsListener listener) {
        this.listener = listener;
    }

    /**
     * Makes the whole text one link. type is captured and sent as the "type" extra, so the first
     * link built in onCreateView sends 2 and the second sends 1.
     */
    public SpannableString buildClickableLink(String text, final int type) {
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // getActivity() is read at tap time, so the fragment must still be attached when a
                // link is tapped.
                Intent intent = new Intent(getActivity(), PrivacyActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link styling, then replaces the color with R.color.link and
                // removes the underline.
                super.updateDrawState(ds);
                ds.setColor(UserTermsDialog.this.getResources().getColor(R.color.link));
                ds.setUnderlineText(false);
            }
        };
        // Exclusive on both ends, so the plain text the builder appends after a link does not join
        // the span.
        spannableString.setSpan(privacyPolicy, 0,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 会话开始时进行窗口配置
     *
     * @param savedInstanceState 会话保存信息
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Truncated 80% of the display width. For example, 1080 pixels gives 864, and the height
        // follows the content.
        params.width = (int) ((getActivity().getWindowManager().getDefaultDisplay().getWidth()) * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * 弹窗创建时
     *
     * @param savedInstanceState 会话保存信息
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it is called here.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.themedDialog);
    }

    /**
     * 弹窗显示时
     *
     * @param inflater           layout布局填充器
     * @param container          父容器
     * @param savedInstanceState 会话保存信息
     * @return 创建的控件
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_user_terms_dialog, container, false);
        TextView textView = view.findViewById(R.id.user_terms);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("若不同意");
        builder.append(buildClickableLink("《未成年人隐私权保护政策》",2));
        builder.append("和");
        builder.append(buildClickableLink("《WeStudy用户协议》", 1));
        builder.append("，将退出应用");
        textView.setText(builder);
        // A transparent highlight hides the press background on the links.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // LinkMovementMethod is what dispatches taps to the ClickableSpans. Without it, the links
        // would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Each button gets its own listener bound to this dialog, and both read the listener field
        // only at click time.
        view.findViewById(R.id.user_terms_disagree).setOnClickListener(new DenyClickListener(this));
        view.findViewById(R.id.user_terms_agree).setOnClickListener(new AgreeClickListener(this));
        return view;
    }

    /**
     * 仅为回调监听接口
     */
    public interface UserTermsListener {
        /**
         * 点击同意
         */
        void onAgree();

        /**
         * 点击拒绝
         */
        void onDeny();
    }
}
