/*
 * Connects a CommonConfirmDialog's confirm button to SetLearnTargetActivity.startDeleteTarget,
 * reaching the activity through the listener that opened the dialog.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.widgets.CommonConfirmDialog;

/**
 * Confirm button of the delete dialog opened by {@link DeleteTargetClickListener}: sends the
 * delete request of the target being edited.
 */
public class DeleteTargetConfirmListener implements CommonConfirmDialog.ConfirmListener {
    /**
     * Kept so the activity can be reached at confirm time, not copied when the dialog is built.
     */
    public final DeleteTargetClickListener listener;

    public DeleteTargetConfirmListener(DeleteTargetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirmClick() {
        // Reads listener.activity only when confirm is pressed.
        SetLearnTargetActivity.startDeleteTarget(listener.activity);
    }
}
