/*
 * Receives the value chosen in the day picker and writes it into SetDakaTargetActivity. It sets
 * the undoRemainDays field, which is sent in groupGoalVO, and the visible text, so 5 becomes
 * "连续5天未达标".
 */
package com.sy.westudy.group.activity;

import com.sy.westudy.widgets.DakaGroupSetTargetDialog;

public class UndoDaysPickedListener implements DakaGroupSetTargetDialog.OnTargetSelectListener {

    public final UndoDaysClickListener clickListener;

    public UndoDaysPickedListener(UndoDaysClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onTargetSelected(int target) {
        clickListener.activity.undoRemainDays = target;
        clickListener.activity.undoDaysView.setText("连续" + target +"天未达标");
    }
}
