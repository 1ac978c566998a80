// Stand-in for Android-PickerView's TimePickerView (not served): a wheel for each field that setType turns on (year, month, day, hour, minute, second), kept within the range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Calendar start;
    private final Calendar end;
    private final boolean[] type;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] firstValue = new int[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start, Calendar end, boolean[] type) {
        super(context);
        this.listener = listener;
        this.date = date;
        this.start = start;
        this.end = end;
        this.type = type;
    }

    @Override
    protected WheelView[] createWheels() {
        List<WheelView> shown = new ArrayList<>();
        // In this stub, the month wheel always offers 1 to 12 and the day wheel 1 to 31, whatever
        // month or range is set. The library narrows its wheels to the month's length and the set
        // range. Here onConfirm clamps afterwards instead: with June picked, a day of 31 becomes
        // 30, and a time outside start or end becomes that bound.
        int[][] bounds = {{start.get(Calendar.YEAR), end.get(Calendar.YEAR)}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (!type[i]) {
                continue;
            }
            List<Integer> values = new ArrayList<>();
            for (int v = bounds[i][0]; v <= bounds[i][1]; v++) {
                values.add(v);
            }
            firstValue[i] = bounds[i][0];
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(false);
            wheel.setLabel(LABELS[i]);
            wheel.setAdapter(new ArrayWheelAdapter<>(values));
            int current = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheel.setCurrentItem(current - bounds[i][0]);
            wheels[i] = wheel;
            shown.add(wheel);
        }
        return shown.toArray(new WheelView[0]);
    }

    @Override
    protected void onConfirm(View v) {
        Calendar picked = (Calendar) date.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        int day = date.get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int value = firstValue[i] + wheels[i].getCurrentItem();
            if (i == 2) {
                day = value;
            } else {
                picked.set(FIELDS[i], i == 1 ? value - 1 : value);
            }
        }
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (picked.before(start)) {
            picked = (Calendar) start.clone();
        } else if (picked.after(end)) {
            picked = (Calendar) end.clone();
        }
        if (listener != null) {
            listener.onTimeSelect(picked.getTime(), v);
        }
    }
}
