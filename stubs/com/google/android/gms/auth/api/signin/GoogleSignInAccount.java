// Stand-in for Google Play services' GoogleSignInAccount (com.google.android.gms:play-services-auth),
// which cannot be had here. A run or test signs someone in by delivering to onActivityResult an
// Intent with the extras EXTRA_ID ("id", required) and EXTRA_ID_TOKEN ("idToken"); an Intent
// without "id" (or no Intent) is a failed sign-in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "idToken";

    private final String id;
    private final String idToken;

    /**
     * Public here; Play services gives no public constructor for accounts.
     */
    public GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
