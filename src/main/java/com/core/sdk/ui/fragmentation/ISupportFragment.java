package com.core.sdk.ui.fragmentation;

/**
 * A fragment that SupportActivityDelegate can load, start and pop.
 */
public interface ISupportFragment {

    /**
     * Called when back is pressed while this fragment is on top.
     *
     * @return true if the fragment consumed the event
     */
    boolean onBackPressedSupport();
}
