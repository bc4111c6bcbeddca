// Stand-in for Google Play services' GoogleSignIn (com.google.android.gms:play-services-auth),
// which cannot be had here.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignIn {

    /**
     * The options argument is ignored.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }
}
