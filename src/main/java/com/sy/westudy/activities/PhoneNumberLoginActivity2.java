/*
 * Runs a phone-number login screen that moves between three modes: an unchecked number, login by
 * SMS code, and login by password. The first login press with an unchecked number sends a password
 * login with a fixed string and reads the returned code only to pick the next mode. Later presses
 * send a real code or password login, whose response goes to loginRequestSuccess. On code 0 that
 * method stores the bearer token, fetches and saves the profile, and starts MainActivity in a
 * fresh task. Every login, send-code and WeChat action first passes through requireAgreement,
 * while loginState and passwordNotSet are shared by the click handlers, the response handlers and
 * updateUiForState.
 */
package com.sy.westudy.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.binding.PhoneLoginBinding;

import com.google.gson.Gson;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.sy.westudy.MainActivity;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.user.bean.LoginInfo;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.api2.LoginChecker;
import app.api2.WeChatShare;
import app.api2.WsHttpApi;
import app.api2.ServiceUtils;

import com.jaeger.library.StatusBarUtil;

public final class PhoneNumberLoginActivity2 extends BaseActivity {


    /**
     * Set in setContentView and read through getBinding, which throws if the view has not been
     * inflated yet.
     */
    private PhoneLoginBinding binding;
    /**
     * Non-null only while the 60-second resend countdown runs; sendVerificationCode returns early
     * while it is set, and onFinish clears it.
     */
    private CountDownTimer countDownTimer;




    private String logTag = "PhoneNumberLoginActivity2";
    /**
     * Becomes true when the server answers 11018 or 11020, and is passed to MainActivity as the
     * "userPasswordNotSet" extra after a successful login.
     */
    private boolean passwordNotSet = false;

    /**
     * The id is not used, because the overridden setContentView ignores its argument and inflates
     * the view binding instead.
     */
    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    /**
     * Lets anonymous classes and the static nested callbacks reach the activity where `this` would
     * mean the inner object.
     */
    private PhoneNumberLoginActivity2 self = this;

    /**
     * Each value decides which input group updateUiForState shows and which request submitLogin
     * sends.
     */
    private enum LoginState {
        /**
         * 未验证手机号(输入框中的手机号未与服务器验证过)
         */
        UnverifiedPhone,
        /**
         * 通过验证码登录
         */
        VerificationCode,
        /**
         * 通过密码登录
         */
        PasswordLogin
    }

    /**
     * Starts unchecked, so the first login press probes the number before any real login is sent.
     */
    private LoginState loginState = LoginState.UnverifiedPhone;


    @NonNull
    private PhoneLoginBinding getBinding() {
        return Objects.requireNonNull(binding);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);

    }

    /**
     * Returns true only after redirecting an already logged-in user to MainActivity and finishing
     * this screen; otherwise it returns false.
     */
    @Override
    public boolean needCheckLogin() {
        if (LoginChecker.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The binding must exist before the root view is handed to the window, and the status bar
        // styling is applied only after that.
        binding = PhoneLoginBinding.inflate(getLayoutInflater());
        super.setContentView(getBinding().getRoot());
        setStatusBar();
    }



    /**
     * 处理登录是否成功。
     */
    public final void loginRequestSuccess(@NotNull LoginResponse result) {
        switch (result.getCode()) {
            case 0:
                // Background services are stopped before the new token is written and the profile
                // is fetched.
                stopBackgroundServices();
                LoginInfo loginInfo = result.getData();
                // The access token is stored with a "bearer " prefix, so a token "abc" is saved as
                // "bearer abc"; apply writes it asynchronously.
                SharedPreUtil.getInstance().getPrefs().edit().putString("token", "bearer " + loginInfo.getAccess_token()).apply();


                fetchPersonalInfo();
                break;
            case 11007: {
                TipDialog.show(self, "验证码错误！", WaitDialog.TYPE.ERROR).setOnBackPressedListener(dialog -> true);
            }
            break;
            // Both codes force code login, mark the password as unset and hide the switch button,
            // which stays hidden until the phone watcher sees 11 or more characters again.
            case 11020:
            case 11018:
                loginState = LoginState.VerificationCode;
                passwordNotSet = true;
                getBinding().switchLoginButton.setVisibility(View.GONE);
                TipDialog.show(self, "请使用验证码登录", WaitDialog.TYPE.WARNING).setOnBackPressedListener(dialog -> true);
                break;
            // Shows the dialog and also puts an error on the password field, which the password
            // watcher clears on the next edit.
            case 11019: {
                TipDialog.show(self, "密码错误！", WaitDialog.TYPE.ERROR).setOnBackPressedListener(dialog -> true);
                getBinding().passwordInputLayout.setError("密码错误");
            }
            break;
            // Any other code shows the server's own message for 6000 ms.
            default:
                TipDialog.show(self, result.getMessage(), WaitDialog.TYPE.ERROR, 6000L).setOnBackPressedListener(dialog -> true);
        }
        // Runs for every code, including 0, so the form always matches loginState after a
        // response.
        updateUiForState();
    }

    /**
     * Shows a wait dialog that swallows the back key, then PasswordLoginCallback dismisses it and
     * forwards the response, or a code -1 response on failure, to callback. The showError flag
     * decides whether network failures also show a dialog.
     */
    private void loginWithPassword(@NotNull String mobile, @NotNull String password, boolean showError, @NotNull Function1<? super LoginResponse, Unit> callback) {
        WaitDialog.show("请稍候...").setOnBackPressedListener(dialog -> true);
        WsHttpApi.INSTANCE.passwordLogin(mobile, password, new PasswordLoginCallback(callback, showError,this));
    }

    /**
     * Same pattern as loginWithPassword, but failures go only to a dialog and never reach
     * callback.
     */
    private void loginWithVerificationCode(@NotNull String mobile, @NotNull String code, @NotNull Function1<? super LoginResponse, Unit> callback) {
        WaitDialog.show("请稍候...").setOnBackPressedListener(dialog -> true);
        WsHttpApi.INSTANCE.phoneLogin(mobile, code, new VerificationLoginCallback(callback,this));
    }

    /**
     * 发送获取验证码请求。
     *
     * @param mobile 手机号码
     */
    private void sendVerificationCode(@NotNull String mobile) {
        // Presses during a running countdown are ignored, and no request or dialog is shown.
        if (countDownTimer != null) return;
        WaitDialog.show("发送中...");
        // The countdown starts only when the response code is 0, so a failed send can be retried
        // at once.
        WsHttpApi.INSTANCE.bindMinorsGuardianCheck(mobile, new WsHttpApi.Callback<LoginResponse>() {
            @Override
            public void onSuccess(@NotNull LoginResponse result) {

                Log.d("TAG", "onSuccess: " + new Gson().toJson(result));
                if (result.getCode() == 0) {
                    TipDialog.show(self, "发送成功，请注意查收！", WaitDialog.TYPE.SUCCESS).setOnBackPressedListener(dialog -> true);
                    startCountDown();
                } else
                    TipDialog.show(self, result.getMessage(), WaitDialog.TYPE.ERROR, 6000L).setOnBackPressedListener(dialog -> true);
            }

            @Override
            public void onError(@NotNull Throwable t) {
                TipDialog.show(self, "发送失败，" + t.getMessage(), WaitDialog.TYPE.ERROR, 6000L).setOnBackPressedListener(dialog -> true);
            }
        });
    }


    @NotNull
    private SpannableString createAgreementLink(@NotNull String text, int type) {
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                Intent intent = new Intent(self, PrivacyActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4B9556"));
                ds.setUnderlineText(false);
            }
        };
        // The span covers index 0 to the full length, and EXCLUSIVE_EXCLUSIVE keeps text appended
        // next to it from joining the link.
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void initViewsAndEvents() {
        initAgreementView();
        // Clears field errors on each edit. At 11 or more characters it turns the send button
        // green and shows the switch button; below that it only greys the send button, leaving the
        // switch button as it was.
        getBinding().phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                getBinding().phoneInputLayout.setError(null);
                getBinding().codeInputLayout.setHelperText(null);
                // A null sequence counts as empty, and a 10-character entry keeps the send button
                // grey.
                if ((s == null ? "" : s).length() >= 11) {
                    getBinding().sendCodeButton.setTextColor(ContextCompat.getColor(self, R.color.green_A700));
                    getBinding().switchLoginButton.setVisibility(View.VISIBLE);
                } else {
                    getBinding().sendCodeButton.setTextColor(ContextCompat.getColor(self, R.color.grey));
                }
            }

            @Override
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(@Nullable Editable s) {

            }
        });
        // Clears the helper text that submitLogin sets for a short code.
        getBinding().codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                getBinding().codeInputLayout.setHelperText(null);
            }

            @Override
            public void afterTextChanged(@Nullable Editable s) {

            }
        });
        // Clears both the error set for a wrong or short password and any helper text.
        getBinding().passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                getBinding().passwordInputLayout.setError(null);
                getBinding().passwordInputLayout.setHelperText(null);
            }

            @Override
            public void afterTextChanged(@Nullable Editable s) {

            }
        });
        getBinding().loginButton.setOnClickListener(view -> {
            String mobile = String.valueOf(getBinding().phoneEditText.getText());
            // Only exactly 11 characters pass; the content is not checked for digits here.
            if (mobile.length() == 0 || mobile.length() != 11) {
                getBinding().phoneInputLayout.setError("请输入正确的手机号");
                return;
            }
            // Login runs only after the agreement is accepted, either already checked or confirmed
            // in the dialog.
            requireAgreement(new SubmitLoginAction(this));
        });
        getBinding().sendCodeButton.setOnClickListener(view -> {
            String mobile = String.valueOf(getBinding().phoneEditText.getText());
            if (mobile.length() == 0 || mobile.length() != 11) {
                getBinding().phoneInputLayout.setError("请输入正确的手机号");
                return;
            }
            // The number is captured at click time, so edits made while the agreement dialog is
            // open do not change where the code is sent.
            requireAgreement(new SendCodeAction(this, mobile));
        });
        getBinding().wechatLoginButton.setOnClickListener(view -> requireAgreement(new AgreeLoginAction(this)));
        // Both UnverifiedPhone and VerificationCode go to PasswordLogin, and PasswordLogin goes
        // back to VerificationCode; this button never returns the screen to UnverifiedPhone.
        getBinding().switchLoginButton.setOnClickListener(view -> {
            switch (loginState) {
                case UnverifiedPhone:
                    loginState = LoginState.PasswordLogin;
                    break;
                case VerificationCode:
                    loginState = LoginState.PasswordLogin;
                    break;
                case PasswordLogin:
                    loginState = LoginState.VerificationCode;
                    break;
            }
            updateUiForState();
        });
        getBinding().blankArea.setOnClickListener(view -> {

        });
        getBinding().backButton.setOnClickListener(view -> finish());

    }

    private void initAgreementView() {
        // The isRegistered check avoids the exception EventBus throws on a second register;
        // registration lets onMessageEvent receive the WeChat result.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getBinding().agreementTextView.setText(buildAgreementText());
        // A transparent highlight hides the tap background on the links, and LinkMovementMethod is
        // what makes ClickableSpan respond to taps.
        getBinding().agreementTextView.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        getBinding().agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A new builder is made on each call, so requireAgreement can insert its prefix without
     * touching the text already shown on the screen.
     */
    private SpannableStringBuilder buildAgreementText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("阅读并同意");
        spannableStringBuilder.append(createAgreementLink("《用户协议》", 1));
        spannableStringBuilder.append("和");
        spannableStringBuilder.append(createAgreementLink("《隐私协议》", 2));
        return spannableStringBuilder;
    }

    @Override
    public void destroyViewAndThing() {

        // Closes any open wait dialog and unregisters from EventBus, mirroring the registration in
        // initAgreementView.
        WaitDialog.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * All three fields are read on every press, but only the one that matches loginState is sent.
     */
    private void submitLogin() {
        String mobile = String.valueOf(getBinding().phoneEditText.getText());
        String verificationCode = String.valueOf(getBinding().codeEditText.getText());
        String password = String.valueOf(getBinding().passwordEditText.getText());
        switch (loginState) {
            case PasswordLogin: {
                // Passwords under 6 characters are rejected locally; for example "12345" sets an
                // error on the field and sends no request.
                if (password.length() == 0 || password.length() < 6) {
                    getBinding().passwordInputLayout.setError("请输入正确密码");
                    return;
                }
                // The response reaches loginRequestSuccess through PasswordLoginHandler, and
                // network errors show no dialog because showError is false.
                loginWithPassword(mobile, password, false, new PasswordLoginHandler(this));
            }
            break;
            case VerificationCode: {

                // Codes under 4 characters show helper text instead of an error, and no request is
                // sent.
                if (verificationCode.length() == 0 || verificationCode.length() < 4) {
                    getBinding().codeInputLayout.setHelperText("请输入验证码");
                    return;
                }
                loginWithVerificationCode(mobile, verificationCode, new VerificationLoginHandler(this));
            }
            break;
            case UnverifiedPhone:
                // 用占位密码尝试登录，根据返回码决定该手机号使用哪种登录方式
                loginWithPassword(mobile,"\u200E" ,false, new Function1<LoginResponse, Unit>() {
                    @Override
                    public Unit invoke(LoginResponse o) {
                        onLoginResponse(o);
                        return Unit.INSTANCE;
                    }
                    public final void onLoginResponse(@NotNull LoginResponse result) {
                        switch (result.getCode()) {
                            case 11018:
                            case 11020:
                                loginState = LoginState.VerificationCode;
                                passwordNotSet = true;
                                getBinding().switchLoginButton.setVisibility(View.GONE);
                                break;
                            case 11019:
                                loginState = LoginState.PasswordLogin;
                                break;
                            default:
                                // Every other code, including 0 and the -1 that
                                // PasswordLoginCallback builds on a network failure, falls back to
                                // code login.
                                loginState = LoginState.VerificationCode;
                        }
                        updateUiForState();
                    }
                });
                break;
        }
    }

    /**
     * Sets only the two input groups and the two button labels; the visibility of the switch
     * button is handled elsewhere.
     */
    private void updateUiForState() {
        Log.d(logTag, "updateUIForState");
        switch (loginState) {
            case UnverifiedPhone:
                getBinding().codeGroup.setVisibility(View.GONE);
                getBinding().passwordGroup.setVisibility(View.GONE);
                getBinding().switchLoginText.setText("密码登录");
                getBinding().loginButton.setText("同意协议并登录");
                break;
            case VerificationCode:
                getBinding().codeGroup.setVisibility(View.VISIBLE);
                getBinding().passwordGroup.setVisibility(View.GONE);
                getBinding().switchLoginText.setText("密码登录");
                getBinding().loginButton.setText("验证码登录");
                break;
            case PasswordLogin:
                getBinding().codeGroup.setVisibility(View.GONE);
                getBinding().passwordGroup.setVisibility(View.VISIBLE);
                getBinding().switchLoginText.setText("验证码登录");
                getBinding().loginButton.setText("密码登录");
                break;
        }
    }

    /**
     * Runs callback at once when the agreement box is checked. Otherwise it shows a dialog whose
     * confirm button ticks the box, closes the dialog and runs callback, so later actions skip the
     * dialog.
     */
    public final void requireAgreement(@NotNull Function0<Unit> callback) {
        if (getBinding().agreementCheck.getChecked()) {
            callback.invoke();
            return;
        }
        CustomDialog customDialog = CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_agreement) {
            @Override
            public void onBind(@NotNull CustomDialog dialog, @NotNull View v) {
                TextView bind_submit = v.findViewById(R.id.bind_submit);
                ImageView dialog_close = v.findViewById(R.id.dialog_close);
                TextView _agreementTextView = v.findViewById(R.id.dialog_content_agreement);
                // The dialog text is the same agreement text with "我已" inserted at index 0.
                _agreementTextView.setText(buildAgreementText().insert(0, "我已"));
                _agreementTextView.setHighlightColor(ContextCompat.getColor(self, R.color.transparent));
                _agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
                dialog_close.setOnClickListener(view -> dialog.dismiss());
                bind_submit.setOnClickListener(v1 -> {
                    getBinding().agreementCheck.setChecked(true);
                    dialog.dismiss();
                    callback.invoke();
                });
            }
        });
        // Made non-cancelable after it is shown, leaving the close icon and the confirm button as
        // the ways to close it.
        customDialog.setCancelable(false);
    }

    private void startCountDown() {
        // The countdown runs 60000 ms with 1000 ms ticks; a tick at 45000 ms left shows 45 through
        // the login_count_down format.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getBinding().sendCodeButton.setText(String.format(getString(R.string.login_count_down), millisUntilFinished / 1000));
                getBinding().sendCodeButton.setTextColor(ContextCompat.getColor(self, R.color.grey));
            }

            @Override
            public void onFinish() {
                // Clearing the field lets sendVerificationCode send again.
                if (countDownTimer != null) countDownTimer = null;
                getBinding().sendCodeButton.setTextColor(ContextCompat.getColor(self, R.color.blue_A700));
                getBinding().sendCodeButton.setText("重新发送");
            }
        }.start();
    }

    /**
     * GlobalCheckService is stopped only on API 21 and above, and GlobalSocketService only when
     * ServiceUtils reports it running. This runs before storing a code or password login token and
     * before a WeChat login starts.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void stopBackgroundServices() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GlobalCheckService.stop();
        }
        Intent intent = new Intent(this, GlobalSocketService.class);
        if (ServiceUtils.isServiceRunning(this, GlobalSocketService.class)) {
            stopService(intent);
        }
    }
    /**
     * The wait dialog consumes back presses and shows a toast instead; onMessageEvent dismisses it
     * when a WECHAT_LOGIN event arrives.
     */
    private void loginWithAgreement() {
        stopBackgroundServices();
        WaitDialog.show("登录中...").setOnBackPressedListener(dialog -> {
            Toast.makeText(this, "已取消登录", Toast.LENGTH_LONG).show();
            return true;
        });
        WeChatShare.loginWeChat(this);
    }

    /**
     * Saves the id, avatar URL and name in three separate apply calls, then starts MainActivity
     * with NEW_TASK and CLEAR_TASK, which replaces the current task and this screen with it.
     */
    private void fetchPersonalInfo() {
        WsHttpApi.INSTANCE.getSelfHomeInfo(new WsHttpApi.Callback<PersonalInfo>() {
            @Override
            public void onSuccess(@NotNull PersonalInfo result) {
                SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPrefs();
                sharedPreferences.edit().putLong("pOCXx_uid", result.getId()).apply();
                sharedPreferences.edit().putString("avatarUrl", result.getAvatarUrl()).apply();
                sharedPreferences.edit().putString("username", result.getName()).apply();
                Intent intent = new Intent(self, MainActivity.class);
                intent.putExtra("userPasswordNotSet", passwordNotSet);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onError(@NotNull Throwable t) {
                // On failure the user stays on this screen with a dialog, and MainActivity is not
                // started.
                TipDialog.show(self, "登录失败，" + t.getMessage(), WaitDialog.TYPE.ERROR).setOnBackPressedListener(dialog -> true);
            }
        });
    }

    /**
     * Delivered on the main thread, and it reacts only to events from the WeChat login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(@NotNull MessageEvent event) {
        if (event.getFromScreen() == MessageEvent.WECHAT_LOGIN) {
            WaitDialog.dismiss();
        }
    }

    /**
     * Wraps loginWithAgreement as a Function0 so requireAgreement can run it now or after the
     * dialog; invoke always returns Unit.INSTANCE.
     */
    private static final class AgreeLoginAction extends Lambda implements Function0 {
        final PhoneNumberLoginActivity2 activity;

        @Override
        public Object invoke() {
            perform();
            return Unit.INSTANCE;
        }
        public final void perform() {
            activity.loginWithAgreement();
        }
        AgreeLoginAction(PhoneNumberLoginActivity2 activity) {
            super(0);
            this.activity = activity;
        }
    }

    /**
     * Function0 wrapper that runs submitLogin on the held activity once the agreement is accepted.
     */
    private static final class SubmitLoginAction extends Lambda implements Function0 {
        final PhoneNumberLoginActivity2 activity;

        @Override
        public Object invoke() {
            perform();
            return Unit.INSTANCE;
        }
        public final void perform() {
            activity.submitLogin();
        }
        SubmitLoginAction(PhoneNumberLoginActivity2 activity) {
            super(0);
            this.activity = activity;
        }
    }

    /**
     * Function0 wrapper that carries the number captured at click time into sendVerificationCode.
     */
    private static final class SendCodeAction extends Lambda implements Function0 {
        final PhoneNumberLoginActivity2 activity;
        final String mobile;

        @Override
        public Object invoke() {
            perform();
            return Unit.INSTANCE;
        }
        public final void perform() {
            activity.sendVerificationCode(mobile);
        }
        SendCodeAction(PhoneNumberLoginActivity2 activity, String mobile) {
            super(0);
            this.activity = activity;
            this.mobile = mobile;
        }
    }

    /**
     * Kotlin function reference bound to the activity passed in; invoke casts its argument to
     * LoginResponse and calls loginRequestSuccess.
     */
    private static final class VerificationLoginHandler extends FunctionReference implements Function1 {
        public Object invoke(Object p1) {
            onLoginResponse((LoginResponse) p1);
            return Unit.INSTANCE;
        }
        public final void onLoginResponse(@NotNull LoginResponse p1) {
            ((PhoneNumberLoginActivity2) this.receiver).loginRequestSuccess(p1);
        }
        VerificationLoginHandler(Object anObject) {
            // The arguments give arity 1, the bound receiver, the owner class, the method name and
            // its JVM signature for reflection metadata.
            super(1, anObject, PhoneNumberLoginActivity2.class, "loginRequestSuccess", "loginRequestSuccess(Lcom/sy/westudy/user/bean/LoginResponse;)V", 0);
        }
    }

    /**
     * Same binding as VerificationLoginHandler, used for responses to the password login.
     */
    private static final class PasswordLoginHandler extends FunctionReference implements Function1 {
        public Object invoke(Object p1) {
            onLoginResponse((LoginResponse) p1);
            return Unit.INSTANCE;
        }
        public final void onLoginResponse(@NotNull LoginResponse p1) {
            ((PhoneNumberLoginActivity2) this.receiver).loginRequestSuccess(p1);
        }
        PasswordLoginHandler(Object anObject) {
            super(1, anObject, PhoneNumberLoginActivity2.class, "loginRequestSuccess", "loginRequestSuccess(Lcom/sy/westudy/user/bean/LoginResponse;)V", 0);
        }
    }

    /**
     * Always calls callback, even on failure, where it builds a response with code -1 and the
     * message "登录失败"; that is why the probe in submitLogin falls back to code login when the
     * network fails.
     */
    private static final class PasswordLoginCallback extends WsHttpApi.Callback<LoginResponse> {
        final Function1<? super LoginResponse, Unit> callback;
        final boolean showError;
        final PhoneNumberLoginActivity2 activity;
        public PasswordLoginCallback(Function1<? super LoginResponse, Unit> function1, boolean showError, PhoneNumberLoginActivity2 activity) {
            callback = function1;
            this.showError = showError;
            this.activity = activity;
        }
        @Override
        public void onSuccess(@NotNull LoginResponse result) {
            WaitDialog.dismiss();
            callback.invoke(result);
        }
        @Override
        public void onError(@NotNull Throwable t) {
            WaitDialog.dismiss();
            LoginResponse response = new LoginResponse();
            response.setCode(-1);
            response.setMessage("登录失败");
            callback.invoke(response);
            // Only callers that pass showError as true get an error dialog as well as the -1
            // response.
            if (showError) {
                TipDialog.show(activity.self, "登录失败\n" + t.getMessage(), WaitDialog.TYPE.ERROR).setOnBackPressedListener(dialog -> true);
            }
        }
    }

    /**
     * On success it dismisses the wait dialog and forwards the response.
     */
    private static final class VerificationLoginCallback extends WsHttpApi.Callback<LoginResponse> {
        final Function1<? super LoginResponse, Unit> callback;
        final PhoneNumberLoginActivity2 activity;
        public VerificationLoginCallback(Function1<? super LoginResponse, Unit> function1, PhoneNumberLoginActivity2 activity) {
            callback = function1;
            this.activity = activity;
        }
        @Override
        public void onSuccess(@NotNull LoginResponse result) {
            WaitDialog.dismiss();
            callback.invoke(result);
        }
        @Override
        public void onError(@NotNull Throwable t) {
            // Failures show a dialog but never reach callback, so loginRequestSuccess does not run
            // and loginState stays as it was.
            TipDialog.show(activity.self, "登录失败\n" + t.getMessage(), WaitDialog.TYPE.ERROR).setOnBackPressedListener(dialog -> true);
        }
    }

}
