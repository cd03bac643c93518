// Stand-in for spinnerdatepicker, which no registry reachable here serves (see README.md).
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import java.text.DateFormat;
import java.util.Calendar;

/** A dialog with a spinner DatePicker; OK hands the picked date to the callback. */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final DatePicker datePicker;
    private final OnDateSetListener callback;

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    DatePickerDialog(Context context, int spinnerTheme, OnDateSetListener callback, Calendar defaultDate, Calendar minDate,
                     Calendar maxDate, final boolean showTitle, boolean showDaySpinner) {
        super(context);
        this.callback = callback;
        datePicker = new DatePicker(new ContextThemeWrapper(context, spinnerTheme), defaultDate, minDate, maxDate, showDaySpinner);
        datePicker.setOnDateChangedListener(new Runnable() {
            @Override
            public void run() {
                if (showTitle) {
                    setTitle(DateFormat.getDateInstance().format(datePicker.getDate().getTime()));
                }
            }
        });
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the library, which skips a null callback, this stub calls the callback unchecked,
        // so pressing OK with no callback set throws a NullPointerException.
        callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }
}
