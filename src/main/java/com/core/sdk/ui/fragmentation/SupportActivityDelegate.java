/*
 * A thin wrapper over one FragmentActivity's FragmentManager. The load methods place the first
 * fragments, start pushes one more on top, and pop and onBackPressed unwind the stack.
 * onBackPressed asks the visible fragment first and falls back to pop. pop decides by the name of
 * the top back stack entry: it either pops or finishes the activity.
 */
package com.core.sdk.ui.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * The fragment stack of one activity, kept in the activity's FragmentManager. Started fragments
 * are added over the current one (which is hidden) and go on the back stack, so pop() shows the
 * previous one again. A root loaded with addToBackStack is marked so that pop() never removes it:
 * popping at the root closes the activity instead of leaving an empty screen.
 */
public class SupportActivityDelegate {

    /**
     * The back stack entry name that marks a root; pop compares the top entry's name with it.
     */
    private static final String ROOT = "support_root";

    private final FragmentActivity activity;

    public SupportActivityDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The manager is looked up on each call rather than stored.
     */
    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        // By default the root goes on the back stack under ROOT, so pop finishes the activity
        // instead of removing the root.
        loadRootFragment(containerId, toFragment, true, true);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        FragmentTransaction ft = fm().beginTransaction();
        ft.add(containerId, (Fragment) toFragment);
        if (addToBackStack) {
            ft.addToBackStack(ROOT);
        }
        // The commit allows state loss and runs asynchronously, so the fragment is added only when
        // the manager executes its pending transactions.
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds all fragments to the container at once and shows only the one at showPosition. Runs
     * at once, so showHideFragment can be called right after.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = fm().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment f = (Fragment) toFragments[i];
            ft.add(containerId, f);
            // A showPosition outside the array hides every fragment; for example, 3 with three
            // fragments shows none.
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        // The synchronous commit is what lets showHideFragment find these fragments through
        // getFragments() right away.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Shows the given fragment and hides the others in its container.
     */
    public void showHideFragment(ISupportFragment showFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentTransaction ft = fm().beginTransaction();
        for (Fragment f : fm().getFragments()) {
            // For an added fragment, getId() is its container id, so only siblings in the same
            // container are hidden; ones that are already hidden are skipped.
            if (f != show && f.getId() == show.getId() && !f.isHidden()) {
                ft.hide(f);
            }
        }
        ft.show(show);
        // Unlike loadMultipleRootFragment, this commit is asynchronous.
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds toFragment to the container of from, hides from and puts the step on the back stack.
     */
    public void start(ISupportFragment from, ISupportFragment toFragment) {
        // The entry is named after toFragment's class, never ROOT, so pop will pop it. For
        // example, the stack [ROOT, FragmentChangePw] pops FragmentChangePw, and reversing the
        // transaction shows from again.
        Fragment f = (Fragment) from;
        fm().beginTransaction()
                .add(f.getId(), (Fragment) toFragment)
                .hide(f)
                .addToBackStack(toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Goes back one started fragment; at the root (or with nothing started) closes the activity.
     */
    public void pop() {
        FragmentManager fm = fm();
        int count = fm.getBackStackEntryCount();
        // Only the top entry's name matters: an empty stack or [ROOT] finishes the activity, while
        // [ROOT, X] pops X.
        if (count > 0 && !ROOT.equals(fm.getBackStackEntryAt(count - 1).getName())) {
            fm.popBackStack();
        } else {
            activity.finish();
        }
    }

    /**
     * Back goes to the visible top fragment first; if it does not consume it, pop().
     */
    public void onBackPressed() {
        ISupportFragment top = getTopFragment();
        // A fragment that returns true has handled back itself, and nothing else happens.
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        pop();
    }

    private ISupportFragment getTopFragment() {
        List<Fragment> fragments = fm().getFragments();
        // The scan runs from the end of getFragments(), so the last added visible ISupportFragment
        // counts as the top, and fragments hidden by start are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }
}
