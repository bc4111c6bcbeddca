/*
 * Channel hook called by YZXSDK.init; the call is skipped while an earlier one still awaits its
 * init result.
 */
package com.lanlevio.platfrom.core.itf;

/**
 * The channel's hook for the platform's init: initSuc runs each time YZXSDK.init runs.
 */
public interface YZXSDKInitCallback {
    void initSuc();
}
