/*
 * Helper for a plain Activity host: requests and rationale checks go through ActivityCompat with
 * the host, and the host itself serves as the Context, so results arrive in that activity's
 * onRequestPermissionsResult.
 */
package com.lanlevio.easypermissions.helper;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

/**
 * Permission helper hosted by a plain android.app.Activity.
 */
class ActivityPermissionHelper extends PermissionHelper<Activity> {

    public ActivityPermissionHelper(Activity host) {
        super(host);
    }

    @Override
    public void directRequestPermissions(int requestCode, String... perms) {
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public Context getContext() {
        return getHost();
    }
}
