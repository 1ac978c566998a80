/*
 * Signs the user in either with a phone verification code or by handing off to a WeChat quick
 * login, and both paths require the privacy checkbox to be ticked. getVerificationCode checks the
 * number and calls setVerificationCode. When that request succeeds, a 60-second CountDownTimer is
 * stored in timer, and while timer is non-null further code requests are ignored. getLoginResult
 * stops the global check and socket services and then calls login, which stores a bearer token and
 * chains into getPersonInfoRequest. That request saves the user's id, avatar and name, may bind
 * the invite code, and opens MainActivity in a cleared task.
 */
package com.sy.westudy.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.sy.westudy.MainActivity;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.user.bean.BindInviteCodeResponse;
import com.sy.westudy.user.bean.LoginInfo;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.NewRightFuncEditText;
import com.sy.westudy.widgets.MyVipPrivacyCheckbox;

import app.api2.LoginChecker;
import app.api2.WeChatShare;
import app.api2.ApiClient;
import app.api2.ServiceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.WestudyApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import com.jaeger.library.StatusBarUtil;

/**
 * 使用手机号登录的界面
 */
public class PhoneNumberLoginPage extends BaseActivity {

    public static final String TAG = "WS-" + LoginSelectionPage.class.getSimpleName();
    /**
     * Shared by the code request and the WeChat quick login and replaced each time one is shown;
     * it is dismissed by the request callbacks, by onMessageEvent, or when the page is destroyed.
     */
    public ProgressDialog progressDialog;
    /**
     * Non-null exactly while a countdown runs: onFinish resets it to null, and getVerificationCode
     * refuses to send while it is set.
     */
    public CountDownTimer timer;
    public NewRightFuncEditText phone_edittext;
    public NewRightFuncEditText code_edittext;
    public NewRightFuncEditText invite_code_edittext;
    /**
     * Not a separate layout view: initView takes it from code_edittext's right-hand text.
     */
    public TextView code_textview;
    public TextView phone_login_button;
    public MyVipPrivacyCheckbox privacy_checkbox;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_phone_number_login;
    }

    /**
     * The isRegistered guard matters because EventBus throws if the same subscriber is registered
     * twice.
     */
    @Override
    public void initViewsAndEvents() {
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initEvent attaches listeners to fields that initView assigns, so swapping these two
        // calls would dereference null views.
        initView();
        initEvent();
    }

    @Override
    public void destroyViewAndThing() {
        // Dismissing here keeps a still-showing dialog from outliving its window when the page is
        // destroyed mid-request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns true after redirecting an already logged-in user to MainActivity and finishing this
     * page; false leaves the page in place.
     */
    @Override
    public boolean needCheckLogin() {
        boolean is_login = LoginChecker.isLoggedIn();
        if (is_login) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }

        return false;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 发送验证码后开始60秒倒计时
     */
    public final void startCountDown() {
        // Counts down 60000 ms in 1000 ms ticks; each tick shows whole seconds by integer
        // division, so 45300 ms left displays 45.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // During the countdown the label is grey and not clickable, and the once-a-second
                // update overrides any state set by the phone length listener.
                String timeText = String.format(getString(R.string.resend_verification_code), millisUntilFinished / 1000);
                setTextView(code_textview, timeText, "#9E9E9E", false);
            }

            @Override
            public void onFinish() {
                // Clearing timer is what lets getVerificationCode pass its running-countdown check
                // again.
                if (timer != null) {
                    timer = null;
                }
                // After the countdown the label turns blue and clickable again with the resend
                // text.
                setTextView(code_textview, "重发", "#5899FE", true);
            }
        }.start();
    }

    /**
     * 登录返回
     *
     * @param view
     */
    private void loginBack(View view) {
        finish();
    }

    /**
     * 手机号验证码登录按钮
     *
     * @param view
     */
    private void phoneCodeLogin(View view) {
        // Code login: getLoginResult runs the full checks with is_quick_login false.
        getLoginResult(false);
    }

    /**
     * 一键登录按钮
     *
     * @param view
     */
    private void phoneNumberLogin(View view) {
        // Quick login skips the code and invite checks inside getLoginResult.
        getLoginResult(true);
    }

    private void getCode(View view) {
        getVerificationCode();
    }

    /**
     * 登录
     */
    public final void getLoginResult(boolean is_quick_login) {
        // The invite code is only validated here and is not part of the login request;
        // getPersonInfoRequest reads the field again after the token is stored.
        String phone_number = phone_edittext.getEditString();
        String code = code_edittext.getEditString();
        String invite_code = invite_code_edittext.getEditString();

        // Checked before anything else, so an unticked box blocks both login modes.
        if (!privacy_checkbox.getChecked()) {
            Toast.makeText(getApplicationContext(), "请先阅读勾选同意用户和隐私协议", Toast.LENGTH_LONG).show();
            return;
        }

        // For code login an empty code is rejected, and an invite code may be empty or exactly six
        // characters, so "12345" is refused while "" passes.
        if (!is_quick_login) {
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                return;
            }

            if (!TextUtils.isEmpty(invite_code)) {
                if (invite_code.length() != 6) {
                    Toast.makeText(getApplicationContext(), "请输入完整的6位邀请码", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

        // 关闭socket连接
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // GlobalCheckService.stop is only called on API 21 and above.
            GlobalCheckService.stop();
        }

        Intent intent = new Intent(this, GlobalSocketService.class);
        // 如果service已经开启，先停止service
        if (ServiceUtils.isServiceRunning(this, GlobalSocketService.class)) {
            stopService(intent);
        }

        if (is_quick_login) { // 一键登录
            // This dialog stays up until onMessageEvent receives a WECHAT_LOGIN event or the page
            // is destroyed.
            progressDialog = ProgressDialog.show(PhoneNumberLoginPage.this, "", "登录中...");
            WeChatShare.loginWeChat(this);
        } else { // 手机验证码登录
            login(phone_number, code);
        }
    }

    /**
     * 登录
     */
    public final void login(String phone, String code) {
        // 请求体
        JSONObject jsonRequest = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever keys were
        // already put.
        try {
            jsonRequest.put("code", code);
            jsonRequest.put("phone", phone);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = jsonRequest.toString();
        // OkHttp encodes the string as UTF-8 to match the declared JSON content type.
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), requestBody);
        Call<LoginResponse> call = ApiClient.getInstance().createService(WestudyApi.class)
                .loginWithCode(body);

        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so the Toasts are posted from the UI thread.
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();

                // body() is null for non-2xx HTTP responses, so server-side HTTP errors fall
                // through to the generic failure Toast.
                if (loginResponse != null) {
                    if (loginResponse.getCode() == 0) {
                        LoginInfo loginInfo = loginResponse.getData();
                        // The stored value carries the scheme prefix, so an access token abc is
                        // saved as "bearer abc" under "token". apply updates the in-memory
                        // preferences at once, before the asynchronous disk write, so later reads
                        // from these preferences see it.
                        String auth = "bearer " + loginInfo.getAccess_token();
                        SharedPreUtil.getInstance().getPrefs().edit()
                                .putString("token", auth)
                                .apply();

                        getPersonInfoRequest();
                    } else if (loginResponse.getCode() == 11007) {
                        Toast.makeText(getApplicationContext(), "验证码错误！", Toast.LENGTH_SHORT).show();
                    } else if(loginResponse.getCode() == 15001) {
                        Toast.makeText(getApplicationContext(), "邀请码无效！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "登录失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network or parse failure: the throwable is logged with the endpoint path, and
                // the user sees a generic retry Toast.
                Log.e(TAG, "手机号验证码登录失败，接口地址：westudy-user/users/code-login", t);
                Toast.makeText(getApplicationContext(), "登录失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 获取验证码
     */
    public final void getVerificationCode() {
        String phoneNumber = phone_edittext.getEditString();

        // Only the length is checked: exactly 11 characters pass, so a 10-character number is
        // rejected while non-digit content of length 11 is accepted.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }

        // The privacy check follows the number check, so a bad number is reported first.
        if (!privacy_checkbox.getChecked()) {
            Toast.makeText(this, "请先阅读并同意用户和隐私协议", Toast.LENGTH_LONG).show();
            return;
        }

        // Returning here, before the dialog is created, means a tap during the countdown shows no
        // dialog.
        if (timer != null) { // 按钮不是可点击状态
            return; // 直接返回
        }

        // Both callbacks of setVerificationCode dismiss this dialog.
        progressDialog = ProgressDialog.show(PhoneNumberLoginPage.this, "", "加载中...");

        // 发送验证码请求
        setVerificationCode(phoneNumber);
    }

    /**
     * 获取验证码的请求
     */
    public final void setVerificationCode(String phoneNumber) {
        // The second argument to sendVerifyCode is passed as null.
        Call<LoginResponse> call =
                ApiClient.getInstance().createService(WestudyApi.class)
                        .sendVerifyCode(phoneNumber, null);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // The dialog is dismissed before the body is examined, so it closes whatever the
                // outcome.
                progressDialog.dismiss();
                LoginResponse result = response.body();
                if (result != null) {
                    //成功发送验证码
                    if (result.getCode() == 0) {
                        Toast.makeText(getApplicationContext(), "发送成功，请注意查收！", Toast.LENGTH_LONG).show();
                        startCountDown();
                    } else if (result.getCode() == 10402) {
                        Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 根据字符序列显示不同的效果
     *
     * @param content 提示内容
     * @param type 点击类型
     */
    public SpannableString F(String content, int type) {

        // Wraps the whole string in a single ClickableSpan whose click opens PrivacyActivity with
        // type as the "type" extra; initView passes 1 for the user agreement and 2 for the privacy
        // agreement.
        SpannableString spannableString = new SpannableString(content);

        // The span covers index 0 to length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at
        // either edge (the surrounding plain words in initView) outside the link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn green, and the default link underline is turned off.
                ds.setColor(Color.parseColor("#4B9556"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhoneNumberLoginPage.this, PrivacyActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }

        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 设置TextView的颜色和是否可点击
     *
     * @param textView
     * @param colorRes
     * @param isClickable
     */
    public final void setTextViewState(TextView textView, String colorRes, Boolean isClickable) {
        // isClickable is unboxed here, so it must not be null.
        textView.setClickable(isClickable);
        // Color.parseColor throws IllegalArgumentException on malformed input; every caller here
        // passes a #RRGGBB literal.
        textView.setTextColor(Color.parseColor(colorRes));
    }

    /**
     * 设置TextView的文字、颜色和是否可点击
     *
     * @param textView
     * @param text
     * @param colorRes
     * @param isClickable
     */
    public final void setTextView(TextView textView, String text, String colorRes, Boolean isClickable) {
        setTextViewState(textView, colorRes, isClickable);
        textView.setText(text);
    }

    /**
     * 控制验证码是否可用
     *
     * @param phoneLength
     */
    private void getPhoneLengthListener(int phoneLength) {
        // More than 10 characters means 11 or more: 11 digits turn the label green and clickable,
        // while 10 turn it grey and not clickable.
        if (phoneLength > 10) {
            setTextViewState(code_textview, "#4B9655", true);
        } else {
            setTextViewState(code_textview, "#B6B6B6", false);
        }
    }

    /**
     * Called only from getPersonInfoRequest on a first login. The Toasts use the application
     * context, which stays valid after MainActivity has been started with CLEAR_TASK. Success
     * records isInviteUser; network failure is silently ignored.
     */
    public final void bindInviteCode(String inviteCode) {
        Call<BindInviteCodeResponse> call = ApiClient.getInstance()
                .createService(WestudyApi.class).bindInviteCode(inviteCode);
        call.enqueue(new Callback<BindInviteCodeResponse>() {
            @Override
            public void onResponse(Call<BindInviteCodeResponse> call, Response<BindInviteCodeResponse> response) {
                BindInviteCodeResponse loginResponse = response.body();
                if (loginResponse != null) {
                    // 绑定成功
                    if (loginResponse.getCode() == 0) {
                        SharedPreUtil.getInstance().getPrefs().edit()
                                .putBoolean("isInviteUser", true).apply();
                        Toast.makeText(MainApplication.getInstance(),
                                "邀请码成功使用！", Toast.LENGTH_LONG).show();
                    } else if (loginResponse.getCode() == 15001) {
                        Toast.makeText(MainApplication.getInstance(),
                                "该邀请码已失效！", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BindInviteCodeResponse> call, Throwable t) {

            }
        });
    }

    public final void getPersonInfoRequest() {
        Call<PersonalInfoResponse> call = ApiClient.getInstance()
                .createService(WestudyApi.class).getSelfHomepage();
        call.enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse personalInfoResponse = response.body();
                if (personalInfoResponse != null) {
                    if (personalInfoResponse.getCode() == 0) {
                        PersonalInfo personalInfo = personalInfoResponse.getData();
                        // The user id, avatar URL and name are saved under "pOCXx_uid",
                        // "avatarUrl" and "username".
                        long userId = personalInfo.getId();
                        SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPrefs();
                        sharedPreferences.edit()
                                .putLong("pOCXx_uid", userId).apply();
                        sharedPreferences.edit()
                                .putString("avatarUrl", personalInfo.getAvatarUrl()).apply();
                        sharedPreferences.edit()
                                .putString("username", personalInfo.getName()).apply();
                        boolean isFirstLogin = personalInfo.isFirstLogin();
                        // The field is read again at this point: an empty value does nothing, a
                        // non-empty one is bound only when the server reports a first login, and
                        // otherwise the user is told invite codes apply only at registration.
                        String inviteCode = invite_code_edittext.getEditString();
                        if (!TextUtils.isEmpty(inviteCode)) {
                            if (isFirstLogin) {
                                bindInviteCode(inviteCode);
                            } else {
                                Toast.makeText(getApplicationContext(), "只有初次注册时才可以使用邀请码哦～", Toast.LENGTH_LONG).show();
                            }
                        }


                        // NEW_TASK combined with CLEAR_TASK removes this page from the back stack,
                        // so no finish() is needed; this only happens when the profile call
                        // returns code 0.
                        Intent intent = new Intent(PhoneNumberLoginPage.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                // Shown when the profile request itself fails; the token stored by login stays
                // saved.
                Toast.makeText(getApplicationContext(), "获取个人信息失败 PhoneNumberLoginPage", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        privacy_checkbox = findViewById(R.id.privacy_checkbox);
        phone_edittext = findViewById(R.id.phone_edittext);
        code_edittext = findViewById(R.id.code_edittext);
        invite_code_edittext = findViewById(R.id.invite_code_edittext);
        phone_login_button = findViewById(R.id.phone_login_button);

        // Depends on code_edittext already being found, so this must come after the findViewById
        // calls above it.
        code_textview = code_edittext.getRightText();

        Intent intent = getIntent();

        // The isChecked extra is only logged and is not applied to the checkbox.
        Log.d(TAG, "initView: " + intent.getBooleanExtra("isChecked", false));

        // The login button starts clickable and green whatever is typed; validation happens in
        // getLoginResult.
        phone_login_button.setClickable(true);
        phone_login_button.setBackgroundResource(R.drawable.shape_button_color_green);

        TextView autoRegisterAgreement = findViewById(R.id.autoRegisterAgreement);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("阅读并同意");
        spannableStringBuilder.append(F("《用户协议》", 1));
        spannableStringBuilder.append("和");
        spannableStringBuilder.append(F("《隐私协议》", 2));
        autoRegisterAgreement.setText(spannableStringBuilder);
        // A transparent highlight hides the colored background that otherwise flashes when a span
        // is tapped.
        autoRegisterAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod, touches would not reach the ClickableSpans and the agreement
        // links would do nothing.
        autoRegisterAgreement.setMovementMethod(LinkMovementMethod.getInstance()); //设置此方法为了可以点击文字
        // Grey but clickable at first, so an early tap reaches getVerificationCode and gets its
        // phone number message.
        setTextViewState(code_textview, "#B6B6B6", true);
    }

    /**
     * 添加事件
     */
    public final void initEvent() {
        // The length listener drives the code label's color and clickability as the number is
        // typed.
        phone_edittext.setEditLengthListener(this::getPhoneLengthListener);
        code_textview.setOnClickListener(this::getCode);
        phone_login_button.setOnClickListener(this::phoneCodeLogin);
        findViewById(R.id.quick_login_button).setOnClickListener(this::phoneNumberLogin);
        findViewById(R.id.login_selection_back_button).setOnClickListener(this::loginBack);
    }

    /**
     * Runs on the main thread so the dialog can be dismissed directly; every other event type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getFromScreen() == MessageEvent.WECHAT_LOGIN) { // 关闭对话框
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
