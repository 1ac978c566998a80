/*
 * Settings page whose switches each mirror one boolean preference. Initial states are read with
 * defaults, and each change is written back. When opened with "fromRoom" true, it retitles the
 * header and hides the vibration, ring and strict-mode rows; otherwise the no-disturb row opens
 * MessageDisturbActivity. The auto-mic switch turns on only after a confirmation dialog, and
 * dialogShown makes its listener ignore the changes the code itself makes to the switch.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.DefaultThemeSettingsActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonNoticeDialog;
import com.sy.westudy.widgets.CustomBaseHeader;

import java.util.Objects;

import com.jaeger.library.StatusBarUtil;
import org.greenrobot.eventbus.EventBus;

public class AudibleReminderActivity extends BaseActivity {
    /**
     * Assigned in bindViews, so they are null until that runs.
     */
    public Switch vibrationSwitch, bellSwitch, autoMicSwitch, chatVibrationSwitch, chatBellSwitch, stringentSwitch;

    // 控制对话框显示的标志变量
    public boolean dialogShown = false;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_audible_reminder;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }


    @Override
    public void initViewsAndEvents() {

        // Must run before the setChecked calls below, which use these fields.
        bindViews();

        SharedPreferences preferences = SharedPreUtil.getInstance().getPrefs();
        // States are restored before any listener is attached, so restoring them writes nothing
        // back. When nothing is stored, vibration and both chat reminders default to on and the
        // rest to off.
        vibrationSwitch.setChecked(preferences.getBoolean("vibrationReminder", true));
        bellSwitch.setChecked(preferences.getBoolean("bellReminder", false));
        bellSwitch.setChecked(preferences.getBoolean("bellReminder", false));
        autoMicSwitch.setChecked(preferences.getBoolean("switchAutoMic", false));
        chatBellSwitch.setChecked(preferences.getBoolean("chatBell", true));
        chatVibrationSwitch.setChecked(preferences.getBoolean("chatVibration", true));
        stringentSwitch.setChecked(preferences.getBoolean("stringentType", false));

        Switch msg_no_disturb = findViewById(R.id.switch_message_no_disturb);
        msg_no_disturb.setChecked(preferences.getBoolean("msg_no_disturb", false));
        // Besides saving, each change posts a sticky MessageEvent with type 5 and the new state.
        msg_no_disturb.setOnCheckedChangeListener((buttonView, isChecked) -> saveMsgNoDisturb(preferences, buttonView, isChecked));

        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // Defaults to false, which gives the full settings page.
        boolean fromRoom = getIntent().getBooleanExtra("fromRoom", false);
        if (fromRoom) {
            //隐藏其他设置
            header.setHeaderTitle("连麦提醒设置");
            findViewById(R.id.tv_vibration).setVisibility(View.GONE);
            findViewById(R.id.layout_vibration).setVisibility(View.GONE);
            findViewById(R.id.tv_ring).setVisibility(View.GONE);
            findViewById(R.id.layout_ring).setVisibility(View.GONE);
            findViewById(R.id.tv_stringent_type).setVisibility(View.GONE);
            findViewById(R.id.layout_stringent_type).setVisibility(View.GONE);
        } else {
            // The no-disturb row opens its detail page only outside the room variant.
            findViewById(R.id.view_message_no_disturb).setOnClickListener(view -> startActivity(new Intent(AudibleReminderActivity.this, MessageDisturbActivity.class)));
        }

        // 振动提醒开关监听
        vibrationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> saveVibrationReminder(preferences, buttonView, isChecked));

        // 铃声提醒开关监听
        bellSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> saveBellReminder(preferences, buttonView, isChecked));

        //连麦--振动提醒监听
        chatVibrationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> saveChatVibration(preferences, buttonView, isChecked));

        //连麦--铃声提醒监听
        chatBellSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> saveChatBell(preferences, buttonView, isChecked));

        //严格模式监听
        stringentSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> saveStringentType(preferences, buttonView, isChecked));

        //导航栏设置监听
        findViewById(R.id.view_navigation_bar).setOnClickListener(this::openNavigationBarSettings);

        // 连麦--默认同意自动上麦监听
        autoMicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Changes made by setChecked inside this flow come back through this listener. For
            // example, setChecked(false) below re-enters with isChecked false and returns here,
            // because dialogShown is already true.
            if (dialogShown) {
                // 如果已经显示过对话框，则不做任何操作
                return;
            }

            // Turning the switch off needs no confirmation and is saved at once.
            if (!isChecked) {
                // 开关未打开时直接设置为 false
                preferences.edit().putBoolean("switchAutoMic", false).apply();
                return;
            }

            // Must be set before the setChecked call below so that the re-entry is ignored.
            dialogShown = true; // 设置标志，表示对话框已显示

            // 开关置为关闭，并恢复状态
            autoMicSwitch.setChecked(false);

            // 显示确认对话框
            CommonNoticeDialog dialog = new CommonNoticeDialog(AudibleReminderActivity.this);
            dialog.setTitleText("开启默认同意自动上麦后，其他道友的上麦请求将自动批准。");
            dialog.setMessage("确定");
            dialog.setConfirmListener(() -> {
                // 用户点击确定，开关置为打开
                enableAutoMic(preferences);
            });
            // Reset on dismiss, so a later tap can show the dialog again whichever way it was
            // closed.
            dialog.setOnDismissListener(dialogInterface -> {
                // 对话框关闭后重置 dialogShown 标志
                dialogShown = false;
            });
            dialog.show();

            // Sized after show() to 80% of the display width, for example 864 pixels on a display
            // 1080 pixels wide.
            final WindowManager.LayoutParams windowManager = Objects.requireNonNull(dialog.getWindow()).getAttributes();
            Display display = getWindowManager().getDefaultDisplay();
            windowManager.width = (int) (display.getWidth() * 0.8);
            dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) windowManager);
        });

        //默认主题设置监听
        findViewById(R.id.view_ai_character).setOnClickListener(this::openDefaultThemeSettings);
    }

    /**
     * Saves true before changing the switch. The setChecked(true) call re-enters the auto-mic
     * listener with isChecked true, and it returns early only if dialogShown is still true at that
     * point.
     */
    private void enableAutoMic(SharedPreferences preferences) {
        // 保存开关状态
        preferences.edit().putBoolean("switchAutoMic", true).apply();
        // 更新开关显示状态
        autoMicSwitch.setChecked(true);
    }

    private void openDefaultThemeSettings(View view) {
        startActivity(new Intent(this, DefaultThemeSettingsActivity.class));
    }

    /**
     * Posted sticky, so a subscriber that registers later still receives the latest value.
     */
    private static void saveMsgNoDisturb(SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
        EventBus.getDefault().postSticky(new MessageEvent(5, isChecked));
        preferences.edit().putBoolean("msg_no_disturb", isChecked).apply();
    }

    private void openNavigationBarSettings(View view) {
        startActivity(new Intent(this, NavigationBarSettings.class));
    }

    private static void saveStringentType(SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("stringentType", isChecked).apply();
    }

    private static void saveChatBell(SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously on the calling thread, unlike the apply calls used for the
        // other keys.
        preferences.edit().putBoolean("chatBell", isChecked).commit();
    }

    private static void saveChatVibration(SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("chatVibration", isChecked).commit();
    }

    private static void saveBellReminder(SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("bellReminder", isChecked).commit();
    }

    private static void saveVibrationReminder(SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("vibrationReminder", isChecked).commit();
    }

    /**
     * Must run before any switch field is read, as initViewsAndEvents does first.
     */
    public final void bindViews() {
        vibrationSwitch = findViewById(R.id.switch_vibration);
        bellSwitch = findViewById(R.id.switch_ring);
        autoMicSwitch = findViewById(R.id.switch_auto_mic);
        chatVibrationSwitch = findViewById(R.id.switch_chat_vibration);
        chatBellSwitch = findViewById(R.id.switch_chat_ring);
        stringentSwitch = findViewById(R.id.switch_stringent_type);
    }

    @Override
    public void destroyViewAndThing() {

    }
}
