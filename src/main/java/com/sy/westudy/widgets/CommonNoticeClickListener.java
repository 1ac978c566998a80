/*
 * Click handler for the CommonNoticeDialog message: it dismisses the dialog, then calls
 * confirmListener.onConfirm if a listener was set.
 */
package com.sy.westudy.widgets;

import android.view.View;

public class CommonNoticeClickListener implements View.OnClickListener {

    private final CommonNoticeDialog dialog;

    public CommonNoticeClickListener(CommonNoticeDialog dialog) {
       this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onConfirm();
        }
    }
}
