/*
 * Holds only compile-time constants; changing a key's value orphans anything already stored under
 * the old string.
 */
package com.core.sdk.manager;

/**
 * SDK version values sent with every request, and the keys used for stored values and extras.
 */
public class SDKEntity {

    public static final String SDKVERID = "1";
    public static final String SDKVER = "1.0.0";

    /**
     * Every key shares the yzx_top_ prefix, which keeps SDK entries apart from the game's own.
     */
    public static final String KEY_TOKEN = "yzx_top_token";
    public static final String KEY_DATA = "yzx_top_data";
    public static final String KEY_EXT = "yzx_top_ext";
    public static final String KEY_NAME_PW = "yzx_top_name_pw";
    public static final String KEY_LOGIN_INFO = "yzx_top_login_info";
    public static final String KEY_LANGUAGE = "yzx_top_language";
}
