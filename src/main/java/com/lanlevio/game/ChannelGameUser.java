/*
 * Channel user-center plugin that hands nearly every account action to the SDKUtils singleton.
 * Constructing it runs SDKUtils.init, which registers the init callback and the activity lifecycle
 * proxy, so the channel SDK is only set up once this plugin exists. Login, switch, logout, exit,
 * role data submission and the Facebook share, FAQ and home-page actions are one-line delegations.
 * The remaining hooks are empty or return false.
 */
package com.lanlevio.game;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.user.YZXUserPlugin;

/**@description 渠道 用户中心实现类
 */
public class ChannelGameUser implements YZXUserPlugin{

    /**
     * Called on every construction; nothing here prevents init from running again if a second
     * instance is made.
     */
    public ChannelGameUser(){
        //初始化 实现初始化
        SDKUtils.getInstance().init();
    }

    @Override
    public void login() {
        SDKUtils.getInstance().login();
    }

    @Override
    public void switchLogin() {
        // SDKUtils.switchAccount performs the same channel logout as logout below.
        SDKUtils.getInstance().switchAccount();
    }

    @Override
    public void logout() {
        SDKUtils.getInstance().logout();
    }

    @Override
    public void exit() {
        SDKUtils.getInstance().exit();
    }

    @Override
    public boolean showAccountCenter() {
        // Always returns false; no account center is opened.
        return false;
    }

    @Override
    public void queryProducts() {

    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void submitExtraData(YZXAnalyticsParams params) {
      // SDKUtils.submit forwards the role data to both the platform layer and the channel SDK, and
      // may also send level or registration events.
      SDKUtils.getInstance().submit(params);
    }

    @Override
    public void loginCustom(String data) {
    }

    @Override
    public void postGiftCode(String str) {
    }

    @Override
    public void changeLanguage(String language) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns false for every method name.
        return false;
    }

//************************************************* Facebook start ***********************************************
    @Override
    public void shareLink(String contentUrl){
        SDKUtils.getInstance().shareLink(contentUrl);
    }
    @Override
    public void openFaq(){
        //打开 FAQ 页面
        SDKUtils.getInstance().openFaq();
    }
    @Override
    public void sharePhoto(Bitmap bitmap){
        //分享图片
        SDKUtils.getInstance().sharePhoto(bitmap);
    }
    @Override
    public void shareVideo(Uri uri){
        //分享视屏
        SDKUtils.getInstance().shareVideo(uri);
    }
    @Override
    public void openFacebookHome() {
        //打开 Facebook 主页
        SDKUtils.getInstance().openFacebookHome();
    }
//************************************************* Facebook end *************************************************

}
