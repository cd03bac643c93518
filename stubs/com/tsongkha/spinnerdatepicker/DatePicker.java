// Stand-in for spinnerdatepicker, which no registry reachable here serves (see README.md).
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/** Day, month and year spinners, kept between a minimum and a maximum date. */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private final Calendar date = Calendar.getInstance();
    private final Calendar minDate, maxDate;
    private final NumberPicker dayPicker, monthPicker, yearPicker;
    private Runnable onDateChanged;

    DatePicker(Context context, Calendar defaultDate, Calendar minDate, Calendar maxDate, boolean showDaySpinner) {
        super(context);
        this.minDate = minDate;
        this.maxDate = maxDate;
        dayPicker = addPicker(1, 31);
        monthPicker = addPicker(0, 11);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        yearPicker = addPicker(minDate.get(Calendar.YEAR), maxDate.get(Calendar.YEAR));
        dayPicker.setVisibility(showDaySpinner ? VISIBLE : GONE);
        setDate(defaultDate);
    }

    private NumberPicker addPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(yearPicker.getValue(), monthPicker.getValue(), 1);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        setDate(picked);
    }

    /** Shows the given date, or the nearer bound where it falls outside them. */
    private void setDate(Calendar picked) {
        date.setTimeInMillis(Math.max(minDate.getTimeInMillis(), Math.min(maxDate.getTimeInMillis(), picked.getTimeInMillis())));
        yearPicker.setValue(getYear());
        monthPicker.setValue(getMonth());
        dayPicker.setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(getDayOfMonth());
        if (onDateChanged != null) {
            onDateChanged.run();
        }
    }

    void setOnDateChangedListener(Runnable onDateChanged) {
        this.onDateChanged = onDateChanged;
        onDateChanged.run();
    }

    Calendar getDate() {
        return date;
    }

    public int getYear() {
        return date.get(Calendar.YEAR);
    }

    public int getMonth() {
        return date.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return date.get(Calendar.DAY_OF_MONTH);
    }
}
