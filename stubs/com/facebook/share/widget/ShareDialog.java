// Stand-in for the Facebook SDK's ShareDialog (com.facebook:facebook-share), which cannot be had
// here. It shows nothing: it logs what would be shared and keeps the last content for a run or
// test to read (getLastShared).
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.share.model.ShareContent;

public class ShareDialog {

    /**
     * Only AUTOMATIC here; the SDK also has NATIVE, WEB and FEED.
     */
    public enum Mode {
        AUTOMATIC
    }

    private static ShareContent lastShared;

    public ShareDialog(Activity activity) {
    }

    public ShareDialog(Fragment fragment) {
    }

    public static ShareContent getLastShared() {
        return lastShared;
    }

    public void show(ShareContent content) {
        show(content, Mode.AUTOMATIC);
    }

    public void show(ShareContent content, Mode mode) {
        lastShared = content;
        Log.d("ShareDialog", "share " + content + " mode " + mode);
    }
}
