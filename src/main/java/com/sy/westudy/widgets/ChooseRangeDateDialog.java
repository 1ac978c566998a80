/*
 * Shows a full-width calendar at the bottom of the screen for picking a date range, and keeps the
 * picked start and end as strings. onCreateView inflates the layout, bounds the calendar,
 * registers this fragment for month and range events, and attaches the cancel and confirm listener
 * classes, which reach back into its fields through the static accessors. Range events update
 * startDate and endDate, month changes update the header text, and confirm passes the strings to
 * the optional DateRangeListener.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.haibin.calendarview.CalendarView;
import com.sy.westudy.R;

import com.haibin.calendarview.Calendar;

public class ChooseRangeDateDialog extends DialogFragment implements CalendarView.OnCalendarRangeSelectListener, CalendarView.OnMonthChangeListener {
    /**
     * Set in onCreateView, so it is null until the view exists.
     */
    public CalendarView calendarView;
    public TextView rangeText;
    public String startDate;
    public String endDate;
    public DateRangeListener listener;

    public ChooseRangeDateDialog() {
    }

    public static CalendarView getCalendarView(ChooseRangeDateDialog dialog) {
        return dialog.calendarView;
    }

    /**
     * Static accessors let the listener classes read and write the dialog's state; each setter
     * returns the value it stores.
     */
    public static String getStartDate(ChooseRangeDateDialog dialog) {
        return dialog.startDate;
    }

    public static String setStartDate(ChooseRangeDateDialog dialog, String startDate) {
        dialog.startDate = startDate;
        return startDate;
    }

    public static String getEndDate(ChooseRangeDateDialog dialog) {
        return dialog.endDate;
    }

    public static String setEndDate(ChooseRangeDateDialog dialog, String endDate) {
        dialog.endDate = endDate;
        return endDate;
    }

    public static DateRangeListener getListener(ChooseRangeDateDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onCalendarSelectOutOfRange(Calendar calendar) {

    }

    @Override
    public void onMonthChange(int curYear, int curMonth) {
        // Plain int concatenation with no padding: year 2021 and month 3 show as 2021-3.
        rangeText.setText(curYear + "-" + curMonth);
    }

    @Override
    public void onSelectOutOfRange(Calendar calendarDay, boolean isEnd) {
    }

    @Override
    public void onCalendarRangeSelect(Calendar calendarDay, boolean isEnd) {
        // A non-end event starts a new range and clears any old end. Events start A, end B, start
        // C leave the fields at A/null, then A/B, then C/null, so confirm needs another end pick.
        if (isEnd) {
            endDate = calendarDay.toString();
        } else {
            startDate = calendarDay.toString();
            endDate = null;
        }
    }

    public void setListener(DateRangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog has been created by this lifecycle step; full display width, wrapped height
        // and bottom gravity pin the window to the bottom edge.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Base_Dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_range, container, false);
        calendarView = view.findViewById(R.id.calendarView);
        rangeText = view.findViewById(R.id.range);
        // Picks are bounded from 2020, month 8, day 1 up to the calendar's current day.
        calendarView.setRange(2020, 8, 1,
                calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnCalendarRangeSelectListener(this);
        // Posted to the view's queue so the scroll runs after this method returns and the view is
        // attached.
        calendarView.post(new Runnable() {
            @Override
            public void run() {
                calendarView.scrollToCurrent();
            }
        });
        View cancel = view.findViewById(R.id.close);
        cancel.setOnClickListener(new ChooseRangeDateCancelListener(this));
        View confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new ChooseRangeDateConfirmListener(this));
        return view;
    }

    public interface DateRangeListener {
        void onRangeSelected(String startDate, String endDate);
    }
}
