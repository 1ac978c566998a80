/*
 * A non-cancelable terms dialog, 80% of the display width and centred. onCreateView builds its
 * text with two clickable titles that open PrivacyActivity with a type extra, 2 for the first
 * title and 1 for the second. It wires the disagree and agree buttons to listeners that reach
 * termsListener through getTermsListener. Only the agree path dismisses the dialog.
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

public class UserTermsDialog2 extends DialogFragment {
    /**
     * Optional, because both button paths check it for null before calling it.
     */
    public UserTermsListener termsListener;
    /**
     * Covers the whole string with one span, so all of it is the link; a click opens
     * PrivacyActivity with type in the "type" extra, and the span draws in the theme colour
     * without an underline.
     */
    public SpannableString clickableString(String linkStr, int type){

        SpannableString spannableString = new SpannableString(linkStr);
        /*这个方法限制了ClickableSpan作用的文本范围。
         *第一个参数为自定义的ClickableSpan
         *第二个参数为文本起始的位置
         *第三参数为文本结束的位置
         *第四个参数则代表新设置的Span与之前存在的相同类型的并存还是替换，由flag参数控制*/
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The span captures type from the enclosing call; the fragment's activity serves
                // as the Intent's context.
                Intent intent = new Intent(getActivity(), PrivacyActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Resources are read on every draw, so the span should be drawn only while the
                // fragment is attached.
                ds.setColor(getResources().getColor(R.color.theme_color));
                ds.setUnderlineText(false);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置上文字格式
        return spannableString;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();//注意这里是用WindowManager.LayoutParams
        // 80% of the display width, truncated; e.g. 1080 pixels gives (int)864.0=864.
        params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置Dialog样式

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.full_screen_dialog);
        // Back presses and outside touches leave the dialog open, so the buttons are the only way
        // to act on it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v_dialog_usage_terms,container,false);
        TextView tvContent = view.findViewById(R.id.tv_content);
        SpannableStringBuilder sb = new SpannableStringBuilder();

        sb.append("在您使用WeStudy之前，请您认真阅读并理解");
        sb.append(clickableString("《未成年人隐私权保护政策》",2));
        sb.append("和");
        sb.append(clickableString("《WeStudy用户协议》",1));
        sb.append("相关条款，点击同意代表您已经知悉并同意相关条款，点击不同意则会退出本应用，不过下次打开本应用时，会再一次的征求您的同意");
        // Appending a SpannableString copies its spans into the builder, so each link keeps its
        // own range inside the full text.
        tvContent.setText(sb);
        tvContent.setHighlightColor(getResources().getColor(android.R.color.transparent)); // no highlight on pressed links
        // LinkMovementMethod sends touches to the ClickableSpans; without it the links are drawn
        // but do not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Each button gets a new listener bound to this dialog; the listener reads termsListener
        // when clicked, so setting it later still takes effect.
        view.findViewById(R.id.btn_no_agree).setOnClickListener(new DisagreeClickListener(this));
        view.findViewById(R.id.btn_agree).setOnClickListener(new ReportAdvice(this));

        return view;

    }

    public static UserTermsListener getTermsListener(UserTermsDialog2 dialog) {
        return dialog.termsListener;
    }

    public interface UserTermsListener{
        void onAgree();
        void onDisagree();
    }

    public void setTermsListener(UserTermsListener listener){
        termsListener = listener;
    }
}
