// Stand-in for the Facebook SDK's ShareVideoContent (com.facebook:facebook-share), which cannot be
// had here.
package com.facebook.share.model;

public class ShareVideoContent extends ShareContent {

    public static class Builder {
        /**
         * The video is dropped; the SDK keeps it.
         */
        public Builder setVideo(ShareVideo video) {
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent();
        }
    }
}
