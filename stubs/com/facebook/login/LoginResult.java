// Stand-in for the Facebook SDK's LoginResult (com.facebook:facebook-android-sdk), which cannot be
// had here.
package com.facebook.login;

public class LoginResult {
}
