/*
 * Receives the VIP dialog's callbacks for ToggleChartClickListener: a buy records a MobclickAgent
 * event against the listener's activity, while a cancel does nothing.
 */
package com.sy.westudy.learntime;

import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

public class VipDialogCallback implements JumpToBuyVipDialog.BuyVipListener {
    public final ToggleChartClickListener listener;

    public VipDialogCallback(ToggleChartClickListener listener) {
        this.listener = listener;
    }

    @Override
    // Records an analytics event
    public void onBuy() {
        MobclickAgent.onEvent(listener.activity, "LIVE_VIP_B");
    }

    @Override
    public void onCancel() {

    }
}
