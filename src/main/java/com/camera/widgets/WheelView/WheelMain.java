package com.camera.widgets.WheelView;

import android.view.View;
import android.widget.NumberPicker;

import com.netsee.cam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The year, month, day and hour wheels of a recording-time picker (the NumberPickers year, month,
 * day and hour of the given view). The days on offer come as "yyyyMMdd,HH,HH;yyyyMMdd,HH;...":
 * picking a year offers its months, a month its days, a day its hours.
 */
public class WheelMain {
    /** Screen height in pixels; initDateTimePicker makes each wheel a fifth of it high. */
    public int screenheight;
    private final NumberPicker wvYear, wvMonth, wvDay, wvHour;
    private final TreeMap<String, List<String>> hoursByDay = new TreeMap<String, List<String>>();

    /**
     * hasHour: whether the hour wheel is shown and part of the time.
     */
    public WheelMain(View view, boolean hasHour) {
        wvYear = (NumberPicker) view.findViewById(R.id.year);
        wvMonth = (NumberPicker) view.findViewById(R.id.month);
        wvDay = (NumberPicker) view.findViewById(R.id.day);
        wvHour = (NumberPicker) view.findViewById(R.id.hour);
        wvHour.setVisibility(hasHour ? View.VISIBLE : View.GONE);
        for (NumberPicker p : new NumberPicker[]{wvYear, wvMonth, wvDay, wvHour}) {
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            p.setWrapSelectorWheel(false);
            setValues(p, new ArrayList<String>());
        }
    }

    public void setYearList(List<String> list) {
        setValues(wvYear, list);
    }

    public void setMonthList(List<String> list) {
        setValues(wvMonth, list);
    }

    public void setDayList(List<String> list) {
        setValues(wvDay, list);
    }

    public void setHourList(List<String> list) {
        setValues(wvHour, list);
    }

    /**
     * Reads the days on offer from dayList and links the wheels, so that a change of year, month
     * or day refills the wheels after it. The numbers pick the starting entry of each wheel (there
     * is no minute wheel).
     */
    public void initDateTimePicker(String dayList, int year, int month, int day, int hour, int minute) {
        hoursByDay.clear();
        for (String entry : dayList.split(";")) {
            String[] parts = entry.split(",");
            if (parts[0].length() < 8) {
                continue;
            }
            List<String> hours = hoursByDay.get(parts[0].substring(0, 8));
            if (hours == null) {
                hoursByDay.put(parts[0].substring(0, 8), hours = new ArrayList<String>());
            }
            for (int i = 1; i < parts.length; i++) {
                if (!hours.contains(parts[i])) {
                    hours.add(parts[i]);
                }
            }
        }
        for (NumberPicker p : new NumberPicker[]{wvYear, wvMonth, wvDay, wvHour}) {
            p.setMinimumHeight(screenheight / 5);
        }
        select(wvYear, year);
        select(wvMonth, month);
        select(wvDay, day);
        select(wvHour, hour);
        wvYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setValues(wvMonth, keys(current(wvYear), 4, 6));
                setValues(wvDay, keys(current(wvYear) + current(wvMonth), 6, 8));
                setHours();
            }
        });
        wvMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setValues(wvDay, keys(current(wvYear) + current(wvMonth), 6, 8));
                setHours();
            }
        });
        wvDay.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setHours();
            }
        });
    }

    /**
     * The chosen time as yyyyMMdd followed by the hour (HH) when the hour wheel is shown.
     */
    public String getTime() {
        String time = current(wvYear) + current(wvMonth) + current(wvDay);
        return wvHour.getVisibility() == View.VISIBLE ? time + current(wvHour) : time;
    }

    private void setHours() {
        List<String> hours = hoursByDay.get(current(wvYear) + current(wvMonth) + current(wvDay));
        setValues(wvHour, hours == null ? new ArrayList<String>() : hours);
    }

    /**
     * The distinct parts [from, to) of the days that start with prefix, in order.
     */
    private List<String> keys(String prefix, int from, int to) {
        TreeSet<String> set = new TreeSet<String>();
        for (String date : hoursByDay.keySet()) {
            if (date.startsWith(prefix)) {
                set.add(date.substring(from, to));
            }
        }
        return new ArrayList<String>(set);
    }

    private static String current(NumberPicker p) {
        String[] values = p.getDisplayedValues();
        return values == null || !p.isEnabled() ? "" : values[p.getValue()];
    }

    private static void select(NumberPicker p, int index) {
        if (index >= p.getMinValue() && index <= p.getMaxValue()) {
            p.setValue(index);
        }
    }

    /**
     * An empty list leaves the wheel disabled and adds nothing to the time.
     */
    private static void setValues(NumberPicker p, List<String> values) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(Math.max(0, values.size() - 1));
        p.setDisplayedValues(values.isEmpty() ? new String[]{"--"} : values.toArray(new String[0]));
        p.setValue(0);
        p.setEnabled(!values.isEmpty());
    }
}
