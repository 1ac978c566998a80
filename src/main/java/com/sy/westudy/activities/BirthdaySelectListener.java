/*
 * Receives the date picked in the birthday picker. It formats the date as yyyy-MM-dd, shows it in
 * tvBirth, stores it in mBirth and then uploads the whole profile.
 */
package com.sy.westudy.activities;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BirthdaySelectListener implements OnTimeSelectListener {
    public final BirthdayClickListener clickListener;

    public BirthdaySelectListener(BirthdayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        String time = getTime(date);
        clickListener.activity.tvBirth.setText(time);
        clickListener.activity.mBirth = time;
        clickListener.activity.uploadPersonInfoData();
    }

    /**
     * The format must stay equal to the one BirthdayClickListener parses, so a stored birthday
     * reopens on the same date.
     */
    private String getTime(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(date);
    }
}
