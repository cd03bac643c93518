/*
 * Robolectric tests that drive the Add tab through the App helpers. They press keys of the in-app
 * keyboard and click buttons and pickers, then read the fields, the toasts and the rows
 * DatabaseHandler returns. Each test starts its own TabbedMain, and App.click idles the main
 * looper after each click so that posted work has run before the assertions.
 */
package com.DraneVia.GlucoseTestChecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The Add tab: typing a reading on the in-app keyboard, saving it, its date, the back key. */
@RunWith(RobolectricTestRunner.class)
public class AddDataNewFragmentTest {
    /**
     * Searches the rows in order and clicks the first button whose label matches; a missing key
     * fails the test with AssertionError.
     */
    private static void press(View keyboard, String key) {
        ViewGroup rows = (ViewGroup) keyboard;
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                Button button = (Button) row.getChildAt(k);
                if (button.getText().toString().equals(key)) {
                    button.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no key " + key);
    }

    /** In a German locale, whose decimal separator is a comma, Mmol/L keeps its point. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void keyboardTypesIntoTheFocusedFieldAndMgLinksToMmol() {
        AddDataNewFragment add = App.fragment(App.start(), AddDataNewFragment.class);
        EditText sys = App.view(add, R.id.etsys);
        EditText dia = App.view(add, R.id.etdia);
        View keyboard = App.view(add, R.id.keyboard);
        sys.requestFocus();
        // Focusing a field is what brings up the keyboard panel, and the keys pressed next reach
        // sys.
        assertEquals(View.VISIBLE, App.view(add, R.id.keyboardlayout).getVisibility());
        press(keyboard, "1");
        press(keyboard, "2");
        press(keyboard, "6");
        assertEquals("126", sys.getText().toString());
        // Mmol/L follows as Mg/DL / 18: 126 / 18 = 7.0, and after DEL, 12 / 18 = 0.67, shown as
        // 0.7.
        assertEquals("7.0", dia.getText().toString());
        press(keyboard, "DEL");
        assertEquals("12", sys.getText().toString());
        assertEquals("0.7", dia.getText().toString());

        dia.requestFocus();
        // With all of dia selected, DEL clears the whole field instead of one character.
        dia.setSelection(0, dia.length());
        press(keyboard, "DEL");
        press(keyboard, "5");
        press(keyboard, ".");
        press(keyboard, "5");
        assertEquals("5.5", dia.getText().toString());
        // The link also runs the other way, 5.5 × 18 = 99, and the point stays a point even in the
        // German locale.
        assertEquals("99", sys.getText().toString());

        press(keyboard, ".");
        // A second point makes the field "5.5.", and the test expects Mg/DL to be emptied and
        // saving to be refused.
        assertEquals("", sys.getText().toString());
        App.click(add, R.id.save1);
        assertEquals("Enter All values to add record", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arrowsMoveTheKeyboardBetweenTheFieldsAndStopAtTheTop() {
        AddDataNewFragment add = App.fragment(App.start(), AddDataNewFragment.class);
        App.view(add, R.id.etsys).requestFocus();
        // Pressing up from the first field keeps focus on it; pressing down moves focus to dia,
        // where the key then types, and Mg/DL follows as 5 × 18 = 90.
        App.click(add, R.id.upward);
        assertTrue(App.view(add, R.id.etsys).isFocused());
        App.click(add, R.id.downward);
        assertTrue(App.view(add, R.id.etdia).isFocused());
        press(App.view(add, R.id.keyboard), "5");
        assertEquals("5", ((EditText) App.view(add, R.id.etdia)).getText().toString());
        assertEquals("90", ((EditText) App.view(add, R.id.etsys)).getText().toString());
    }

    @Test
    public void savingAReadingListsItTodayAndShowsItInTheCharts() {
        TabbedMain activity = App.start();
        AddDataNewFragment add = App.fragment(activity, AddDataNewFragment.class);
        // norecods is shown while today has no readings.
        assertEquals(View.VISIBLE, App.view(add, R.id.norecods).getVisibility());
        ((EditText) App.view(add, R.id.etsys)).setText("126");
        App.click(add, R.id.save1);

        assertEquals("Record Added", ShadowToast.getTextOfLatestToast());
        // A successful save switches to the Charts tab at position 1.
        assertEquals(1, App.selectedTab(activity));
        LinearLayout today = App.view(add, R.id.todaysrecords);
        // Child 0 is not a reading, so the one saved reading is child 1.
        assertEquals(2, today.getChildCount());
        assertEquals("126", ((TextView) today.getChildAt(1).findViewById(R.id.sys)).getText().toString());
        assertEquals("7.0", ((TextView) today.getChildAt(1).findViewById(R.id.dia)).getText().toString());
        assertEquals(View.GONE, App.view(add, R.id.norecods).getVisibility());
        assertEquals("Mg/DL: 126 , Mmol/L: 7.0", ((TextView) App.view(add, R.id.averagebp)).getText().toString());
        // With one reading, the population standard deviation is 0 in both units.
        assertEquals("Mg/DL: 0 ,  Mmol/L: 0.0", ((TextView) App.view(add, R.id.sdbp)).getText().toString());
        LineChart chart = App.view(App.fragment(activity, ChartsNewFragment.class), R.id.linechartDay);
        assertEquals(126f, chart.getData().getDataSets().get(0).getEntries().get(0).getVal(), 0);

        // A new activity reads the rows back from the database, so the saved reading outlives the
        // first activity.
        TabbedMain restarted = App.start();
        LinearLayout listed = App.view(App.fragment(restarted, AddDataNewFragment.class), R.id.todaysrecords);
        assertEquals("126", ((TextView) listed.getChildAt(1).findViewById(R.id.sys)).getText().toString());
    }

    @Test
    public void weightPickedOnThePickersIsSavedWithTheReading() {
        App.preferences().edit().putBoolean("setlater", false).commit();
        TabbedMain activity = App.start();
        AddDataNewFragment add = App.fragment(activity, AddDataNewFragment.class);
        App.click(add, R.id.etWeight);
        assertEquals(View.VISIBLE, App.view(add, R.id.numberpickers).getVisibility());
        App.scroll(App.view(add, R.id.weightpicker), 1);
        App.scroll(App.view(add, R.id.pointpicker), 1);
        // One step on each picker is expected to give 71.1; the label reads "kgs", while the unit
        // stored below is "kg".
        assertEquals("71.1", ((EditText) App.view(add, R.id.etWeight)).getText().toString());
        assertEquals("kgs", ((TextView) App.view(add, R.id.tvunit)).getText().toString());
        ((EditText) App.view(add, R.id.etsys)).setText("126");
        App.click(add, R.id.save1);
        BloodPressure saved = new DatabaseHandler(activity).GetAllBpLogs().get(0);
        assertEquals("71.1", saved.GetWeight());
        assertEquals("kg", saved.GetWeightUnit());

        // One step on the unit picker switches to pounds and keeps the number 71.1.
        App.scroll(App.view(add, R.id.unitpicker), 1);
        assertEquals("lbs", ((TextView) App.view(add, R.id.tvunit)).getText().toString());
        ((EditText) App.view(add, R.id.etsys)).setText("126");
        App.click(add, R.id.save1);
        // get(0) is the newest row. Both saves fall in the same minute, so id DESC puts the second
        // save first.
        saved = new DatabaseHandler(activity).GetAllBpLogs().get(0);
        assertEquals("71.1", saved.GetWeight());
        assertEquals("lbs", saved.GetWeightUnit());
    }

    @Test
    public void savingWithoutAReadingSavesNothing() {
        TabbedMain activity = App.start();
        App.click(App.fragment(activity, AddDataNewFragment.class), R.id.save1);
        assertEquals("Enter All values to add record", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.selectedTab(activity));
        assertTrue(new DatabaseHandler(activity).GetAllBpLogs().isEmpty());
    }

    @Test
    public void pickedDateAndTimeAreTheReadingsUntilCleared() throws InterruptedException {
        TabbedMain activity = App.start();
        AddDataNewFragment add = App.fragment(activity, AddDataNewFragment.class);
        // Going a year back keeps the picked date in the past, and 31 January exists in every
        // year.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        App.click(add, R.id.datetime);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, Calendar.JANUARY, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens the time dialog; idling lets it appear before it is fetched as
        // the latest dialog.
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(22, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("31 Jan " + year + ",", ((TextView) App.view(add, R.id.tvdate)).getText().toString());
        // 22:30 is shown on a 12-hour clock as 10:30 PM, the same form the stored dateTime uses.
        assertEquals("10:30 PM", ((TextView) App.view(add, R.id.tvtime)).getText().toString());

        ((EditText) App.view(add, R.id.etsys)).setText("126");
        App.click(add, R.id.save1);
        assertEquals("31/01/" + year + " 10:30 PM", new DatabaseHandler(activity).GetAllBpLogs().get(0).GetDateTime());
        // Clearing hides the cancel button and shows today's date again.
        App.click(add, R.id.datecancel);
        assertEquals(View.GONE, App.view(add, R.id.datecancel).getVisibility());
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()) + ",", ((TextView) App.view(add, R.id.tvdate)).getText().toString());

        // Once cleared, a reading saved a minute later has the time it was saved.
        Thread.sleep(60_000 - System.currentTimeMillis() % 60_000 + 100);
        ((EditText) App.view(add, R.id.etsys)).setText("126");
        App.click(add, R.id.save1);
        // The sleep ended 100 ms after a minute boundary (for example 15 100 ms when 45 000 ms of
        // the minute had passed), so the save and this formatted time fall in the same minute.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy hh:mm aa").format(new Date()), new DatabaseHandler(activity).GetAllBpLogs().get(0).GetDateTime());
    }

    @Test
    public void backClosesTheKeyboardPanelFirstThenLeaves() {
        TabbedMain activity = App.start();
        AddDataNewFragment add = App.fragment(activity, AddDataNewFragment.class);
        App.view(add, R.id.etsys).requestFocus();
        // The Add tab takes the first back press to hide the keyboard panel, so the activity
        // stays.
        activity.onBackPressed();
        assertEquals(View.GONE, App.view(add, R.id.keyboardlayout).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // With the panel hidden, no fragment takes the press, so the activity finishes.
        assertTrue(activity.isFinishing());
    }
}
