/*
 * Entry screen for choosing WeChat or phone-number login. When needCheckLogin finds a logged-in
 * user, it forwards to the main screen and closes this one. No device identifiers are collected
 * until the terms are accepted, through up to two dialogs. After that, initDeviceIds re-runs SDK
 * setup and stores the OAID, Android ID and IMEI in shared preferences. WeChat login shows a wait
 * dialog, which a WECHAT_LOGIN MessageEvent arriving through EventBus later dismisses.
 */
package com.sy.westudy.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.westudy.MainActivity;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.service.GlobalCheckService;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.minor.home.MinorModeMainActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.MyVipPrivacyCheckbox;
import com.sy.westudy.widgets.UserTermsDialog;
import com.sy.westudy.widgets.UserTermsDialog2;

import app.api2.FeatureSwitch;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api2.DeviceIds;
import app.api2.LoginChecker;
import app.api2.OaidHelper;
import app.api2.ServiceUtils;
import app.api2.WeChatShare;

import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

import com.kongzue.dialogx.dialogs.WaitDialog;

/**
 * 选择页面，切换登录方式
 */
public class LoginSelectionPage extends BaseActivity implements OaidHelper.OaidCallback {
    public static final String LOG_TAG = "WS-" + LoginSelectionPage.class.getSimpleName();
    public Button phoneLoginButton;
    public MyVipPrivacyCheckbox privacyCheckbox;
    public Button loginButton;
    /**
     * Read once when the activity is constructed; it holds the "show_terms" flag that gates
     * device-ID collection.
     */
    public SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_login_selection;
    }

    @Override
    public void initViewsAndEvents() {
        // The check stops a second setup call from registering twice; destroyViewAndThing
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        bindClickListeners();
        // When the terms were accepted earlier, showTermsDialog returns at once and device IDs are
        // collected on the next lines. Otherwise collection waits for an agree button.
        showTermsDialog();
        if (prefs.getBoolean("show_terms", false)) {
            initDeviceIds();
        }
    }

    public final void initViews() {
        privacyCheckbox = (MyVipPrivacyCheckbox) findViewById(R.id.privacy_checkbox);
        phoneLoginButton = (Button) findViewById(R.id.btn_phone_login);
        loginButton = (Button) findViewById(R.id.btn_wechat_login);
        loginButton.setClickable(true);
        TextView tv = (TextView) findViewById(R.id.confirmTextView);

        // Builds the consent sentence, with the two agreement titles as clickable links.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("已阅读并同意");
        ssb.append(createAgreementSpan("《用户协议》", 1));
        ssb.append("和");
        ssb.append(createAgreementSpan("《隐私协议》", 2));

        tv.setText(ssb);
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the ClickableSpans would not receive taps; the transparent
        // highlight hides the tap background.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Wraps the whole text in one ClickableSpan, drawn green and without underline. A tap opens
     * PrivacyActivity with the given type as the "type" extra; initViews passes 1 for the user
     * agreement and 2 for the privacy agreement.
     */
    public SpannableString createAgreementSpan(String text, int type) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginSelectionPage.this, PrivacyActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4B9556"));
                ds.setUnderlineText(false);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public final void bindClickListeners() {
        phoneLoginButton.setOnClickListener(this::openPhoneLogin);
        loginButton.setOnClickListener(this::onLoginClick);
        findViewById(R.id.btn_help).setOnClickListener(this::openHelpPage);
    }

    private void openPhoneLogin(View view) {
        Intent login2Intent = new Intent(this, PhoneNumberLoginActivity2.class);
        // SINGLE_TOP reuses the phone-login activity if it is already on top. The checkbox state
        // is passed so that screen starts with the same consent.
        login2Intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        login2Intent.putExtra("isChecked", privacyCheckbox.getChecked());
        startActivity(login2Intent);
    }

    private void onLoginClick(View view) {
        // Without consent, login stops here with a toast and a shake of the agreement row. The
        // shake moves the row along translationX through -15, 15, -10, 5 and 0 over 1.5 seconds.
        if (!privacyCheckbox.getChecked()) {
            Toast.makeText(this, "请先阅读勾选同意用户和隐私协议", Toast.LENGTH_LONG).show();

            LinearLayout llContainer = (LinearLayout) findViewById(R.id.ll_agreement_container);
            ObjectAnimator animator = ObjectAnimator.ofFloat(llContainer, "translationX", -15f, 15f, -10f, 5f, 0f, 0f);

            animator.setDuration(1500);
            animator.setInterpolator(new OvershootInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animator);
            animatorSet.start();
            return;
        }
        // Before logging in, this stops GlobalCheckService on API 21 and above, and stops the
        // socket service only if it is running.
        if (Build.VERSION.SDK_INT >= 21) {
            GlobalCheckService.stop();
        }
        Intent globalSocketService = new Intent(this, GlobalSocketService.class);
        boolean socketServiceRunning = ServiceUtils.isServiceRunning(this, GlobalSocketService.class);
        if (socketServiceRunning) {
            stopService(globalSocketService);
        }
        // The wait dialog stays open until onMessageEvent gets a WECHAT_LOGIN event or the screen
        // is destroyed.
        WaitDialog.show("登录中...").setOnBackPressedListener(this::onLoginCancelled);
        WeChatShare.loginWeChat(this);
    }

    /**
     * Back-press handler for the wait dialog; it only shows a toast and returns true to the dialog
     * library.
     */
    private boolean onLoginCancelled(WaitDialog dialog) {
        Toast.makeText(this, "已取消登录", Toast.LENGTH_LONG).show();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Delivered on the main thread. Only WECHAT_LOGIN events close the wait dialog; events
        // from other screens are ignored.
        if (event.getFromScreen() == MessageEvent.WECHAT_LOGIN) {
            WaitDialog.dismiss();
        }
    }

    /**
     * When a user is logged in, opens MinorModeMainActivity if minor mode is on and MainActivity
     * otherwise, finishes this screen and returns true. Returning false keeps this screen open.
     */
    @Override
    public boolean needCheckLogin() {
        if (LoginChecker.isLoggedIn()) {
            Class<?> activityClass = FeatureSwitch.isMinorModeEnabled() ? MinorModeMainActivity.class : MainActivity.class;
            Intent intent = new Intent(this, activityClass);
            // "show_ad" is set only when this screen was opened from the launcher icon, meaning
            // ACTION_MAIN with CATEGORY_LAUNCHER.
            if (isLauncherIntent(getIntent())) {
                intent.putExtra("show_ad", true);
            }
            // Both flags are copied from the incoming intent and default to false when absent.
            intent.putExtra("notifyMessageOpened", getIntent().getBooleanExtra("notifyMessageOpened", false));
            intent.putExtra("open_room", getIntent().getBooleanExtra("open_room", false));
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    public final boolean isLauncherIntent(Intent intent) {
        return Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Override
    public void destroyViewAndThing() {
        // Closes any open wait dialog so it does not outlive the screen, then unregisters from
        // EventBus.
        WaitDialog.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void openHelpPage(View view) {
        startActivity(new Intent(this, HelpActivity.class));
    }

    /**
     * Posts the saving step to the UI thread, whichever thread OaidHelper calls back on.
     */
    @Override
    public void onIdsResult(String oaid) {
        runOnUiThread(() -> saveOaid(oaid));
    }

    /**
     * Only calls MainApplication.initSdks; the process itself is not restarted.
     */
    public static void restartApp() {
        MainApplication.getInstance().initSdks();
    }

    /**
     * Splits the helper's text result on newlines, takes the fourth line, and keeps the text
     * between its first and second colon. For example, a fourth line "OAID:abc" stores "abc". The
     * result needs at least four lines, and that line needs a colon. An empty value is not stored,
     * while null or empty input stores a single space. In every case, the Android ID is saved one
     * second later.
     */
    private void saveOaid(String oaidResult) {
        SharedPreferences pref = SharedPreUtil.getInstance().getPrefs();
        if (oaidResult != null && !oaidResult.isEmpty()) {
            String[] split = oaidResult.split("\n");
            String oaid = split[3].split(":")[1];
            if (oaid != null && !oaid.isEmpty()) {
                pref.edit().putString("oaid", oaid).apply();
            }
        } else {
            pref.edit().putString("oaid", " ").apply();
        }

        new Handler(Looper.getMainLooper()).postDelayed(() -> saveAndroidId(pref), 1000);
    }

    /**
     * A missing Android ID is stored as a single space, like the other identifiers, so this key is
     * always written.
     */
    private void saveAndroidId(SharedPreferences pref) {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty()) {
            pref.edit().putString("androidId", androidId).apply();
        } else {
            pref.edit().putString("androidId", " ").apply();
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    public final void showTermsDialog() {
        // A set "show_terms" flag means the terms were already accepted, so no dialog appears.
        if (prefs.getBoolean("show_terms", false)) {
            return;
        }
        UserTermsDialog2 dialog = new UserTermsDialog2();
        dialog.setTermsListener(new UserTermsDialog2.UserTermsListener() {
            @Override
            public void onAgree() {
                prefs.edit().putBoolean("show_terms", true).apply();
                initDeviceIds();
            }

            // Declining the first dialog opens a second one. Agreeing there has the same effect as
            // agreeing in the first dialog, and denying closes this screen.
            @Override
            public void onDisagree() {
                UserTermsDialog dialog = new UserTermsDialog();
                dialog.setListener(new UserTermsDialog.UserTermsListener() {
                    @Override
                    public void onAgree() {
                        prefs.edit().putBoolean("show_terms", true).apply();
                        initDeviceIds();
                    }

                    @Override
                    public void onDeny() {
                        finish();
                    }
                });
                dialog.show(getSupportFragmentManager(), "UserTermsDenyDialog");
            }
        });
        dialog.show(getSupportFragmentManager(), "UserTermsDialog");
    }

    /**
     * 获取设备oaid
     */
    public void initDeviceIds() {
        // Within this class, this runs only once the show_terms flag is set. It schedules
        // restartApp 1.5 seconds later and requests the OAID, whose result arrives in onIdsResult.
        // It then stores the IMEI, or a single space if the IMEI is null or empty.
        Log.d(LOG_TAG, "initDeviceIds: okokok");
        new Handler(Looper.getMainLooper()).postDelayed(() -> restartApp(), 1500);
        new OaidHelper(this, "msaoaidsec").getDeviceIds(this, true, false, false);
        String imei = DeviceIds.getImei(this);
        SharedPreferences pref = SharedPreUtil.getInstance().getPrefs();
        if (imei != null && !imei.equals("")) {
            pref.edit().putString("imei", imei).apply();
        } else {
            pref.edit().putString("imei", " ").apply();
        }
    }
}
