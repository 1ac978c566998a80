/*
 * Cancel-button handler for CommonConfirmDialog: it dismisses the dialog first, then calls the
 * dialog's cancelListener if one was set.
 */
package com.sy.westudy.widgets;

import android.view.View;

public class CommonCancelClickListener implements View.OnClickListener {

    private final CommonConfirmDialog dialog;

    public CommonCancelClickListener(CommonConfirmDialog dialog) {
       this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onCancel();
        }
    }
}
