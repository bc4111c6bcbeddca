/*
 * Offers the login choices: Facebook, Google, account login and guest login. setUpView builds the
 * Google sign-in client and the Facebook callback manager and wires one click handler per choice;
 * the Facebook and Google handlers record the choice in loginType, which later picks the request
 * type in login and tags the analytics events. Google sign-in and any Facebook login dialog return
 * through onActivityResult, which turns the account id and token into a third-party login request,
 * while guest login goes straight to the presenter. Presenter results arrive in onRequestResult,
 * where a guest result opens the guest register screen and a third-party result logs events,
 * stores the session and enters the game.
 */
package com.core.sdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.module.TopGuestUser;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKGuestAccount;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FragmentGF extends CommonAllBaseFragment {


    private CallbackManager callbackManager;
    private LinearLayout google;
    private GoogleSignInClient googleSignInClient;
    /**
     * Set to "facebook" or "google" by the click handlers; it stays empty until one of them is
     * clicked and decides how onActivityResult and login treat a result.
     */
    private String loginType = "";




    public static FragmentGF newInstance() {

        Bundle args = new Bundle();
        FragmentGF fragment = new FragmentGF();
        fragment.setArguments(args);
        return fragment;

    }


    @Override
    public Object setLayout() {
        return SDKRes.getResId(_mActivity, "yzx_top_login_gf", "layout");
    }

    @Override
    public void setUpView(View view) {

        // The same client id string resource serves for both the id token and the server auth
        // code; the id token later goes to the server as input_token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestIdToken(getString(SDKRes.getStringId(_mActivity, "google_client_id")))
                .requestServerAuthCode(getString(SDKRes.getStringId(_mActivity, "google_client_id")))
                .requestProfile()
                .requestEmail()
                .build();
        // Google 使用者資訊與授權
        googleSignInClient = GoogleSignIn.getClient(_mActivity, gso);
        // Facebook 使用者資訊與授權
        callbackManager = CallbackManager.Factory.create();

        LinearLayout texFacebook = view.findViewById(SDKRes.getId(_mActivity, "facebook"));
        TextView texAccount = view.findViewById(SDKRes.getId(_mActivity, "account"));
        google = view.findViewById(SDKRes.getId(_mActivity, "google"));
        TextView guest = view.findViewById(SDKRes.getId(_mActivity, "guest"));
        registerCallback();

        texFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginType = "facebook";
                // A saved, unexpired token skips the Facebook dialog and logs in at once;
                // otherwise the dialog opens and its result comes back through onActivityResult.
                AccessToken anAccessToken = AccessToken.getCurrentAccessToken();
                boolean isLogin = anAccessToken != null && !anAccessToken.isExpired();
                if (isLogin) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("input_token", anAccessToken.getToken());
                    map.put("openid", anAccessToken.getUserId());
                    login(map);
                } else {
                    LoginManager.getInstance().logInWithReadPermissions(FragmentGF.this, Arrays.asList("public_profile"));
                }
            }
        });
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loginType = "google";
                Intent signInIntent = googleSignInClient.getSignInIntent();
                // Request code 10005 is how onActivityResult tells this sign-in result apart from
                // a Facebook one.
                startActivityForResult(signInIntent, 10005);
            }
        });
        texAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(FragmentLoginAccount.newInstance());
            }
        });
        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest login result comes back to onRequestResult as RESULT_GUEST.
                getPresenter().topGuestLogin();
            }
        });


    }

    private void registerCallback() {

        // Success, cancel and error do nothing here; the outcome is handled in onActivityResult by
        // reading the current access token instead.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }


    @Override
    public void setUpData() {


    }

    @Override
    public void onRequestResult(String method, String result) {
        // The result is parsed as TopUserBean before the method is checked, so both branches below
        // use the same bean.
        TopUserBean bean = SDKGsonUtil.GsonToBean(result, TopUserBean.class);
        if (method.equals("RESULT_GUEST")) {
            try {
                // Guest credentials are saved on the device before opening the guest register
                // screen. If saving throws IOException, the stack trace is printed and that screen,
                // which shows the credentials, still opens.
                TopGuestUser user = new TopGuestUser();
                user.setName(bean.getData().getUsername());
                user.setPw(bean.getData().getPassword());
                SDKGuestAccount.setUserInfo(_mActivity, user);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // The register screen receives username, password and token from the bean whether or
            // not saving the credentials succeeded.
            start(FragmentGuestRegisterTop.newInstance(bean.getData().getUsername(), bean.getData().getPassword(), bean.getData().getToken()));
        }
        if (method.equals("RESULT_ACCOUNT_THIRD")) {
            // The open id and loginType are logged as a "login" event to both analytics libraries
            // before the session is stored.
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(_mActivity);
            Bundle params = new Bundle();
            params.putString("open_id", bean.getData().getOpenid());
            params.putString("login_type", loginType);
            appEventsLogger.logEvent("login", params);

            // AppsFlyerApp Login
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("af_customer_user_id", bean.getData().getOpenid());
            eventMap.put("login_type", loginType);
            AppsFlyerLib.getInstance().trackEvent(_mActivity, "login", eventMap);

            // Stores the session both as the raw JSON string and as the parsed bean, then hands
            // over to the game through SDKTools.inGame.
            TopManager.getInstance().setLoginInfoString(_mActivity, result);
            TopManager.getInstance().saveUserToken(bean);
            SDKTools.inGame(_mActivity);


        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to callbackManager first lets the Facebook SDK process its own login result
        // before the current access token is read in the else branch.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 10005 result while loginType is "google" is treated as Google sign-in; every
        // other result, including a Facebook dialog result, falls to the else branch, which logs
        // in with the current Facebook access token if one is valid.
        if (requestCode == 10005 && loginType.equals("google")) {
            GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (googleSignInResult.isSuccess()) {
                GoogleSignInAccount account = googleSignInResult.getSignInAccount();
                System.out.println("GoogleSignInAccount:" + account.getId());
                Map<String, Object> map = new HashMap<>();
                map.put("openid", account.getId());
                // The Google account id becomes openid and its id token becomes input_token, the
                // same keys the Facebook path fills, so login builds one request shape for both.
                map.put("input_token", account.getIdToken());
                login(map);
            } else {
                Toast.makeText(getContext(), "Google login failure ", Toast.LENGTH_LONG).show();
            }
        } else {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            boolean isLogin = accessToken != null && !accessToken.isExpired();
            if (isLogin) {
                Map<String, Object> map = new HashMap<>();
                map.put("input_token", accessToken.getToken());
                map.put("openid", accessToken.getUserId());
                login(map);
            } else {
                Toast.makeText(getContext(), "Facebook Login failure", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void showStatus(Object response) {

    }

    private void login(Map<String, Object> map) {
        // Profile fields are sent as empty strings, whatever the provider returned.
        map.put("nickname", "");
        map.put("username", "");
        map.put("city", "");
        map.put("province", "");
        map.put("country", "");
        map.put("headimgurl", "");
        // Type is "11" for Google and "12" for anything else, so a Facebook login sends "12"; the
        // Google client is passed only for Google logins and null otherwise.
        map.put("type", loginType.equals("google") ? "11" : "12");
        getPresenter().topAccountThirdlogin(map, _mActivity, loginType.equals("google") ? googleSignInClient : null);
    }

}
