package com.core.sdk.ui.fragmentation.anim;

/**
 * The animations for started and popped fragments, as an activity's onCreateFragmentAnimator gives
 * them. No screen asks for any, so it carries none.
 */
public class FragmentAnimator {
}
