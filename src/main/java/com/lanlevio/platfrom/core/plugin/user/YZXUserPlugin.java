/*
 * Channel user contract, created by YZXSDK from meta-data YZX_USER_PLUGIN on the first init.
 * YZXGameSDK forwards login, switching, logout, exit, extra data, the FAQ, link sharing, the
 * account center and a home-page call to it.
 */
package com.lanlevio.platfrom.core.plugin.user;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;

/**
 * User plugin of a channel, created by class name from meta-data YZX_USER_PLUGIN.
 */
public interface YZXUserPlugin {
    void login();

    void switchLogin();

    void logout();

    void exit();

    boolean showAccountCenter();

    void queryProducts();

    void realNameRegister();

    void queryAntiAddiction();

    void submitExtraData(YZXAnalyticsParams params);

    void loginCustom(String data);

    void postGiftCode(String str);

    void changeLanguage(String language);

    boolean isSupportMethod(String methodName);

    void shareLink(String contentUrl);

    void openFaq();

    void sharePhoto(Bitmap bitmap);

    void shareVideo(Uri uri);

    void openFacebookHome();
}
