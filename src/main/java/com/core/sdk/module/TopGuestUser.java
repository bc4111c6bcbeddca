/*
 * Plain mutable pair with no validation; either field is null until set, and the password is held
 * as given.
 */
package com.core.sdk.module;

/**
 * A guest account's name and password, kept on the device by SDKGuestAccount.
 */
public class TopGuestUser {

    private String name;
    private String pw;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}
