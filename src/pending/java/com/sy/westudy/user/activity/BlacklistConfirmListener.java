/*
 * Turns a confirm tap in the dialog into a blacklistUser call on the activity held by the
 * BlacklistClickListener it was built with; confirm does nothing else.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.widgets.CommonConfirmDialog;

/**
 * Confirm button of the blacklist dialog opened by {@link BlacklistClickListener}: blacklists the
 * user of the page.
 */
public class BlacklistConfirmListener implements CommonConfirmDialog.ConfirmListener {
    public final BlacklistClickListener listener;

    public BlacklistConfirmListener(BlacklistClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirmClick() {
        listener.activity.blacklistUser();
    }
}
