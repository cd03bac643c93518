/*
 * Robolectric tests that fill the database through store(), show the Charts tab with charts(), and
 * then read the line charts' entries and labels and the statistics texts. Readings are dated
 * relative to the current time with Calendar.add. One test also checks that a reward turns ads off
 * and that the AdReceiver alarm turns them on again.
 */
package com.DraneVia.GlucoseTestChecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Charts tab: its charts and ranges, and the statistics. */
@RunWith(RobolectricTestRunner.class)
public class ChartsNewFragmentTest {
    /**
     * This is the same pattern DatabaseHandler parses, so each stored reading gets its millis
     * value.
     */
    private static final SimpleDateFormat STORED = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

    /** Stores a reading taken the given number of days (or, with months, months) before now. */
    private static void store(String sugar, String pulse, int field, int ago) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, -ago);
        // Mmol/L is written as sugar / 18 to one decimal (140 / 18 = 7.78 is stored as "7.8");
        // height and weight are "0.0" with empty units.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addBP(new BloodPressure(pulse, sugar,
                String.format("%.1f", Float.parseFloat(sugar) / 18), STORED.format(calendar.getTime()), "0.0", "", "0.0", ""));
    }

    private static ChartsNewFragment charts(TabbedMain activity) {
        // Selects the Charts tab, as a user would, before returning its fragment.
        App.selectTab(activity, 1);
        return App.fragment(activity, ChartsNewFragment.class);
    }

    private static List<Float> values(LineChart chart, int set) {
        List<Float> values = new ArrayList<>();
        for (Entry entry : chart.getData().getDataSets().get(set).getEntries()) {
            values.add(entry.getVal());
        }
        return values;
    }

    private static String text(ChartsNewFragment charts, int id) {
        return ((TextView) App.view(charts, id)).getText().toString();
    }

    @Test
    public void chartsShowAllReadingsOldestFirstAndEachRange() {
        store("100", "70", Calendar.DAY_OF_MONTH, 0);
        // Both readings share the current minute, so the database lists 126 first by id. The sugar
        // chart is still expected to show them oldest first, 100 then 126.
        store("126", "80", Calendar.DAY_OF_MONTH, 0);
        ChartsNewFragment charts = charts(App.start());
        LineChart sugar = App.view(charts, R.id.linechartDay);
        LineChart pulse = App.view(charts, R.id.linechartDay1);
        assertEquals(2, sugar.getData().getXVals().size());
        assertEquals(Arrays.asList(100f, 126f), values(sugar, 0));
        // Mmol/L as stored: 100 / 18 = 5.56 gives "5.6", and 126 / 18 gives 7.0.
        assertEquals(Arrays.asList(5.6f, 7.0f), values(sugar, 1));
        assertEquals(Arrays.asList(80f, 70f), values(pulse, 0));

        App.click(charts, R.id.week);
        assertEquals(Arrays.asList(new SimpleDateFormat("dd/MM/yyyy").format(new Date())), sugar.getData().getXVals());
        // The week range averages a day into one point labeled with that day: (100 + 126) / 2 =
        // 113 and pulse (70 + 80) / 2 = 75.
        assertEquals(Arrays.asList(113f), values(sugar, 0));
        assertEquals(Arrays.asList(75f), values(pulse, 0));

        App.click(charts, R.id.day);
        // On the day range the label is the stored dateTime from index 11, that is "hh:mm aa"
        // without the leading "dd/MM/yyyy ".
        assertEquals(STORED.format(new Date()).substring(11), sugar.getData().getXVals().get(0));

        App.click(charts, R.id.legeng);
        assertEquals(View.VISIBLE, App.view(charts, R.id.legendcheck).getVisibility());
        ((CheckBox) App.view(charts, R.id.checksys)).setChecked(false);
        // Unchecking a box hides only its own data set; the other stays visible.
        assertFalse(sugar.getData().getDataSets().get(0).isVisible());
        assertTrue(sugar.getData().getDataSets().get(1).isVisible());
        // Clearing the invalidated flag first shows that unchecking pulse is what redraws the
        // chart.
        shadowOf(pulse).clearWasInvalidated();
        ((CheckBox) App.view(charts, R.id.checkpul)).setChecked(false);
        assertFalse(pulse.getData().getDataSets().get(0).isVisible());
        assertTrue(shadowOf(pulse).wasInvalidated());
    }

    @Test
    public void legendClosesFiveSecondsAfterTheLastOpeningAndNotOnceTheScreenIsGone() {
        ActivityController<TabbedMain> app = Robolectric.buildActivity(TabbedMain.class).setup();
        ChartsNewFragment charts = charts(app.get());
        App.click(charts, R.id.legeng);
        App.click(charts, R.id.legeng);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        App.click(charts, R.id.legeng);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The last opening was 3 s ago and the first 6 s ago; the panel is still shown here and
        // gone 3 s later, so the 5 s count starts from the last opening.
        assertEquals(View.VISIBLE, App.view(charts, R.id.legendcheck).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, App.view(charts, R.id.legendcheck).getVisibility());

        App.click(charts, R.id.legeng);
        // Destroying the activity while a close is pending must not throw when the looper later
        // runs past those 5 s.
        app.pause().stop().destroy();
        // A close still pending here would throw, as the fragment no longer has a context.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
    }

    @Test
    public void pulseEntriesSitUnderTheirOwnLabels() {
        // Only yesterday's reading has a pulse, so the pulse chart gets one label and its entry
        // sits at x index 0.
        store("126", "72", Calendar.DAY_OF_MONTH, 1);
        store("100", "", Calendar.DAY_OF_MONTH, 0);
        LineData pulse = ((LineChart) App.view(charts(App.start()), R.id.linechartDay1)).getData();
        assertEquals(1, pulse.getXVals().size());
        assertEquals(0, pulse.getDataSets().get(0).getEntries().get(0).getXIndex());
    }

    @Test
    public void newReadingsAfterTheDayRangeShowFullDates() {
        store("126", "72", Calendar.DAY_OF_MONTH, 0);
        TabbedMain activity = App.start();
        ChartsNewFragment charts = charts(activity);
        App.click(charts, R.id.day);
        store("140", "75", Calendar.DAY_OF_MONTH, 0);
        // dataUpdated() notifies the registered listeners; the charts are expected to reload and
        // label the newer reading, at index 1, with its full stored dateTime.
        activity.dataUpdated();
        LineData data = ((LineChart) App.view(charts, R.id.linechartDay)).getData();
        assertEquals(STORED.format(new Date()), data.getXVals().get(1));
    }

    @Test
    public void statisticsCompareTodayWithYesterdayAndSumUpAllReadings() {
        store("126", "70", Calendar.DAY_OF_MONTH, 0);
        store("140", "80", Calendar.DAY_OF_MONTH, 1);
        store("150", "", Calendar.DAY_OF_MONTH, 7);
        store("70", "", Calendar.MONTH, 1);
        ChartsNewFragment charts = charts(App.start());
        App.click(charts, R.id.btnstats);
        assertEquals("Statistics", text(charts, R.id.title));
        assertEquals(View.VISIBLE, App.view(charts, R.id.continerStats).getVisibility());
        assertEquals(View.GONE, App.view(charts, R.id.containerCharts).getVisibility());

        assertEquals("4", text(charts, R.id.count));
        // Best is the lowest reading above 75, so the 70 from a month ago is skipped and 126 is
        // shown.
        assertEquals("126", text(charts, R.id.bestsys));
        assertEquals("150", text(charts, R.id.worstsys));
        assertEquals("150", text(charts, R.id.maxsys));
        assertEquals("70", text(charts, R.id.minsys));
        // Mean of all four readings: (126 + 140 + 150 + 70) / 4 = 121.5, rounded to 122. Mmol/L is
        // (7.0 + 7.8 + 8.3 + 3.9) / 4 = 6.75, shown as 6.8. Pulse counts only the two readings
        // that have one: (70 + 80) / 2 = 75.
        assertEquals("122", text(charts, R.id.meansys));
        assertEquals("6.8", text(charts, R.id.meandia));
        assertEquals("75", text(charts, R.id.meanpul));

        assertEquals(View.VISIBLE, App.view(charts, R.id.today).getVisibility());
        assertEquals("126", text(charts, R.id.todaysys));
        // Today's 126 against yesterday's 140 is a change of 14, and 14 / 140 = 10.0%. Mmol/L
        // compares whole numbers, 7 against 8, giving 1; pulse compares 80 with 70, giving 10.
        assertEquals("14", text(charts, R.id.todaychangesys));
        assertEquals("(10.0%)", text(charts, R.id.todaypercentchangesys));
        assertEquals("1", text(charts, R.id.todaychangedia));
        assertEquals("10", text(charts, R.id.todaychangepul));
        assertEquals(View.VISIBLE, App.view(charts, R.id.weekcontainer).getVisibility());
        assertEquals(View.VISIBLE, App.view(charts, R.id.month).getVisibility());
    }

    @Test
    public void statisticsOfAnEmptyLogSayThereIsNotEnoughData() {
        // With an empty log, every statistic reads "0" and each period shows its not-enough-data
        // text.
        ChartsNewFragment charts = charts(App.start());
        assertEquals(View.GONE, App.view(charts, R.id.table).getVisibility());
        assertEquals("0", text(charts, R.id.count));
        assertEquals("0", text(charts, R.id.bestsys));
        for (int id : new int[]{R.id.todaynotenough, R.id.weeknotenough, R.id.monthnotenough}) {
            assertEquals(View.VISIBLE, App.view(charts, id).getVisibility());
        }
        assertEquals(View.GONE, App.view(charts, R.id.today).getVisibility());
    }

    @Test
    public void aRewardTurnsAdsOffUntilAdReceiverFiresTwelveHoursLater() throws Exception {
        TabbedMain activity = App.start();
        ChartsNewFragment charts = charts(activity);
        // onRewarded is called directly, without an ad, and the activity is expected to finish.
        charts.onRewarded(null);
        // A default of true means only a stored false passes; the last check uses a default of
        // false, so only a stored true passes there.
        assertFalse(activity.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("isdisabled", true));
        assertTrue(activity.isFinishing());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger time is 12 hours ahead, with one minute allowed for the time between
        // scheduling and this check.
        assertEquals(12 * 60 * 60 * 1000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60 * 1000);
        assertEquals(AdReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Sending the alarm's PendingIntent delivers the broadcast, and idling then runs
        // AdReceiver.onReceive.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("isdisabled", false));
    }
}
