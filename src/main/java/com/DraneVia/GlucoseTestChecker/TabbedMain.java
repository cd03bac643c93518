/*
 * Sets up a ViewPager whose adapter creates the three tab fragments, and links it to a TabLayout
 * that takes its titles from TITLES. Screens that show stored readings register a
 * DataUpdateListener, and whoever changes the readings calls dataUpdated() to notify each
 * registered listener in registration order. Back presses go first to the fragments through
 * BackFragmentHelper, and reach the activity only if no fragment takes them.
 */
package com.DraneVia.GlucoseTestChecker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.skoumal.fragmentback.BackFragmentHelper;

/**
 * The app's start: three tabs, Add, Charts and Profile. It tells the registered screens when the
 * stored readings change, and offers the back key to the tabs before going back itself.
 */
public class TabbedMain extends AppCompatActivity {
    private static final String[] TITLES = {"Add", "Charts", "Profile"};
    /**
     * Duplicates are kept: a listener registered twice is called twice per dataUpdated(), and each
     * unregister removes one occurrence.
     */
    private final List<DataUpdateListener> dataUpdateListeners = new ArrayList<>();

    public interface DataUpdateListener {
        void onDataUpdate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbed_main);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // The pager calls getItem only when it has no fragment for that position yet, so each call
        // here creates a fresh fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new AddDataNewFragment();
                    case 1:
                        return new ChartsNewFragment();
                    default:
                        // Position 2, like any other value, gives the profile tab; getCount keeps
                        // positions within 0 to 2.
                        return new ProfileFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void registerDataUpdateListener(DataUpdateListener listener) {
        dataUpdateListeners.add(listener);
    }

    public void unregisterDataUpdateListener(DataUpdateListener listener) {
        dataUpdateListeners.remove(listener);
    }

    public void dataUpdated() {
        for (DataUpdateListener listener : dataUpdateListeners) {
            listener.onDataUpdate();
        }
    }

    @Override
    public void onBackPressed() {
        // The helper returns false when no fragment took the event, and only then does the
        // activity handle it, for example by finishing.
        if (!BackFragmentHelper.fireOnBackPressedEvent(this)) {
            super.onBackPressed();
        }
    }
}
