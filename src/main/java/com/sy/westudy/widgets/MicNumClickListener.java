/*
 * Confirm handler for ChooseMicNumDialog that dismisses the dialog and then passes the wheel's
 * current selection to the dialog's listener, which must be set beforehand.
 */
package com.sy.westudy.widgets;

import android.view.View;

public class MicNumClickListener implements View.OnClickListener {
    private final ChooseMicNumDialog dialog;
    private final WheelView wheelView;

    public MicNumClickListener(ChooseMicNumDialog dialog, WheelView wheelView) {
        this.dialog = dialog;
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.listener.getSelectedItem(wheelView.getSelectedItem());
    }
}
