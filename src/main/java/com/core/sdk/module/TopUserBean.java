/*
 * Read-only model shared by several account answers: a top-level int code and a Data object with
 * the user's identity, flags and notice. Missing ints read 0; missing objects and strings read
 * null.
 */
package com.core.sdk.module;

import java.util.List;

/**
 * Answer of the login, register and account calls: the code and the user's data.
 */
public class TopUserBean {

    /**
     * The same field SDKDataFilter inspects, kept here as an int for the caller.
     */
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String openid;
        private String userid;
        private String password;
        private String token;
        private String sign;
        private String username;
        /**
         * resetflag, isauth and isbindemail are ints here but Strings in TopToken, so copying them
         * needs a conversion; for example, 1 becomes "1".
         */
        private int resetflag;
        private int isauth;
        private int isbindemail;
        private long timestamp;
        private String service_url;
        private String authtype;
        private TopInitModule.Notice notice;
        /**
         * auth may be null or hold fewer than two entries, so check its size before reading index
         * 1.
         */
        private List<Auth> auth;

        public String getOpenid() {
            return openid;
        }

        public String getUserid() {
            return userid;
        }

        public String getPassword() {
            return password;
        }

        public String getToken() {
            return token;
        }

        public String getSign() {
            return sign;
        }

        public String getUsername() {
            return username;
        }

        public int getResetflag() {
            return resetflag;
        }

        public int getIsauth() {
            return isauth;
        }

        public int getIsbindemail() {
            return isbindemail;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getService_url() {
            return service_url;
        }

        public String getAuthtype() {
            return authtype;
        }

        public TopInitModule.Notice getNotice() {
            return notice;
        }

        public List<Auth> getAuth() {
            return auth;
        }
    }

    /** Pay-time popups allowed per day: index 0 without Google, index 1 with Google. */
    public static class Auth {
        private int popupnum;

        public int getPopupnum() {
            return popupnum;
        }
    }
}
