/*
 * Receives the value chosen in the hour picker and writes it into SetDakaTargetActivity. It sets
 * the targetHours field, later sent as learningDuration, and the visible text, so 3 becomes "3小时".
 */
package com.sy.westudy.group.activity;

import com.sy.westudy.widgets.DakaGroupSetTargetDialog;

public class TargetHoursPickedListener implements DakaGroupSetTargetDialog.OnTargetSelectListener {

    public final TargetHoursClickListener clickListener;

    public TargetHoursPickedListener(TargetHoursClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onTargetSelected(int target) {
        clickListener.activity.targetHours = target;
        clickListener.activity.targetHoursView.setText(target +"小时");
    }
}
