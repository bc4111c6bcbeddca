/*
 * Validates account-screen input with anchored regexes and Android's email pattern; every check
 * treats null as invalid.
 */
package com.core.sdk.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Input rules of the account screens (the callers check empty and maximum length themselves).
 */
public class SDKMatchUtils {

    // new accounts: 6-15 letters or digits, starting with a letter
    private static final Pattern USER_NAME_NEW = Pattern.compile("^[A-Za-z][A-Za-z0-9]{5,14}$");
    // existing accounts (login may use the email): 4-30 of letters, digits and _ . @ -
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_.@-]{4,30}$");
    // passwords: 6-15 letters or digits
    private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]{6,15}$");

    /**
     * Uses the platform's EMAIL_ADDRESS pattern, which must match the whole string.
     */
    public static boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Example: "abc123" passes, "abc12" is one character too short, and "abc_123" fails on the
     * underscore.
     */
    public static boolean isPwd(String pwd) {
        return pwd != null && PWD.matcher(pwd).matches();
    }

    public static boolean matchUserName(String name) {
        return name != null && USER_NAME.matcher(name).matches();
    }

    /**
     * Example: "a12345" passes (6 characters), "1abcde" fails because the first character must be
     * a letter, and a 16-character name fails the upper bound.
     */
    public static boolean matchUserNameNew(String name) {
        return name != null && USER_NAME_NEW.matcher(name).matches();
    }
}
