/*
 * Holds one host, and newInstance picks the subclass that matches the host's type. Callers then
 * use the abstract request, rationale and context methods without knowing that type.
 */
package com.lanlevio.easypermissions.helper;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Requests permissions for one host (activity or fragment) in the way that host needs, so the
 * result reaches the host's own onRequestPermissionsResult.
 */
public abstract class PermissionHelper<T> {

    /**
     * Fixed at construction; every request made through this helper uses this same host.
     */
    private final T host;

    public static PermissionHelper<? extends Activity> newInstance(Activity host) {
        // AppCompatActivity is checked first because it is also an Activity; any other Activity
        // falls back to ActivityPermissionHelper.
        if (host instanceof AppCompatActivity) {
            return new AppCompatActivityPermissionsHelper((AppCompatActivity) host);
        }
        return new ActivityPermissionHelper(host);
    }

    public static PermissionHelper<Fragment> newInstance(Fragment host) {
        return new SupportFragmentPermissionHelper(host);
    }

    public PermissionHelper(T host) {
        this.host = host;
    }

    public T getHost() {
        return host;
    }

    public abstract void directRequestPermissions(int requestCode, String... perms);

    public abstract boolean shouldShowRequestPermissionRationale(String perm);

    public abstract Context getContext();
}
