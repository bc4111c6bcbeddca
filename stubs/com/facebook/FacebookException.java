// Stand-in for the Facebook SDK's FacebookException (com.facebook:facebook-android-sdk), which
// cannot be had here.
package com.facebook;

public class FacebookException extends RuntimeException {
}
