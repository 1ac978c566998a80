/*
 * Handles a gender choice. It shows the picked label, stores its index as the activity's sex code
 * and uploads the whole profile.
 */
package com.sy.westudy.activities;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class GenderSelectListener implements OnOptionsSelectListener {
    public final GenderClickListener clickListener;
    public final List genders;

    public GenderSelectListener(GenderClickListener clickListener, List genders) {
        this.clickListener = clickListener;
        this.genders = genders;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        clickListener.activity.tvSex.setText((CharSequence) genders.get(options1));
        // The index is stored unchanged, so the list order 男, 女 must match the codes 0 and 1.
        clickListener.activity.mSex = options1;
        clickListener.activity.uploadPersonInfoData();
    }
}
