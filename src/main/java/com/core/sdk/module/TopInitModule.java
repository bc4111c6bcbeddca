/*
 * Nested read-only models mirroring the init answer. Data holds strings and two small objects,
 * Notice and Share, each with one text field. Any part the server leaves out reads as null.
 */
package com.core.sdk.module;

/**
 * Answer of /comm/init: the SDK's settings from the server.
 */
public class TopInitModule {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Notice notice;
        /**
         * visitor_popup stays a String; this model does not turn it into a flag.
         */
        private String visitor_popup;
        private String privacy_protocol_url;
        private String register_protocol_url;
        private Share share;
        private String facebookurl;

        public Notice getNotice() {
            return notice;
        }

        public String getVisitor_popup() {
            return visitor_popup;
        }

        public String getPrivacy_protocol_url() {
            return privacy_protocol_url;
        }

        public String getRegister_protocol_url() {
            return register_protocol_url;
        }

        public Share getShare() {
            return share;
        }

        public String getFacebookurl() {
            return facebookurl;
        }
    }

    /**
     * Public and static, so TopUserBean.Data reuses it for its own notice.
     */
    public static class Notice {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class Share {
        private String fb_url;

        public String getFb_url() {
            return fb_url;
        }
    }
}
