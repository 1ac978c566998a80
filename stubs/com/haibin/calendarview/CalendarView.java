// Stand-in for haibin's CalendarView (com.haibin:calendarview, not served), in range-select mode: a View that draws its month (week bar and day grid), picks a start and an end day by taps, and turns months by horizontal swipes within its range.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        /**
         * This stub never calls this method, because it has no minimum or maximum range length.
         * The real CalendarView calls it when a picked range is shorter or longer than the limits
         * set by setSelectRange.
         */
        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint weekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int minYear = 1971, minMonth = 1, minDay = 1;
    private int maxYear = 2055, maxMonth = 12, maxDay = 31;
    private int shownYear;
    private int shownMonth;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarRangeSelectListener rangeSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // The attributes go only to View. This stub reads none of the calendar's own XML
        // attributes, such as colors, select mode or row height, which the real CalendarView
        // applies.
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(15f));
        weekPaint.setTextAlign(Paint.Align.CENTER);
        weekPaint.setTextSize(sp(13f));
        weekPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
        selectPaint.setColor(Color.rgb(0x1E, 0x8C, 0xE4));
        rangePaint.setColor(Color.rgb(0xD6, 0xEA, 0xFB));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // Only a fling whose horizontal speed beats its vertical speed turns the month,
                // one step at a time and without animation. The real CalendarView pages months in
                // a ViewPager, so a slow drag past half a page also turns it.
                showMonth(shownYear, shownMonth + (velocityX < 0 ? 1 : -1), true);
                return true;
            }
        });
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        this.minYear = minYear;
        this.minMonth = minYearMonth;
        this.minDay = minYearDay;
        this.maxYear = maxYear;
        this.maxMonth = maxYearMonth;
        this.maxDay = maxYearDay;
        if (monthKey(shownYear, shownMonth) < monthKey(minYear, minYearMonth)
                || monthKey(shownYear, shownMonth) > monthKey(maxYear, maxYearMonth)) {
            shownYear = maxYear;
            shownMonth = maxYearMonth;
        }
        invalidate();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeSelectListener = listener;
    }

    /** Shows the current month and reports it to the month listener. */
    public void scrollToCurrent() {
        showMonth(curYear, curMonth, false);
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
    }

    private static int monthKey(int year, int month) {
        return year * 12 + month - 1;
    }

    private void showMonth(int year, int month, boolean report) {
        int key = monthKey(year, month);
        if (key < monthKey(minYear, minMonth) || key > monthKey(maxYear, maxMonth)) {
            return;
        }
        boolean changed = key != monthKey(shownYear, shownMonth);
        shownYear = key / 12;
        shownMonth = key % 12 + 1;
        invalidate();
        if (changed && report && monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
    }

    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(dayOfMonth);
        return calendar;
    }

    private boolean inRange(Calendar calendar) {
        return calendar.compareTo(day(minYear, minMonth, minDay)) >= 0 && calendar.compareTo(day(maxYear, maxMonth, maxDay)) <= 0;
    }

    /** Column of the month's first day (0 = Sunday) and the month's length. */
    private int[] monthShape() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        return new int[]{first.get(java.util.Calendar.DAY_OF_WEEK) - 1, first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)};
    }

    private void onTap(float x, float y) {
        float cellWidth = getWidth() / 7f;
        float weekHeight = weekBarHeight();
        float cellHeight = (getHeight() - weekHeight) / 6f;
        if (y < weekHeight || cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        int index = (int) ((y - weekHeight) / cellHeight) * 7 + (int) (x / cellWidth);
        int[] shape = monthShape();
        int dayOfMonth = index - shape[0] + 1;
        // Cells before day 1 and after the last day stay blank and ignore taps. The real
        // CalendarView by default fills them with days of the neighbouring months.
        if (dayOfMonth < 1 || dayOfMonth > shape[1]) {
            return;
        }
        Calendar picked = day(shownYear, shownMonth, dayOfMonth);
        if (!inRange(picked)) {
            if (rangeSelectListener != null) {
                rangeSelectListener.onCalendarSelectOutOfRange(picked);
            }
            return;
        }
        // A first pick, a pick after a finished range, or a pick before the start begins a new range.
        boolean isEnd = rangeStart != null && rangeEnd == null && picked.compareTo(rangeStart) >= 0;
        if (isEnd) {
            rangeEnd = picked;
        } else {
            rangeStart = picked;
            rangeEnd = null;
        }
        invalidate();
        if (rangeSelectListener != null) {
            rangeSelectListener.onCalendarRangeSelect(picked, isEnd);
        }
    }

    private float weekBarHeight() {
        return weekPaint.getTextSize() * 2.4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wanted = (int) (weekBarHeight() + 6 * textPaint.getTextSize() * 3f);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float weekHeight = weekBarHeight();
        float cellHeight = (getHeight() - weekHeight) / 6f;
        Paint.FontMetrics weekMetrics = weekPaint.getFontMetrics();
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), weekHeight / 2f - (weekMetrics.ascent + weekMetrics.descent) / 2f, weekPaint);
        }
        int[] shape = monthShape();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float radius = Math.min(cellWidth, cellHeight) * 0.42f;
        Calendar today = day(curYear, curMonth, curDay);
        for (int d = 1; d <= shape[1]; d++) {
            int index = shape[0] + d - 1;
            float cx = cellWidth * (index % 7 + 0.5f);
            float cy = weekHeight + cellHeight * (index / 7 + 0.5f);
            Calendar calendar = day(shownYear, shownMonth, d);
            boolean isStart = calendar.equals(rangeStart);
            boolean isEnd = calendar.equals(rangeEnd);
            boolean between = rangeStart != null && rangeEnd != null
                    && calendar.compareTo(rangeStart) > 0 && calendar.compareTo(rangeEnd) < 0;
            if (between) {
                canvas.drawRect(cx - cellWidth / 2f, cy - radius, cx + cellWidth / 2f, cy + radius, rangePaint);
            }
            if (isStart || isEnd) {
                canvas.drawCircle(cx, cy, radius, selectPaint);
            }
            int color;
            if (isStart || isEnd) {
                color = Color.WHITE;
            } else if (!inRange(calendar)) {
                color = Color.rgb(0xCC, 0xCC, 0xCC);
            } else if (calendar.equals(today)) {
                color = selectPaint.getColor();
            } else {
                color = Color.rgb(0x33, 0x33, 0x33);
            }
            textPaint.setColor(color);
            canvas.drawText(String.valueOf(d), cx, cy - (metrics.ascent + metrics.descent) / 2f, textPaint);
        }
    }
}
