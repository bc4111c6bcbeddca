// Stand-in for the Facebook SDK's SharePhoto (com.facebook:facebook-share), which cannot be had here.
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {

    public static class Builder {
        /**
         * The bitmap is dropped; the SDK keeps it.
         */
        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
