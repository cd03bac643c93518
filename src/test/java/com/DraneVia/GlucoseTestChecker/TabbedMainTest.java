/*
 * Builds TabbedMain through its full create, start and resume setup. It checks that each of the
 * three tabs pages to a screen holding its own view, and that dataUpdated calls a listener only
 * while it is registered.
 */
package com.DraneVia.GlucoseTestChecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as Android would. */
@RunWith(RobolectricTestRunner.class)
public class TabbedMainTest {
    @Test
    public void startsWithThreeTabsEachShowingItsScreen() {
        TabbedMain activity = Robolectric.buildActivity(TabbedMain.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager viewPager = activity.findViewById(R.id.viewpager);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"Add", "Charts", "Profile"};
        int[] views = {R.id.todaysrecords, R.id.linechartDay, R.id.profilecontainer};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // Idling lets any work posted by the tab selection finish before the page is read.
            ShadowLooper.idleMainLooper();
            // Asking the pager's adapter for the item at the current page yields that page's
            // fragment, whose view is then searched for the screen's marker view.
            Fragment shown = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            assertEquals(i, viewPager.getCurrentItem());
            assertTrue(shown.getView().findViewById(views[i]) instanceof View);
        }
    }

    @Test
    public void dataUpdatedReachesRegisteredListeners() {
        TabbedMain activity = Robolectric.buildActivity(TabbedMain.class).setup().get();
        // A one-slot array lets the anonymous listener count calls, since it may only capture
        // effectively final locals.
        final int[] calls = {0};
        TabbedMain.DataUpdateListener listener = new TabbedMain.DataUpdateListener() {
            @Override
            public void onDataUpdate() {
                calls[0]++;
            }
        };
        activity.registerDataUpdateListener(listener);
        activity.dataUpdated();
        activity.unregisterDataUpdateListener(listener);
        // This call comes after unregistering, so only the first one counts.
        activity.dataUpdated();
        assertEquals(1, calls[0]);
    }
}
