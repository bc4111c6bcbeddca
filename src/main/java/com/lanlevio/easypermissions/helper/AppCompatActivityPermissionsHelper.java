/*
 * Adapts an AppCompatActivity host to BaseSupportPermissionsHelper: permission requests and
 * rationale checks go through ActivityCompat on that activity, its support fragment manager is
 * handed to the base class, and the activity itself serves as the Context.
 */
package com.lanlevio.easypermissions.helper;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

class AppCompatActivityPermissionsHelper extends BaseSupportPermissionsHelper<AppCompatActivity> {

    public AppCompatActivityPermissionsHelper(AppCompatActivity host) {
        super(host);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getHost().getSupportFragmentManager();
    }

    @Override
    public void directRequestPermissions(int requestCode, String... perms) {
        // ActivityCompat takes the permission array before the request code, the reverse of this
        // method's parameter order.
        ActivityCompat.requestPermissions(getHost(),perms,requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(),perm);
    }

    @Override
    public Context getContext() {
        return getHost();
    }
}
