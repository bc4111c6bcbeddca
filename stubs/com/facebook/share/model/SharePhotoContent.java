// Stand-in for the Facebook SDK's SharePhotoContent (com.facebook:facebook-share), which cannot be
// had here.
package com.facebook.share.model;

public class SharePhotoContent extends ShareContent {

    public static class Builder {
        /**
         * The photo is dropped; the SDK keeps it.
         */
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
