// Stand-in for Google Play services' GoogleSignInClient (com.google.android.gms:play-services-auth),
// which cannot be had here. getSignInIntent names no installed activity: the caller starts it for a
// result, and a run or test answers with the result Intent described in GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GoogleSignInClient {

    /** Action of the sign-in Intent, for a run or test to recognise it. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(activity.getPackageName());
    }

    /**
     * Only logs and returns nothing; Play services signs out and returns a Task<Void>.
     */
    public void signOut() {
        Log.d("GoogleSignInClient", "signOut");
    }
}
