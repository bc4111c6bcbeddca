/*
 * Facade the game calls: a lazily made singleton whose methods put the activity on TopManager
 * before acting and then delegate to it. initSDK must come first. It stores the game callback and
 * registers the single listener that turns TopManager's result codes into callback methods, and
 * that listener calls the stored callback without a null check. The sharing methods bypass
 * TopManager and open the Facebook share dialog directly.
 */
package com.core.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.core.sdk.itf.TopSDKCallback;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.TopRoleModule;
import com.core.sdk.platfrom.TopCallbackListener;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.ui.YZXUserCenterActivity;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

/**
 * The channel SDK's entry for the platform plugins: forwards to TopManager and turns TopManager's
 * result codes into TopSDKCallback calls.
 */
public class YZXTopSDK {

    private static YZXTopSDK instance;

    /**
     * Replaced on each initSDK; the listener always reads the latest value, so a second init
     * redirects all later results.
     */
    private TopSDKCallback callback;

    /** The one listener registered with TopManager; it reports to the latest callback. */
    private final TopCallbackListener listener = new TopCallbackListener() {
        @Override
        public void onResult(int code, String msg) {
            // Codes are grouped by the callback they feed, and unlisted codes are dropped
            // silently. For example, code 10 becomes onPayResult(10, msg), while code 5 gives
            // onLoginResult(5, null).
            switch (code) {
                case 1:
                case 2:
                    callback.onInitResult(code, msg);
                    break;
                case 5:
                    callback.onLoginResult(code, null);
                    break;
                case 8:
                    callback.onLogout();
                    break;
                case 10:
                case 11:
                case 33:
                    callback.onPayResult(code, msg);
                    break;
                case 37:
                case 38:
                case 39:
                    callback.onSubmitExtraDataResult(code);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAuthResult(TopToken token) {
            // A signed-in token is always reported with code 4; this is the only onLoginResult
            // call here that passes a token.
            callback.onLoginResult(4, token);
        }
    };

    public static YZXTopSDK getInstance() {
        if (instance == null) {
            instance = new YZXTopSDK();
        }
        return instance;
    }

    public void initSDK(Activity activity, String lang, TopSDKCallback callback, boolean debug) {
        this.callback = callback;
        TopManager topManager = TopManager.getInstance();
        // The listener is registered before initTopSDK, so results from initialization reach the
        // new callback.
        topManager.setActivity(activity);
        topManager.setLanguage(activity, lang);
        topManager.setSDKListener(listener);
        topManager.initTopSDK(activity);
    }

    public void login(Activity activity) {
        // TopManager's activity is refreshed on every call, so it follows whichever activity the
        // game calls from.
        TopManager.getInstance().setActivity(activity);
        TopManager.getInstance().login();
    }

    public void logout() {
        TopManager.getInstance().logout();
    }

    public void pay(Activity activity, PayModule payModule) {
        TopManager.getInstance().setActivity(activity);
        TopManager.getInstance().pay(payModule);
    }

    public void submitInfo(TopRoleModule roleModule) {
        TopManager.getInstance().submitInfo(roleModule);
    }

    /** Opens the user center on its feedback (FAQ) tab; does nothing while nobody is logged in. */
    public void openFaq(Activity activity) {
        // Before login the call returns without telling the game anything.
        if (!TopManager.getInstance().isLogin()) {
            return;
        }
        Intent intent = new Intent(activity, YZXUserCenterActivity.class);
        intent.putExtra("ACTION", "faq");
        activity.startActivity(intent);
    }

    public void shareLink(Activity activity, String contentUrl) {
        // Each share builds a new ShareDialog bound to the given activity; share results are not
        // reported to TopSDKCallback.
        new ShareDialog(activity).show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(contentUrl)).build());
    }

    public void sharePhoto(Activity activity, Bitmap bitmap) {
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        new ShareDialog(activity).show(new SharePhotoContent.Builder().addPhoto(photo).build());
    }

    public void shareVideo(Activity activity, Uri uri) {
        ShareVideo video = new ShareVideo.Builder().setLocalUrl(uri).build();
        new ShareDialog(activity).show(new ShareVideoContent.Builder().setVideo(video).build());
    }

    /** The logged-in user's openid, or null before login. */
    public String getOpenId() {
        TopToken token = TopManager.getInstance().getToken();
        return token == null ? null : token.getOpenid();
    }

    /**
     * Lifecycle hooks the game forwards from its activity; each passes straight to TopManager.
     */
    public void onStop() {
        TopManager.getInstance().onStop();
    }

    public void onResume() {
        TopManager.getInstance().onResume();
    }

    public void onPause() {
        TopManager.getInstance().onPause();
    }

    public void onDestroy() {
        TopManager.getInstance().onDestroy();
    }
}
