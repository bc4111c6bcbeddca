package com.core.sdk.module;

/**
 * Answer of /comm/checkcode as read by the forgot-password screen: data.status is 1 when the code matches.
 */
public class SMMCodeModule {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
