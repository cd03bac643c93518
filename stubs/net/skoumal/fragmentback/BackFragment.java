// Stand-in for fragment-back-handler, which no registry reachable here serves (see README.md).
package net.skoumal.fragmentback;

/** A fragment that may take the back key before its activity does. */
public interface BackFragment {
    /** Returns true when the fragment consumed the back key. */
    boolean onBackPressed();

    /** Fragments with a higher priority are asked first. */
    int getBackPriority();
}
