/*
 * Robolectric tests that lay out three readings, with a low, a middle and a high sugar, through
 * each list adapter in a real ListView. They check every row's text and its stage marks: label,
 * colour and bar for CustomListAdapter, and a dot drawable for CustomNewListAdapter.
 */
package com.DraneVia.GlucoseTestChecker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The two list adapters: a row per reading, marked by its stage. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * The second reading has no pulse and a 0.0 weight with no unit, the case shown as a dash.
     */
    private static final List<BloodPressure> READINGS = Arrays.asList(
            new BloodPressure("72", "70", "3.9", "05/03/2021 08:30 PM", "0.0", "", "70.5", "kg"),
            new BloodPressure("", "150", "8.3", "06/03/2021 07:05 AM", "0.0", "", "0.0", ""),
            new BloodPressure("90", "230", "12.8", "07/03/2021 12:00 PM", "0.0", "", "160.0", "lbs"));

    /**
     * The list is measured and laid out at a fixed 1080 by 5000 so the adapter builds all three
     * rows as children. Without layout the list has none, and the count check fails if the height
     * is too small.
     */
    private static View[] rows(BaseAdapter adapter, TabbedMain activity) {
        ListView list = new ListView(activity);
        activity.addContentView(list, new ViewGroup.LayoutParams(1080, 5000));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        assertEquals(READINGS.size(), list.getChildCount());
        return new View[] {list.getChildAt(0), list.getChildAt(1), list.getChildAt(2)};
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertRow(View row, String date, String time, String sugar, String mmol, String pulse) {
        assertEquals(date, text(row, R.id.date));
        assertEquals(time, text(row, R.id.time));
        assertEquals(sugar, text(row, R.id.sys));
        assertEquals(mmol, text(row, R.id.dia));
        assertEquals(pulse, text(row, R.id.pul));
    }

    /**
     * The Robolectric shadow records which drawable resource a background was inflated from, so
     * rows are compared by R.drawable id rather than by pixels.
     */
    private static int drawnFrom(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachRowShowsItsReadingAndStage() {
        TabbedMain activity = App.start();
        View[] cards = rows(new CustomListAdapter(activity, READINGS), activity);
        // Stored dates are day first, so 05/03/2021 is shown as Friday, 5 March.
        assertRow(cards[0], "Friday, 05 Mar 2021", "08:30 PM", "70", "3.9", "72");
        assertRow(cards[1], "Saturday, 06 Mar 2021", "07:05 AM", "150", "8.3", "");
        assertRow(cards[2], "Sunday, 07 Mar 2021", "12:00 PM", "230", "12.8", "90");
        // A zero weight shows a dash with an empty unit, while other weights show as stored.
        String[][] weights = {{"70.5", "kg"}, {"-", ""}, {"160.0", "lbs"}};
        String[] stages = {"LOW", "BORDER LINE", "HIGH"};
        // The low colour is a literal, and the others come from colour resources.
        int[] colours = {Color.parseColor("#9575cd"), activity.getColor(R.color.colorGreen), activity.getColor(R.color.colorRed)};
        int[] bars = {R.drawable.low_stage, R.drawable.stage2_stage, R.drawable.stage3_stage};
        for (int i = 0; i < cards.length; i++) {
            assertEquals(weights[i][0], text(cards[i], R.id.weight));
            assertEquals(weights[i][1], text(cards[i], R.id.weightunit));
            assertEquals(stages[i], text(cards[i], R.id.stagetx));
            assertEquals(colours[i], ((ColorDrawable) cards[i].findViewById(R.id.stage).getBackground()).getColor());
            assertEquals(bars[i], drawnFrom(cards[i].findViewById(R.id.bar_color)));
        }

        // This adapter keeps the stored date as it is.
        View[] rows = rows(new CustomNewListAdapter(activity, READINGS), activity);
        assertRow(rows[0], "05/03/2021", "08:30 PM", "70", "3.9", "72");
        assertRow(rows[1], "06/03/2021", "07:05 AM", "150", "8.3", "");
        assertRow(rows[2], "07/03/2021", "12:00 PM", "230", "12.8", "90");
        int[] dots = {R.drawable.circularbuttonlow, R.drawable.circularbuttonhigh1, R.drawable.circularbuttonhigh2};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(dots[i], drawnFrom(rows[i].findViewById(R.id.stage)));
        }
    }
}
