/*
 * Settings page with rows for password, logout, reminders, invite code, phone binding, about,
 * account deletion and a version label. The phone row shows a masked number from the "userPhone"
 * extra or a bind prompt. Binding or changing the phone uses request code 1, and onActivityResult
 * refreshes the row. Logout and deletion run through their listener classes into logoutRequest and
 * deregisterAccountRequest, and both always end in clearSessionAndRestart. Repeated taps on the
 * version label, checked against a fixed password, open the debug screen.
 */
package com.sy.westudy.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.api.WestudyApi;

import app.api2.ApiClient;
import app.api2.LiveSpeakPermission;

import com.sy.westudy.R;
import com.sy.westudy.live.service.MessageManagerService;
import com.sy.westudy.user.activity.AudibleReminderActivity;
import com.sy.westudy.user.activity.ChangePhoneActivity;
import com.sy.westudy.user.activity.SetPasswordActivity;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.kongzue.dialogx.dialogs.InputDialog;

import app.api2.FeatureSwitch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.jaeger.library.StatusBarUtil;

public class SettingActivity extends BaseActivity {
    public TextView phoneTextView;
    public View unbindHintView;
    /**
     * Decides whether a tap on the phone row asks for confirmation first (bound) or opens the bind
     * screen at once.
     */
    public boolean phoneBound;
    /**
     * Counts version-label taps; resetClickCountTask sets it back to 0 once no tap has come for
     * debugClickWindowMillis.
     */
    public int clickCount = 0;
    public final int debugClickTarget = 6;
    public final long debugClickWindowMillis = 2000L;
    /**
     * Set after the correct debug password; for the life of this activity instance later tap
     * bursts skip the password dialog.
     */
    public Boolean debugUnlocked = false;

    /**
     * Created with no looper argument during activity construction, so it posts to the main
     * thread's looper.
     */
    public Handler handler = new Handler();
    public Runnable resetClickCountTask = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
        }
    };

    /**
     * Static entry points used by the logout and deletion listeners, which hold only a reference
     * to this activity.
     */
    public static void logout(SettingActivity activity) {
        activity.logoutRequest();
    }

    public static void deregister(SettingActivity activity) {
        activity.deregisterAccountRequest();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViewsAndEvents() {
        CustomBaseHeader customBaseHeader = findViewById(R.id.header);
        customBaseHeader.setHeaderBackgroundColorInt(ContextCompat.getColor(this, R.color.webBackground));
        customBaseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        TextView versionTextView = findViewById(R.id.version);
        versionTextView.setText("V3.7.9");
        findViewById(R.id.btn_change_password).setOnClickListener((v)->{
            Intent intent = new Intent(this, SetPasswordActivity.class);
            {
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_quit_login).setOnClickListener(new LogoutClickListener(this));
        findViewById(R.id.btn_remind_setting).setOnClickListener((v) -> {
            Intent intent = new Intent(this, AudibleReminderActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.btn_invite_setting).setOnClickListener((v) -> {
            openFillInviteCode(v);
        });

        phoneTextView = findViewById(R.id.btn_phone_setting);
        unbindHintView = findViewById(R.id.unbind_text_view);
        // Null or empty counts as not bound.
        String inputPhone = getIntent().getStringExtra("userPhone");
        phoneBound = inputPhone != null && !inputPhone.isEmpty();
        if (phoneBound) {
            phoneTextView.setText(maskPhone(inputPhone));
            // ARGB colours: grey for a bound number, green for the bind prompt.
            phoneTextView.setTextColor(0xFF8F92A1);
            unbindHintView.setVisibility(View.GONE);
        } else {
            phoneTextView.setText("去绑定");
            phoneTextView.setTextColor(0xFF4B9655);
            unbindHintView.setVisibility(View.VISIBLE);
        }
        phoneTextView.setOnClickListener((v) -> {
            onPhoneRowClick(v);
        });
        findViewById(R.id.btn_about_setting).setOnClickListener(new AboutClickListener(this));
        findViewById(R.id.btn_deregister).setOnClickListener(new DeregisterClickListener(this));
        versionTextView.setOnClickListener((v) -> {
            onVersionClick(v);
        });
    }

    private void openFillInviteCode(View v) {
        startActivity(new Intent(this, FillInviteCodeActivity.class));
    }

    /**
     * A bound number needs confirmation before changing; an unbound one goes straight to
     * ChangePhoneActivity. Both paths use request code 1.
     */
    private void onPhoneRowClick(View v) {
        if (phoneBound) {
            CommonConfirmDialog dialog = new CommonConfirmDialog(this);
            dialog.setTitleText("您确定要更换绑定的手机号？");
            dialog.setConfirmListener(new ChangePhoneConfirmListener(this));
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Dialog width is 80% of the display, truncated: 1080 px gives 864 px.
            params.width = (int) ((double)getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(params);
            return;
        }
        startActivityForResult(new Intent(this, ChangePhoneActivity.class), 1);
    }

    /**
     * Called with the text typed into the debug dialog; a wrong entry changes nothing, and only a
     * match unlocks and opens the debug screen.
     */
    private boolean onDebugPasswordEntered(InputDialog inputDialog, View v, String password) {
        if ("11223344".equals(password)) {
            this.debugUnlocked = true;
            startActivity(new Intent(this, AppDebugActivity.class));
        }
        return false;
    }

    // Enough taps on the version within the time window open the debug entry.
    private void onVersionClick(View v) {
        // Each tap reschedules the reset, so the window runs from the last tap: six taps with gaps
        // under 2000 ms, e.g. at 0, 1.5, 3, 4.5, 6 and 7.5 s, reach the target. Once unlocked, the
        // early return skips the reset, so each further tap within the window opens the debug
        // screen again.
        clickCount++;
        handler.removeCallbacks(resetClickCountTask);
        handler.postDelayed(resetClickCountTask, debugClickWindowMillis);
        if (clickCount >= debugClickTarget) {
            if (debugUnlocked) {
                startActivity(new Intent(this, AppDebugActivity.class));
                return;
            }
            InputDialog inputDialog = new InputDialog("debug", null, "确定", "取消", "")
                    .setCancelable(false)
                    .setOkButton((dialog, view, password) -> onDebugPasswordEntered(dialog, view, password));
            inputDialog.show();
            // Resetting after the dialog means six fresh taps are needed to show it again.
            clickCount = 0;
        }
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, Color.parseColor("#F7F7F7"), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and a data intent updates the row; a missing
        // "changePhone" extra leaves it unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String newPhone = data.getStringExtra("changePhone");
            if (newPhone != null) {
                phoneTextView.setText(maskPhone(newPhone));
                phoneBound = true;
                phoneTextView.setTextColor(0xFF8F92A1);
                if (unbindHintView != null) {
                    unbindHintView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Masks the middle four of the first eleven-digit run: "13812345678" becomes "138****5678".
     * Text with no such run is returned unchanged, and null or empty yields the not-bound label.
     */
    public final String maskPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return "未绑定手机号";
        }
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * Success, a non-zero code, an empty body and a network failure all clear the session and
     * restart. Retrofit on Android delivers these callbacks on the main thread.
     */
    public final void logoutRequest() {
        ApiClient.getInstance().createService(WestudyApi.class).logout().enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> r) {
                LoginResponse res = r.body();
                if (res == null || res.getCode() != 0) {
                    clearSessionAndRestart();
                    return;
                }
                clearSessionAndRestart();
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                clearSessionAndRestart();
            }
        });
    }

    /**
     * Sends the account deletion call and, like logout, clears the session and restarts on every
     * outcome.
     */
    public final void deregisterAccountRequest() {
        ApiClient.getInstance().createService(WestudyApi.class)
                .logoff()
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> r) {
                        LoginResponse res = r.body();
                        if (res == null || res.getCode() != 0) {
                            clearSessionAndRestart();
                            return;
                        }
                        clearSessionAndRestart();
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        clearSessionAndRestart();
                    }
                });
    }

    /**
     * Reads show_terms before clearing preferences and writes it back afterwards, so the terms
     * flag is the only stored value that survives. It then turns minors mode off, resets the live
     * speak permission, and starts the login selection page as a new task, clearing all existing
     * activities.
     */
    public final void clearSessionAndRestart() {
        SharedPreferences sp = SharedPreUtil.getInstance().getPrefs();
        MessageManagerService.INSTANCE.logoutClearAllMessages();
        boolean showTerms = sp.getBoolean("show_terms", false);
        sp.edit().clear().apply();
        sp.edit().putBoolean("show_terms", showTerms).apply();
        FeatureSwitch.setMinorsModeEnabled(false);
        LiveSpeakPermission.INSTANCE.reset();
        Intent i = new Intent(SettingActivity.this, LoginSelectionPage.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }


}
