/*
 * Gathers device details for request parameters. Values that need a Context come through a lazily
 * made singleton that holds the application context. The Build fields and the IP lookup are static
 * and need no instance.
 */
package com.core.sdk.utils;

import android.content.Context;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device values sent with each request. Hardware ids that Android keeps from ordinary apps
 * (IMEI, IMSI, MAC) are sent empty.
 */
public class PhoneUtil {

    private static PhoneUtil instance;
    private final Context context;

    private PhoneUtil(Context context) {
        // Keeping the application context rather than the caller's lets the singleton live on
        // after an Activity ends without holding that Activity.
        this.context = context.getApplicationContext();
    }

    public static PhoneUtil getInstance(Context context) {
        // Only the first call's context is used; later calls ignore their argument and return the
        // same instance.
        if (instance == null) {
            instance = new PhoneUtil(context);
        }
        return instance;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getIMEI() {
        return "";
    }

    public String getIMSI() {
        return "";
    }

    public String getMacAddress() {
        return "";
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /** First non-loopback IPv4 address of the device, or "" when there is none. */
    public static String getIPAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4, so 16-byte IPv6 addresses are skipped. Interfaces
                    // are walked in the order the system lists them, and the first match wins.
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        // Reached when no interface has a non-loopback IPv4 address, or when reading the
        // interfaces threw.
        return "";
    }
}
