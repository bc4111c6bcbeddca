// Stand-in for Google Play services' Auth (com.google.android.gms:play-services-auth), which cannot
// be had here. The sign-in result is read from the result Intent a run or test delivers to
// onActivityResult; see GoogleSignInAccount for its extras.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public class Auth {

    /**
     * Typed as SignInApi here; Play services types this field as the GoogleSignInApi interface.
     */
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {

        /** Success only when the Intent carries a non-empty "id" extra. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String id = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_ID);
            if (id == null || id.isEmpty()) {
                return new GoogleSignInResult(null);
            }
            return new GoogleSignInResult(new GoogleSignInAccount(id,
                    data.getStringExtra(GoogleSignInAccount.EXTRA_ID_TOKEN)));
        }
    }
}
