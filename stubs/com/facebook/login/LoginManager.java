// Stand-in for the Facebook SDK's LoginManager (com.facebook:facebook-android-sdk), which cannot be
// had here. It shows no Facebook dialog and signs nobody in: a login "returns" to the fragment's
// onActivityResult at once, and succeeds only if a run or test has set a current AccessToken that
// has not expired; otherwise the registered callback gets onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    /** Request code of the login result, as the fragment's onActivityResult sees it. */
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                AccessToken token = AccessToken.getCurrentAccessToken();
                if (resultCode == Activity.RESULT_OK && token != null) {
                    // The result is empty here, while a real LoginResult carries the new
                    // AccessToken and granted permissions.
                    callback.onSuccess(new LoginResult());
                } else {
                    // Every failure lands here, because this stub never calls onError, which the
                    // real manager uses for errors.
                    callback.onCancel();
                }
            }
        });
    }

    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken token = AccessToken.getCurrentAccessToken();
                // The asked permissions are never checked or granted.
                boolean ok = token != null && !token.isExpired();
                fragment.onActivityResult(LOGIN_REQUEST_CODE, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
