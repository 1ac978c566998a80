/*
 * Opens a date picker for the birthday row. The picker is preselected from the yyyy-MM-dd text in
 * tvBirth, or today's date when that text is empty, and limited to 1 January 1900 through today.
 * The chosen date goes to BirthdaySelectListener, which writes it back to the activity and uploads
 * the profile.
 */
package com.sy.westudy.activities;

import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BirthdayClickListener implements View.OnClickListener {
    public final EditPersonInfoActivity activity;

    public BirthdayClickListener(EditPersonInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * 生日变更事件
     */
    @Override
    public void onClick(View view) {
        Calendar selectedDate = Calendar.getInstance();
        String birthdayString = activity.tvBirth.getText().toString();
        if (!TextUtils.isEmpty(birthdayString)) {
            // The pattern matches the one BirthdaySelectListener formats with, so a saved value
            // such as "2001-09-30" parses back to the same day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = null;
            try {
                date = simpleDateFormat.parse(birthdayString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            selectedDate.setTime(date);
        } else {
            selectedDate.setTime(new Date());
        }

        // 时间选择器
        // 控制时间范围
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Year, month and day are set to today's values while the time of day stays current, which
        // makes today the last selectable day.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
        // This listener is handed to the select listener so that it can reach the activity.
        new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, new BirthdaySelectListener(this))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build()
                .show();
    }
}
