/*
 * Shows the message do-not-disturb screen and binds four switches to flags in MessageDisturb. Each
 * switch reads its state through a getter and writes through a setter. It may run a follow-up
 * action, then calls syncDisturbMask. That method uploads the combined mask whenever it differs
 * from the last synced one. Only a successful upload stores the new synced mask, through
 * DisturbMaskSyncCallback.
 */
package com.sy.westudy.user.activity;

import android.widget.Switch;

import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.MessageDisturb;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.widgets.CustomBaseHeader;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.jaeger.library.StatusBarUtil;

/**
 * 消息免打扰设置页。
 */
public final class MessageDisturbActivity extends BaseActivity {

    @NotNull
    public static final Companion Companion = new Companion();

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_message_disturb;
    }

    @Override
    public void initViewsAndEvents() {
        CustomBaseHeader header = (CustomBaseHeader) findViewById(R.id.message_disturb_header);
        header.setHeaderTitle("消息免打扰");
        header.setLeftClick(view -> finish());

        // Only the two study switches get a follow-up, which clears existing messages when
        // switched off; the other two pass null.
        setupSwitch(R.id.switch_study_invite, StudyInviteGetter.INSTANCE, StudyInviteSetter.INSTANCE, StudyInviteRemover.INSTANCE);
        setupSwitch(R.id.switch_study_finish, StudyFinishGetter.INSTANCE, StudyFinishSetter.INSTANCE, StudyFinishRemover.INSTANCE);
        setupSwitch(R.id.switch_group_whitelist, LiveDisturbGetter.INSTANCE, LiveDisturbSetter.INSTANCE, null);
        setupSwitch(R.id.switch_disturb_sync, DisturbSyncGetter.INSTANCE, DisturbSyncSetter.INSTANCE, null);

        // Runs once on open, so a mask that changed earlier but was never synced is uploaded now.
        syncDisturbMask();
    }

    /**
     * 开关绑定：初始状态回显 + 变更回调 + 跨终端同步。
     */
    public final void setupSwitch(int viewId,
                                  Function0<Boolean> getter,
                                  Function1<? super Boolean, Unit> setter,
                                  Function1<? super Boolean, Unit> onChanged) {
        Switch sw = (Switch) findViewById(viewId);
        // The state is set before the listener is attached, so this setChecked does not start the
        // save-and-sync chain.
        sw.setChecked(getter.invoke());
        sw.setOnCheckedChangeListener((button, isChecked) -> {
            // 持久化新值 → 触发业务侧回调 → 上报 mask 同步
            setter.invoke(isChecked);
            if (onChanged != null) {
                onChanged.invoke(isChecked);
            }
            syncDisturbMask();
        });
    }

    public final void syncDisturbMask() {
        // 后端同步失败时不回滚本地值
        MessageDisturb disturb = MessageDisturb.INSTANCE;
        int mask = disturb.computeDisturbMask();
        int appState = disturb.getDisturbMask();
        // The check is against the last successfully synced mask, not the last one sent. Until a
        // response arrives, each change that differs sends its own request.
        if (mask == appState) return; // 与已同步的值相同，不触发网络
        ApiClient.getInstance().createService(WestudyApi.class).setDisturb(mask).enqueue(new DisturbMaskSyncCallback(mask));
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {
        // no-op
    }

    public static final class Companion {
        public Companion() {}
    }
}
