/*
 * Entry screen for logging in by phone number or through WeChat. If LoginChecker already reports a
 * session, it goes straight to MainActivity. Setup registers with EventBus and lets the login
 * button become clickable only while the phone input has text. It attaches the phone and WeChat
 * click listeners, builds the tappable agreement text and shows the terms dialogs until agreement
 * is saved. progressDialog is shared: sendPhoneCode and the WeChat listener show it, and
 * callbacks, the WECHAT_LOGIN event and destroy dismiss it.
 */
package com.sy.westudy.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.LoginChecker;

import com.sy.westudy.MainActivity;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.NewRightFuncEditText;
import com.sy.westudy.widgets.UserTermsDialog;
import com.sy.westudy.widgets.UserTermsDialog2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuideLoginActivity extends BaseActivity {

    public static final String TAG = "WS-" + GuideLoginActivity.class.getSimpleName();

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_guide_login;
    }

    @Override
    public boolean needCheckLogin() {
        // Returns true after starting MainActivity and finishing this screen, and false when no
        // session exists.
        if (LoginChecker.isLoggedIn()) {
            Intent toMainIntent = new Intent(this, MainActivity.class);
            startActivity(toMainIntent);
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void destroyViewAndThing() {
        // Dismissed here so a dialog that is still showing does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Guarded in the same way as the register call in initViewsAndEvents, so unregistering
        // happens only for a registered instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public NewRightFuncEditText inputField;
    public CheckBox agreeCheckBox;
    public TextView loginButton;

    @Override
    public void initViewsAndEvents() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initInputViews must run first, because it looks up loginButton, which initAgreementText
        // then uses.
        initInputViews();
        initAgreementText();
        showTermsDialog();

    }

    public final void initAgreementText() {

        loginButton.setOnClickListener(new LoginClickListener(this));
        // setOnClickListener makes a view clickable, so this resets the button until the length
        // listener sees text.
        loginButton.setClickable(false);

        findViewById(R.id.login_qq_layout)
                .setOnClickListener(new ConfirmLoginClickListener(this));

        TextView textView = findViewById(R.id.txt_receive_agreement);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("阅读并同意");
        // Each span carries its own type, 1 or 2, passed to PrivacyActivity as the "type" extra.
        ssb.append(createPrivacySpan("《WeStudy用户协议》", 1));
        ssb.append("和");
        ssb.append(createPrivacySpan("《未成年人隐私权保护政策》", 2));
        textView.setText(ssb);
        // A transparent highlight hides the tap colour on the spans, and LinkMovementMethod is
        // what lets them receive clicks.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public ProgressDialog progressDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only WECHAT_LOGIN is handled; it closes the dialog opened by the WeChat click.
        switch (event.getFromScreen()) {
            case MessageEvent.WECHAT_LOGIN: {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            }
        }
    }

    public final void initInputViews() {
        agreeCheckBox = findViewById(R.id.login_agreement_checkbox);
        inputField = findViewById(R.id.phone_input_view);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setTextColor(Color.parseColor("#9E9E9E"));
        loginButton.setBackgroundResource(R.drawable.bg_disable_login_button);
        loginButton.setClickable(false);
        // A length of 0 greys out the button and makes it unclickable; any positive length, e.g.
        // 1, turns it white and clickable.
        inputField.setEditLengthListener(new NewRightFuncEditText.LengthChangeListener() {
            @Override
            public void onLengthChanged(int length) {
                if (length > 0) {
                    loginButton.setTextColor(Color.WHITE);
                    loginButton.setBackgroundResource(R.drawable.btn_check_code_bg);
                    loginButton.setClickable(true);
                } else {
                    loginButton.setTextColor(getResources().getColor(R.color.c9));
                    loginButton.setBackgroundResource(R.drawable.bg_disable_login_button);
                    loginButton.setClickable(false);
                }
            }
        });
    }

    public final void sendPhoneCode() {
        final String phone = inputField.getEditString();
        // Emptiness is the only check on the number itself; the agreement checkbox is checked
        // next.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG).show();
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(this, "请先阅读并同意用户和隐私协议", Toast.LENGTH_LONG).show();
            return;
        }
        // The callbacks dismiss whichever dialog this field holds when they run.
        progressDialog = ProgressDialog.show(this, "", "加载中...");
        WestudyApi api = ApiClient.getInstance().createService(WestudyApi.class);
        api.sendVerifyCode(phone, null)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        progressDialog.dismiss();
                        LoginResponse loginResponse = response.body();
                        if (loginResponse != null) {
                            // Code 0 opens VerifyCodeActivity with the number in the "phone"
                            // extra; code 10402 shows the server's message.
                            if (loginResponse.getCode() == 0) {
                                Intent intent = new Intent(GuideLoginActivity.this, VerifyCodeActivity.class);
                                intent.putExtra("phone", phone);
                                startActivity(intent);
                                return;
                            } else if (loginResponse.getCode() == 10402) {
                                Toast.makeText(getApplicationContext(), loginResponse.getMessage(), Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Returns the given text with one ClickableSpan over its full length; type is captured for the
     * click.
     */
    public SpannableString createPrivacySpan(String name, final int type) {
        SpannableString spannableString = new SpannableString(name);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(GuideLoginActivity.this, PrivacyActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Uses colour c6 with no underline, replacing the default link style.
                ds.setColor(getResources().getColor(R.color.c6));
                ds.setUnderlineText(false);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The "show_terms" preference records agreement in either dialog. Disagreeing opens a
     * second dialog, and disagreeing again finishes the activity.
     */
    public final void showTermsDialog(){
        SharedPreferences sp = SharedPreUtil.getInstance().getPrefs();
        // A missing key counts as not agreed, so the first dialog shows until one of the dialogs
        // saves agreement.
        boolean isConfirmed = sp.getBoolean("show_terms", false);
        if(isConfirmed){
            return;
        }
        UserTermsDialog2 userTermsDialog2 = new UserTermsDialog2();
        userTermsDialog2.setTermsListener(new UserTermsDialog2.UserTermsListener() {
            @Override
            public void onAgree() {
                sp.edit().putBoolean("show_terms", true).apply();
            }

            @Override
            public void onDisagree() {
                // The second dialog is created only on disagreement. Denying it closes the screen
                // without saving the preference, so the dialogs appear again next time.
                final UserTermsDialog userTermsDialog = new UserTermsDialog();
                userTermsDialog.setListener(new UserTermsDialog.UserTermsListener() {
                    @Override
                    public void onAgree() {
                        sp.edit().putBoolean("show_terms", true).apply();
                    }

                    @Override
                    public void onDeny() {
                        GuideLoginActivity.this.finish();
                    }
                });
                // Separate fragment tags keep the two dialogs apart in the fragment manager.
                userTermsDialog.show(getSupportFragmentManager(), "UserTermsDenyDialog");
            }
        });
        userTermsDialog2.show(getSupportFragmentManager(),
                "UserTermsDialog");
    }

    @Override
    public void setStatusBar() {
        // White status bar in light mode, matching the screen background.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }
}
