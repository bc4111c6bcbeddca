/*
 * Handles permission checks, requests and result dispatch. requestPermissions goes through the
 * PermissionHelper matching the host type, so the system result returns to the host's own
 * onRequestPermissionsResult, which must pass it on here together with the receivers. Here it is
 * split into granted and denied lists, which are reported to receivers implementing
 * PermissionCallbacks. Only when everything was granted are the matching @AfterPermissionGranted
 * methods run by reflection.
 */
package com.lanlevio.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanlevio.easypermissions.helper.PermissionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helper: checks, requests, and sorts the request result into the receivers'
 * callbacks and @AfterPermissionGranted methods.
 */
public class EasyPermissions {

    /**
     * Implemented by a receiver that wants the split lists; each list is passed only when it is
     * non-empty.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * True only when every listed permission is granted; with no permissions given the loop is
     * skipped and the result is true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Before Android M every permission is granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The rationale is not shown: the permissions are requested directly. */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        PermissionHelper.newInstance(host).directRequestPermissions(requestCode, perms);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is read in step with permissions, so it must be at least as long. Example:
        // permissions {CAMERA, RECORD_AUDIO} with results {GRANTED, DENIED} gives granted=[CAMERA]
        // and denied=[RECORD_AUDIO].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            // Annotated methods run for every receiver, whether it implements PermissionCallbacks
            // or not, but only when at least one permission was granted and none denied; an empty
            // result therefore runs nothing.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        // A class counts as framework when its name starts with android., androidx. or java.
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // The walk up the class tree stops at framework classes, which hold no such methods.
        for (Class<?> clazz = receiver.getClass(); clazz != null && !isFrameworkClass(clazz);
             clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann == null || ann.value() != requestCode) {
                    continue;
                }
                // A matching method that takes parameters stops the dispatch with a
                // RuntimeException instead of being skipped.
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("@AfterPermissionGranted method " + method.getName() + " must take no arguments");
                }
                try {
                    // setAccessible lets private annotated methods run; an exception thrown inside
                    // the method reaches the caller as a RuntimeException wrapping the
                    // InvocationTargetException.
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
