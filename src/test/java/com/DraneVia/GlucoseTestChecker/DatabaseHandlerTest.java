/*
 * Robolectric tests that store glucose readings through DatabaseHandler and check the results it
 * gives back. They cover the log order, the day, week and month lists, the rounded averages, the
 * spread, and the best, worst and lowest picks.
 */
package com.DraneVia.GlucoseTestChecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** The stored readings, as the tabs read them back; the day is Wednesday 15 May 2024. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    /**
     * Month 4 is May, as GregorianCalendar counts months from zero.
     */
    private static final Date DAY = new GregorianCalendar(2024, 4, 15, 12, 0).getTime();
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /**
     * BloodPressure takes pulse first, then sugar, mmol and date-time, so the helper reorders its
     * arguments.
     */
    private void store(String dateTime, String sugar, String mmol, String pulse) {
        db.addBP(new BloodPressure(pulse, sugar, mmol, dateTime, "0.0", "", "70.0", "kg"));
    }

    private void storeFiveDays() {
        store("15/05/2024 09:00 AM", "126", "7.0", "70");
        store("15/05/2024 06:00 PM", "100", "5.6", "");
        store("14/05/2024 07:30 AM", "200", "11.1", "80");
        store("08/05/2024 08:00 PM", "90", "5.0", "");
        store("15/04/2024 08:00 AM", "70", "3.9", "");
    }

    /**
     * An empty pulse leaves a trailing space, and an average, having no date, starts with a space.
     */
    private static List<String> summary(List<BloodPressure> readings) {
        List<String> rows = new ArrayList<>();
        for (BloodPressure bp : readings) {
            rows.add(bp.GetDateTime() + " " + bp.GetSystolic() + " " + bp.Getdiastolic() + " " + bp.GetHeartrate());
        }
        return rows;
    }

    @Test
    public void daysWeeksAndMonthsListTheirReadingsNewestFirst() {
        storeFiveDays();
        assertEquals(5, db.GetAllBpLogs().size());
        // The 6 PM reading comes first though it was stored second, so the log is sorted by time,
        // not by insertion.
        assertEquals("15/05/2024 06:00 PM", db.GetAllBpLogs().get(0).GetDateTime());
        assertEquals("70.0", db.GetAllBpLogs().get(0).GetWeight());
        assertEquals(asList("15/05/2024 06:00 PM 100 5.6 ", "15/05/2024 09:00 AM 126 7.0 70"), summary(db.getTodayBpLogs(DAY)));
        // Week and month give one averaged row per day: sugar (126 + 100) / 2 = 113, mmol 6.3, and
        // pulse 70, since the empty pulse is not counted. 15 April falls outside both.
        assertEquals(asList("15/05/2024 113 6.3 70", "14/05/2024 200 11.1 80"), summary(db.getWeekBpLogs(DAY)));
        assertEquals(asList("15/05/2024 113 6.3 70", "14/05/2024 200 11.1 80", "08/05/2024 90 5.0 "), summary(db.getMonthBpLogs(DAY)));
    }

    @Test
    public void averagesOfADayWeekAndMonthAreWholeNumbers() {
        storeFiveDays();
        List<BloodPressure> all = db.GetAllBpLogs();
        // Period averages are rounded to whole numbers: this week's mmol (7.0 + 5.6 + 11.1) / 3 =
        // 7.9 gives 8.
        assertEquals(asList(" 113 6 70"), summary(asList(db.GetAverageDay(all, DAY))));
        assertEquals(asList(" 200 11 80"), summary(asList(db.GetAverageDay(all, new GregorianCalendar(2024, 4, 14).getTime()))));
        assertEquals(asList(" 129 7 75"), summary(asList(db.GetAverageMonth(all, DAY))));
        assertEquals(asList(" 142 8 75"), summary(asList(db.GetThisWeekAvg(DAY))));
        assertEquals(asList(" 90 5 0"), summary(asList(db.GetLastWeekAvg(DAY))));
        assertEquals(asList(" 0 0 0"), summary(asList(db.GetAverageDay(all, new GregorianCalendar(2024, 4, 13).getTime()))));
    }

    @Test
    public void averageDeviationBestWorstAndLowestOfAllReadings() {
        storeFiveDays();
        // The all-time mmol keeps one decimal: 32.6 / 5 = 6.52 shows as 6.5.
        assertEquals(asList(" 117 6.5 75"), summary(asList(db.GetAverage())));
        // The spread divides by the count: the sugar squares sum to 10196.8, and 10196.8 / 5 =
        // 2039.36, whose root 45.16 gives 45.
        assertEquals(asList(" 45 2.5 5"), summary(asList(db.GetStandardDeviation())));
        assertEquals("200", db.GetHighestWorst().GetSystolic());
        assertEquals("70", db.GetLowest().GetSystolic());
        assertEquals("90", db.GetBest().GetSystolic());
    }

    @Test
    public void anEmptyLogGivesZerosALowOnlyLogNoBestAndEraseEmptiesIt() {
        // On an empty log each statistic is a reading of zeros, but GetBest gives null.
        assertEquals(asList(" 0 0 0", " 0 0 0", " 0 0 0", " 0 0 0"),
                summary(asList(db.GetAverage(), db.GetStandardDeviation(), db.GetHighestWorst(), db.GetLowest())));
        assertNull(db.GetBest());
        store("15/05/2024 09:00 AM", "75", "4.2", "");
        assertNull(db.GetBest());
        assertEquals("75", db.GetLowest().GetSystolic());
        db.DeleteAllBpLogs();
        assertTrue(db.GetAllBpLogs().isEmpty());
    }
}
