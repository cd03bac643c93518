/*
 * Stores each reading as a row of text columns plus a millis column parsed from its date and time,
 * and every query selects and sorts by that column. Writes go through addBP and DeleteAllBpLogs.
 * Reads go through getBpLogs, which returns the rows of a half-open time range built by range(),
 * newest first. The day, week and month methods either query such a range or filter a list already
 * read with within(), and summary() with measure() reduces a list to one BloodPressure holding
 * means or standard deviations as strings. Each database access opens and closes its own
 * connection.
 */
package com.DraneVia.GlucoseTestChecker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the readings in one table. Lists come newest reading first; each row also holds the
 * reading's time in milliseconds, so that rows sort and select by date and time.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "bloodsugar.db";
    private static final String TABLE_BP = "bplogs";
    /**
     * The order here matches the fields array in addBP and the cursor indexes in getBpLogs, so
     * changing one means changing all three.
     */
    private static final String[] COLUMNS = {"heartrate", "systolic", "diastolic", "datetime", "height", "heightunit", "weight", "weightunit"};
    /** Readings above this value of Mg/DL are NORMAL or higher, as the adapters stage them. */
    private static final double LOW_UP_TO = 75;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // millis is the only column that queries filter and sort on; the text columns are read
        // back exactly as they were stored.
        db.execSQL("CREATE TABLE " + TABLE_BP + " (id INTEGER PRIMARY KEY AUTOINCREMENT, heartrate TEXT, systolic TEXT, diastolic TEXT,"
                + " datetime TEXT, height TEXT, heightunit TEXT, weight TEXT, weightunit TEXT, millis INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of DATABASE_VERSION drops the table, which discards every stored reading, and
        // then rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BP);
        onCreate(db);
    }

    public void addBP(BloodPressure bp) {
        ContentValues values = new ContentValues();
        String[] fields = {bp.heartrate, bp.systolic, bp.diastolic, bp.dateTime, bp.height, bp.heightUnit, bp.weight, bp.weightUnit};
        for (int i = 0; i < COLUMNS.length; i++) {
            values.put(COLUMNS[i], fields[i]);
        }
        // millis() throws IllegalArgumentException when dateTime is not in the form "dd/MM/yyyy
        // hh:mm aa", and in that case nothing is inserted.
        values.put("millis", millis(bp));
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_BP, null, values);
        db.close();
    }

    public void DeleteAllBpLogs() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_BP, null, null);
        db.close();
    }

    public List<BloodPressure> GetAllBpLogs() {
        // Long.MIN_VALUE to Long.MAX_VALUE lets the same ranged query return every row.
        return getBpLogs(new long[]{Long.MIN_VALUE, Long.MAX_VALUE});
    }

    public List<BloodPressure> getTodayBpLogs(Date date) {
        return getBpLogs(range(date, Calendar.DAY_OF_MONTH));
    }

    /** One reading a day of the calendar week that holds date: that day's averages. */
    public List<BloodPressure> getWeekBpLogs(Date date) {
        return getDailyAverages(range(date, Calendar.WEEK_OF_YEAR));
    }

    /** One reading a day of the calendar month that holds date: that day's averages. */
    public List<BloodPressure> getMonthBpLogs(Date date) {
        return getDailyAverages(range(date, Calendar.MONTH));
    }

    public BloodPressure GetAverageDay(List<BloodPressure> bpLogs, Date date) {
        // Filters a list the caller already holds instead of querying, so each entry must carry a
        // full stored dateTime for within() to parse. Mmol/L is rounded to a whole number here, so
        // a mean of 7.8 becomes "8".
        return summary(within(bpLogs, range(date, Calendar.DAY_OF_MONTH)), "", false, true, "0");
    }

    public BloodPressure GetAverageMonth(List<BloodPressure> bpLogs, Date date) {
        return summary(within(bpLogs, range(date, Calendar.MONTH)), "", false, true, "0");
    }

    public BloodPressure GetThisWeekAvg(Date date) {
        // Unlike the day and month averages, this one queries the database directly for the
        // calendar week that holds date.
        return summary(getBpLogs(range(date, Calendar.WEEK_OF_YEAR)), "", false, true, "0");
    }

    public BloodPressure GetLastWeekAvg(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Seven days back always lands in the previous calendar week, whose range GetThisWeekAvg
        // then builds.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return GetThisWeekAvg(calendar.getTime());
    }

    public BloodPressure GetAverage() {
        return summary(GetAllBpLogs(), "", false, false, "0");
    }

    public BloodPressure GetStandardDeviation() {
        return summary(GetAllBpLogs(), "", true, false, "0");
    }

    public BloodPressure GetHighestWorst() {
        BloodPressure highest = extreme(true, Double.NEGATIVE_INFINITY);
        // With no readings extreme() returns null, so the caller receives a BloodPressure whose
        // values are all "0" instead of null.
        return highest == null ? summary(new ArrayList<BloodPressure>(), "", false, false, "0") : highest;
    }

    public BloodPressure GetLowest() {
        BloodPressure lowest = extreme(false, Double.NEGATIVE_INFINITY);
        return lowest == null ? summary(new ArrayList<BloodPressure>(), "", false, false, "0") : lowest;
    }

    /** The lowest reading that is not LOW, or null when there is none. */
    public BloodPressure GetBest() {
        // Unlike GetHighestWorst and GetLowest, this can return null. Example: readings 126, 150
        // and 70 give 126, because 70 is not above 75.
        return extreme(false, LOW_UP_TO);
    }

    /** The reading with the highest (or lowest) Mg/DL above the given value; null when none. */
    private BloodPressure extreme(boolean highest, double above) {
        BloodPressure found = null;
        for (BloodPressure bp : GetAllBpLogs()) {
            // The comparison is strict, so among equal values the first one met stays. Rows come
            // newest first, so that is the newest such reading.
            if (sugar(bp) > above && (found == null || (highest ? sugar(bp) > sugar(found) : sugar(bp) < sugar(found)))) {
                found = bp;
            }
        }
        return found;
    }

    private List<BloodPressure> getBpLogs(long[] range) {
        List<BloodPressure> bpLogs = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_BP, COLUMNS, "millis >= ? AND millis < ?",
                new String[]{String.valueOf(range[0]), String.valueOf(range[1])}, null, null, "millis DESC, id DESC");
        while (cursor.moveToNext()) {
            bpLogs.add(new BloodPressure(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
        }
        cursor.close();
        db.close();
        return bpLogs;
    }

    private List<BloodPressure> getDailyAverages(long[] range) {
        // LinkedHashMap keeps days in first-seen order, and rows arrive newest first, so the
        // averages come newest day first.
        Map<String, List<BloodPressure>> days = new LinkedHashMap<>();
        for (BloodPressure bp : getBpLogs(range)) {
            // The text before the first space is the day part "dd/MM/yyyy", which also becomes the
            // average's dateTime.
            String day = bp.dateTime.split(" ")[0];
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<BloodPressure>());
            }
            days.get(day).add(bp);
        }
        List<BloodPressure> averages = new ArrayList<>();
        for (Map.Entry<String, List<BloodPressure>> day : days.entrySet()) {
            // noPulse "" leaves the pulse empty for a day that has none, matching how a stored
            // reading without a pulse looks.
            averages.add(summary(day.getValue(), day.getKey(), false, false, ""));
        }
        return averages;
    }

    /**
     * The mean (or the population standard deviation) of the readings: Mg/DL and pulse as whole
     * numbers, Mmol/L to one decimal unless wholeMmol. The pulse counts only the readings that have
     * one, and is noPulse where none has; every value is "0" when there are no readings.
     */
    private static BloodPressure summary(List<BloodPressure> bpLogs, String dateTime, boolean deviation, boolean wholeMmol, String noPulse) {
        // This guard also keeps measure() from dividing by a size of zero; further down, the pulse
        // list is measured only when it is not empty.
        if (bpLogs.isEmpty()) {
            return new BloodPressure("0", "0", "0", dateTime, "", "", "", "");
        }
        List<Double> sys = new ArrayList<>(), dia = new ArrayList<>(), pulse = new ArrayList<>();
        for (BloodPressure bp : bpLogs) {
            // Mg/DL comes from systolic and Mmol/L from diastolic; both must parse as numbers, or
            // a NumberFormatException ends the call.
            sys.add(sugar(bp));
            dia.add(Double.parseDouble(bp.diastolic));
            if (!bp.heartrate.isEmpty()) {
                pulse.add(Double.parseDouble(bp.heartrate));
            }
        }
        double mmol = measure(dia, deviation);
        // Example: readings 126 and 100 with pulses 80 and 70 give Mg/DL 113, Mmol/L (7.0 + 5.6) /
        // 2 = 6.3, and pulse 75.
        return new BloodPressure(pulse.isEmpty() ? noPulse : String.valueOf(Math.round(measure(pulse, deviation))),
                String.valueOf(Math.round(measure(sys, deviation))),
                wholeMmol ? String.valueOf(Math.round(mmol)) : String.format(Locale.US, "%.1f", mmol),
                dateTime, "", "", "", "");
    }

    private static double measure(List<Double> values, boolean deviation) {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        double mean = sum / values.size();
        if (!deviation) {
            return mean;
        }
        double squares = 0;
        for (double value : values) {
            squares += (value - mean) * (value - mean);
        }
        // Divides by n, not n - 1, so a single reading has a deviation of 0. Example: 100 and 126
        // have mean 113 and each lies 13 away, so the result is sqrt((169 + 169) / 2) = 13.
        return Math.sqrt(squares / values.size());
    }

    private static double sugar(BloodPressure bp) {
        return Double.parseDouble(bp.systolic);
    }

    private static List<BloodPressure> within(List<BloodPressure> bpLogs, long[] range) {
        List<BloodPressure> found = new ArrayList<>();
        for (BloodPressure bp : bpLogs) {
            if (millis(bp) >= range[0] && millis(bp) < range[1]) {
                found.add(bp);
            }
        }
        return found;
    }

    private static long millis(BloodPressure bp) {
        try {
            // The pattern is parsed in the default locale, so the AM/PM marker in dateTime must
            // match that locale's markers.
            return new SimpleDateFormat("dd/MM/yyyy hh:mm aa").parse(bp.dateTime).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** From the start of the day, calendar week or month (field) that holds date, to the next. */
    private static long[] range(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.WEEK_OF_YEAR) {
            // Steps back to the locale's first day of the week. Example: with Monday (2) first and
            // a Sunday (1), (1 - 2 + 7) % 7 = 6 days back; the + 7 keeps the remainder from going
            // negative.
            calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7));
        } else if (field == Calendar.MONTH) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        long from = calendar.getTimeInMillis();
        // Adding one unit of the same field gives the exclusive end: the next midnight, seven days
        // later, or the first of the next month.
        calendar.add(field, 1);
        return new long[]{from, calendar.getTimeInMillis()};
    }
}
