/*
 * Takes the date picked in the dialog, writes it into the activity's date text using the caller's
 * format, and reloads the records for that day.
 */
package com.sy.westudy.user.activity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickCallback implements DatePickerDialog.OnDateSetListener {

    public final DatePickClickListener listener;
    public final Calendar calendar;
    public final SimpleDateFormat format;

    public DatePickCallback(DatePickClickListener listener, Calendar calendar, SimpleDateFormat format) {
        this.listener = listener;
        this.calendar = calendar;
        this.format = format;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar.MONTH, so it passes straight through; the
        // calendar's time-of-day fields stay as they were.
        calendar.set(year, monthOfYear, dayOfMonth);
        String datee = format.format(calendar.getTime());
        MyLearnLifeActivity.getDateView(listener.activity).setText(datee);
        // The date is read back from the view, so the request carries exactly the text that
        // loadLearnLife later compares each response against.
        MyLearnLifeActivity.loadLearnLifeForDate(listener.activity,
                MyLearnLifeActivity.getDateView(listener.activity).getText().toString());
    }
}
