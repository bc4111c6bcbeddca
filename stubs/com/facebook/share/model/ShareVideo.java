// Stand-in for the Facebook SDK's ShareVideo (com.facebook:facebook-share), which cannot be had here.
package com.facebook.share.model;

import android.net.Uri;

public class ShareVideo {

    public static class Builder {
        /**
         * The URI is dropped; the SDK keeps it.
         */
        public Builder setLocalUrl(Uri localUrl) {
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo();
        }
    }
}
