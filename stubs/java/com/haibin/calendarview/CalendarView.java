package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the haibin CalendarView library (not served by any registry): a month grid.
 * Days marked by the scheme map show in their scheme colour; a tap selects a day unless the
 * intercept listener intercepts it (then only onCalendarInterceptClick fires). Months are 1-12.
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private static final String WEEK = "SMTWTFS";
    private final TextView[] cells = new TextView[42];
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarInterceptListener interceptListener;
    private Calendar selected;
    private int year, month;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout header = row(context);
        for (int i = 0; i < 7; i++) {
            TextView tv = cell(context, pad);
            tv.setText(String.valueOf(WEEK.charAt(i)));
            tv.setTextColor(Color.GRAY);
            header.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (int r = 0; r < 6; r++) {
            LinearLayout line = row(context);
            for (int c = 0; c < 7; c++) {
                TextView tv = cell(context, pad);
                tv.setOnClickListener(this);
                cells[r * 7 + c] = tv;
                line.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        year = now.get(java.util.Calendar.YEAR);
        month = now.get(java.util.Calendar.MONTH) + 1;
        selected = day(year, month, now.get(java.util.Calendar.DAY_OF_MONTH));
        render();
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static TextView cell(Context context, int pad) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private void render() {
        GregorianCalendar first = new GregorianCalendar(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView tv = cells[i];
            int d = i - offset + 1;
            if (d < 1 || d > days) {
                tv.setText("");
                tv.setTag(null);
                tv.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            Calendar c = day(year, month, d);
            Calendar scheme = schemes.get(c.toString());
            boolean isSelected = c.toString().equals(selected.toString());
            tv.setText(String.valueOf(d));
            tv.setTag(c);
            tv.setBackgroundColor(isSelected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
            if (isSelected) {
                tv.setTextColor(Color.WHITE);
            } else if (interceptListener != null && interceptListener.onCalendarIntercept(c)) {
                tv.setTextColor(Color.LTGRAY);
            } else {
                tv.setTextColor(scheme != null ? scheme.getSchemeColor() : Color.BLACK);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Calendar c = (Calendar) v.getTag();
        if (c == null) {
            return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(c)) {
            interceptListener.onCalendarInterceptClick(c, true);
            return;
        }
        selected = c;
        render();
    }

    /** Shows the month of the day (month 1-12) and selects the day. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        selected = day(year, month, day);
        showMonth(year, month);
    }

    public void scrollToPre(boolean smoothScroll) {
        showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        showMonth(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
    }

    private void showMonth(int y, int m) {
        boolean changed = y != year || m != month;
        year = y;
        month = m;
        render();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(y, m);
        }
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = new HashMap<>(map);
        render();
    }

    public void clearSchemeDate() {
        schemes.clear();
        render();
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
        render();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }
}
