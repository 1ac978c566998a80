package com.sy.westudy.activities;

import android.view.View;

import h1.g_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date picker result. It writes the date to the view and to mBirth, then uploads the profile.
 */
public class BirthdaySelectListener implements g_2 {
    public final BirthdayClickListener clickListener;

    public BirthdaySelectListener(BirthdayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a(Date date, View v) {
        String time = getTime(date);
        clickListener.activity.tvBirth.setText(time);
        clickListener.activity.mBirth = time;
        clickListener.activity.uploadPersonInfoData();
    }

    private String getTime(Date date) {
        // A zero-padded year-month-day string, the same pattern BirthdayClickListener parses, so
        // both must change together.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(date);
    }
}
