/*
 * Static helpers shared by the tests. start() builds TabbedMain through create and resume, and the
 * other helpers find fragments and views in it, select tabs, drag number pickers and click views.
 * Each helper that acts on the UI idles the main looper afterwards, so the work it posted has run
 * before the caller asserts.
 */
package com.DraneVia.GlucoseTestChecker;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.shawnlin.numberpicker.NumberPicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts TabbedMain as Android would, and reaches its tabs the way a user does. */
final class App {
    private App() {
    }

    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    static TabbedMain start() {
        return Robolectric.buildActivity(TabbedMain.class).setup().get();
    }

    static void selectTab(TabbedMain activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        ShadowLooper.idleMainLooper();
    }

    static int selectedTab(TabbedMain activity) {
        return ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition();
    }

    static <T extends Fragment> T fragment(TabbedMain activity, Class<T> type) {
        // Only fragments the manager already holds are searched; the first one of the requested
        // type is returned.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Fragment fragment, int id) {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result, with a
        // ClassCastException.
        return (T) fragment.getView().findViewById(id);
    }

    /** Drags a shown number picker by a third of its height, to the next value (1) or the one before (-1). */
    static void scroll(NumberPicker picker, int direction) {
        // Both idles matter: the first runs main-looper work due within 100 ms before the drag,
        // and the second runs what the drag posted.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        picker.scrollBy(0, -direction * picker.getHeight() / 3);
        ShadowLooper.idleMainLooper();
    }

    static void click(Fragment fragment, int id) {
        view(fragment, id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
