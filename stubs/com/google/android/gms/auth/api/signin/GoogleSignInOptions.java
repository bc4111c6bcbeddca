// Stand-in for Google Play services' GoogleSignInOptions (com.google.android.gms:play-services-auth),
// which cannot be had here. It keeps nothing of what is asked for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /**
     * Blank here; in Play services it requests the user ID and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestId() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestServerAuthCode(String clientId) {
            return this;
        }

        public Builder requestIdToken(String clientId) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
