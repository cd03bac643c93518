/*
 * Robolectric tests that drive the Profile tab of TabbedMain: height, weight and BMI with their
 * picker panel, the birth date dialog, and the settings screen with erase and switches. They also
 * cover the daily reminder and the back key. Each test writes the preferences it needs before
 * App.start, then selects tab 2 and works through views by id. Results are read back from the same
 * preferences, the database, the alarm and notification shadows, and the latest toast.
 */
package com.DraneVia.GlucoseTestChecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The Profile tab: the profile and BMI, the settings, the reminder and the back key. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private static ProfileFragment profile(TabbedMain activity) {
        App.selectTab(activity, 2);
        return App.fragment(activity, ProfileFragment.class);
    }

    private static String text(ProfileFragment profile, int id) {
        return ((TextView) App.view(profile, id)).getText().toString();
    }

    /**
     * An AlertDialog button sends its click through the main looper, so the looper is idled before
     * the listener's effects are checked.
     */
    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the alarms set on the app's AlarmManager through its Robolectric shadow.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void profileShowsTheBmiAndSavesWithTheBirthDatePicked() {
        // A height of 70 in unit 2 shows as 5'10'', and 70 kg over 1.778 m squared (3.161) gives
        // 22.14.
        App.preferences().edit().putString("WEIGHT", "70.0").putInt("WEIGHTUNIT", 1).putInt("HEIGHT", 70).putInt("HEIGHTUNIT", 2).commit();
        TabbedMain activity = App.start();
        ProfileFragment profile = profile(activity);
        assertEquals("5'10''", text(profile, R.id.edheight));
        assertEquals("22.14 kgs/m2", text(profile, R.id.bmi));

        App.click(profile, R.id.edweight);
        assertEquals(View.VISIBLE, App.view(profile, R.id.keyboardlayout).getVisibility());
        assertEquals(View.GONE, App.view(profile, R.id.save).getVisibility());
        App.scroll(App.view(profile, R.id.weightpicker), -1);
        assertEquals("61.0", text(profile, R.id.edweight));
        App.click(profile, R.id.done);
        assertEquals(View.GONE, App.view(profile, R.id.keyboardlayout).getVisibility());
        // The BMI follows the new weight at once: 61 / 3.161 = 19.30.
        assertEquals("19.30 kgs/m2", text(profile, R.id.bmi));

        App.click(profile, R.id.edAge);
        // Confirming the date dialog unchanged takes today, written d/M/yyyy with no zero padding.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        String today = new SimpleDateFormat("d/M/yyyy").format(new Date());
        assertEquals(today, text(profile, R.id.edAge));
        // Saving also clears the first-run flag and returns to tab 0.
        App.click(profile, R.id.save);
        assertEquals("Profile saved", ShadowToast.getTextOfLatestToast());
        assertEquals(today, App.preferences().getString("dob", ""));
        assertFalse(App.preferences().getBoolean("firstrun", true));
        assertEquals(0, App.selectedTab(activity));
    }

    @Test
    public void storedHeightShowsInItsUnitsOwnWords() {
        // Unit 1 shows plain inches, and unit 0 names the unit as Centimeters.
        App.preferences().edit().putInt("HEIGHT", 68).putInt("HEIGHTUNIT", 1).commit();
        assertEquals("68''", text(profile(App.start()), R.id.edheight));
        App.preferences().edit().putInt("HEIGHT", 173).putInt("HEIGHTUNIT", 0).commit();
        assertEquals("Centimeters", text(profile(App.start()), R.id.heightunit));
    }

    @Test
    public void heightPickersStoreTheHeightShownInTheUnitShown() {
        App.preferences().edit().putInt("HEIGHT", 70).putInt("HEIGHTUNIT", 2).commit();
        ProfileFragment profile = profile(App.start());
        App.click(profile, R.id.edheight);
        // After the unit picker moves, the field shows 5'' and HEIGHT holds that same 5.
        App.scroll(App.view(profile, R.id.heightunitpicker), 1);
        App.click(profile, R.id.done);
        assertEquals("5''", text(profile, R.id.edheight));
        assertEquals(5, App.preferences().getInt("HEIGHT", 0));

        // A new start reads the 5 stored above. Moving the height picker then stores 6 and unit 1
        // without pressing done.
        profile = profile(App.start());
        App.click(profile, R.id.edheight);
        App.scroll(App.view(profile, R.id.heightpicker), 1);
        assertEquals("6''", text(profile, R.id.edheight));
        assertEquals(1, App.preferences().getInt("HEIGHTUNIT", -1));
        assertEquals(6, App.preferences().getInt("HEIGHT", 0));
    }

    @Test
    public void birthDatePickedFromTheCalendarIconIsStored() {
        ProfileFragment profile = profile(App.start());
        App.click(profile, R.id.datepop);
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from zero, so FEBRUARY shows as 2. The date is stored on
        // confirming, without pressing save.
        dialog.updateDate(1980, Calendar.FEBRUARY, 10);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("10/2/1980", text(profile, R.id.edAge));
        assertEquals("10/2/1980", App.preferences().getString("dob", ""));
    }

    @Test
    public void reminderSchedulesADailyNotificationThatOpensTheApp() throws Exception {
        ProfileFragment profile = profile(App.start());
        App.click(profile, R.id.reminder);
        // With no stored flag, saving the dialog as it opens schedules an alarm repeating one day
        // apart and sets the alarm flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.savebtn).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(App.preferences().getBoolean("alarm", false));

        // Sending the alarm's PendingIntent and idling the looper delivers it, and the
        // notification it produces must open TabbedMain when tapped.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(TabbedMain.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderLeftOffStaysOffWhenSavedAgain() {
        // With the flag stored as false the switch opens off, and saving then schedules nothing.
        App.preferences().edit().putBoolean("alarm", false).commit();
        ProfileFragment profile = profile(App.start());
        App.click(profile, R.id.reminder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(((Switch) dialog.findViewById(R.id.reminderswitch)).isChecked());
        dialog.findViewById(R.id.savebtn).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(App.preferences().getBoolean("alarm", true));
    }

    @Test
    public void reminderShowsTheStoredTimeWithPaddedMinutes() {
        // Minutes are padded to two digits but the hour is not, so 9 and 5 show as 9:05.
        App.preferences().edit().putInt("hour", 9).putInt("minutes", 5).commit();
        App.click(profile(App.start()), R.id.reminder);
        assertEquals("9:05", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.time_id)).getText().toString());
    }

    @Test
    public void eraseEmptiesTheLogAndTheCharts() {
        // The reading is dated now in the format the log stores, so it lands in today's chart
        // before the erase.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addBP(new BloodPressure("", "126", "7.0",
                new SimpleDateFormat("dd/MM/yyyy hh:mm aa").format(new Date()), "0.0", "", "0.0", ""));
        TabbedMain activity = App.start();
        ProfileFragment profile = profile(activity);
        // Clicking the view with id weight opens the settings screen, whose title then reads
        // Settings.
        App.click(profile, R.id.weight);
        assertEquals("Settings", text(profile, R.id.title));
        App.click(profile, R.id.erase);
        // The erase prompt is an androidx AlertDialog, not the framework one that press() casts
        // to, so it is clicked here directly.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("All Data Erased!!", ShadowToast.getTextOfLatestToast());
        assertTrue(new DatabaseHandler(activity).GetAllBpLogs().isEmpty());
        // Erasing must also reach the Charts tab, whose day chart ends with no x labels.
        com.github.mikephil.charting.charts.LineChart chart = App.view(App.fragment(activity, ChartsNewFragment.class), R.id.linechartDay);
        assertTrue(chart.getData().getXVals().isEmpty());
    }

    @Test
    public void weightAndPulseSwitchesShowTheirFieldsOnTheAddTab() {
        ProfileFragment profile = profile(App.start());
        ((Switch) App.view(profile, R.id.weightswitch)).setChecked(true);
        ((Switch) App.view(profile, R.id.pulseswitch)).setChecked(true);
        // The switches' state carries into a fresh start, where the Add tab shows both fields.
        AddDataNewFragment add = App.fragment(App.start(), AddDataNewFragment.class);
        assertEquals(View.VISIBLE, App.view(add, R.id.weightlayout).getVisibility());
        assertEquals(View.VISIBLE, App.view(add, R.id.pullayout).getVisibility());
    }

    @Test
    public void backClosesThePickerPanelOnceThenLeaves() {
        TabbedMain activity = App.start();
        ProfileFragment profile = profile(activity);
        App.click(profile, R.id.edheight);
        assertEquals(View.VISIBLE, App.view(profile, R.id.heightnumberpickers).getVisibility());
        // The first back only closes the open picker panel, and the second finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, App.view(profile, R.id.keyboardlayout).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
