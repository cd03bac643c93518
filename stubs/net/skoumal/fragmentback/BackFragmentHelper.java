// Stand-in for fragment-back-handler, which no registry reachable here serves (see README.md).
package net.skoumal.fragmentback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class BackFragmentHelper {
    private BackFragmentHelper() {
    }

    /**
     * Offers the back key to the activity's fragments that implement BackFragment, highest
     * priority first, and returns true when one of them consumed it.
     */
    public static boolean fireOnBackPressedEvent(FragmentActivity activity) {
        List<BackFragment> backFragments = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackFragment) {
                backFragments.add((BackFragment) fragment);
            }
        }
        Collections.sort(backFragments, new Comparator<BackFragment>() {
            @Override
            public int compare(BackFragment first, BackFragment second) {
                return second.getBackPriority() - first.getBackPriority();
            }
        });
        for (BackFragment backFragment : backFragments) {
            if (backFragment.onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
