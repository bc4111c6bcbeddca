/*
 * Adapts a support Fragment host to BaseSupportPermissionsHelper: requests and rationale checks
 * run on the fragment itself, so results return to that fragment. Fragments the base class shows
 * go through its child fragment manager.
 */
package com.lanlevio.easypermissions.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

class SupportFragmentPermissionHelper extends BaseSupportPermissionsHelper<Fragment> {

    public SupportFragmentPermissionHelper(Fragment host) {
        super(host);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getHost().getChildFragmentManager();
    }

    @Override
    public void directRequestPermissions(int requestCode, String... perms) {
        getHost().requestPermissions(perms,requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public Context getContext() {
        // Fragment.getActivity returns null while the fragment is not attached, so this Context is
        // null in that state.
        return getHost().getActivity();
    }
}
