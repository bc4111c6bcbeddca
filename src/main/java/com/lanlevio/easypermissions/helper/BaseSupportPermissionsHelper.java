/*
 * Gives subclasses a way to hand out their host's androidx FragmentManager; it requests nothing
 * itself and leaves the abstract request methods to subclasses.
 */
package com.lanlevio.easypermissions.helper;

import androidx.fragment.app.FragmentManager;

/**
 * Base for hosts from the androidx support libraries, which also offer a fragment manager.
 */
public abstract class BaseSupportPermissionsHelper<T> extends PermissionHelper<T> {

    public BaseSupportPermissionsHelper(T host) {
        super(host);
    }

    public abstract FragmentManager getSupportFragmentManager();
}
