/*
 * Singleton bridge between the YZXSDK platform layer and the YZXTopSDK channel SDK. init registers
 * this object as YZXSDK's init callback and installs a lifecycle proxy. When YZXSDK later calls
 * initSuc, initSDK starts the channel SDK with a TopSDKCallback that translates its login, logout,
 * pay, exit and submit results into YZXSDK calls. So init must come first, or the channel SDK is
 * never initialised. The action methods call YZXTopSDK with the current activity, and login and
 * submit also log AppsFlyer and Facebook events.
 */
package com.lanlevio.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.core.sdk.itf.TopSDKCallback;
import com.core.sdk.manager.YZXTopSDK;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.TopRoleModule;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.facebook.appevents.AppEventsLogger;
import com.lanlevio.platfrom.core.ActivityProxyImlp;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.itf.YZXSDKInitCallback;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayOrderCallback;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class SDKUtils implements YZXSDKInitCallback {

    /**
     * Set lazily by getInstance and shared by every caller in the process.
     */
    public static SDKUtils instance;

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating an instance.
     */
    public static SDKUtils getInstance(){
        if(instance == null){
            synchronized (SDKUtils.class){
                if(instance == null){
                    instance = new SDKUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The activity is looked up from YZXSDK on every call rather than cached, so each SDK call
     * uses whatever activity YZXSDK holds at that moment.
     */
    public Activity getActivity(){
         return  YZXSDK.getInstance().getActivity();
    }

    public void init(){
        //初始化回调
        YZXSDK.setinitCallback(this);

        //活动回调
        YZXSDK.getInstance().registerActivity(new ActivityProxyImlp(){

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                super.onStop();
                YZXTopSDK.getInstance().onStop();
            }

            @Override
            public void onResume() {
                super.onResume();
                YZXTopSDK.getInstance().onResume();
            }

            @Override
            public void onPause() {
                super.onPause();
                YZXTopSDK.getInstance().onPause();
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                YZXTopSDK.getInstance().onDestroy();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }
        });
    }

    /**
     *
     * @description 关于初始化的回调处理（关于 sdk 的回调,已经设置在下边,所有的接口实现依然在一起）
     *
     */
    private void initSDK(){
        // Reached only from initSuc. The language string "zh" and the trailing false flag are
        // passed to the channel SDK as given.
        YZXTopSDK.getInstance().initSDK(getActivity(), "zh", new TopSDKCallback() {
        @Override
        public void onInitResult(int i, String s) {
          System.out.println("GameApplication:" + YZXSDK.getInstance().getMetaData("debug.af"));
          // AppsFlyer debug logging is on only when the "debug.af" meta-data equals "debug"; any
          // other value turns it off. The init code is then passed to YZXSDK unchanged.
          if (YZXSDK.getInstance().getMetaData("debug.af").equals("debug")){
            AppsFlyerLib.getInstance().setDebugLog(true);
          }else {
            AppsFlyerLib.getInstance().setDebugLog(false);
          }
          YZXSDK.getInstance().onResult(i);
        }

        @Override
        public void onLoginResult(int i, TopToken topToken) {

            // On code 4, the channel username becomes the token's extension and the channel openid
            // becomes the SDK user id. Every other code is reported to YZXSDK as result 5.
            if(i==4){
                //登录成功
                NTToken ntToken = new NTToken();
                ntToken.setExtension(topToken.getUsername());
                ntToken.setSdkUserID(topToken.getOpenid());
                YZXSDK.getInstance().onLoginResult(ntToken);
            } else {
                //登录失败
                YZXSDK.getInstance().onResult(5);
            }
        }

        @Override
        public void onSwitchAccount(TopToken topToken) {
            YZXSDK.getInstance().onLogout();
        }

        @Override
        public void onLogout() {
            //退出登录
            YZXSDK.getInstance().onLogout();
        }

        @Override
        public void onPayResult(int i, String s) {
            // Only code 10 passes through as 10; every other code, for example 12, collapses to
            // 11.
            if(i==10){
                YZXSDK.getInstance().onResult(10);
            } else {
                YZXSDK.getInstance().onResult(11);
            }
        }

        @Override
        public void onExit() {
            //SDK 退出
            YZXSDK.getInstance().toExit();
        }

        @Override
        public void onSubmitExtraDataResult(int i) {
            YZXSDK.getInstance().onResult(i);
        }
    }, false);
    }

    public void openFaq(){
        //打开 FAQ 页面
        YZXTopSDK.getInstance().openFaq(getActivity());
    }

    /**
     * The AppsFlyer and Facebook login-page events are sent on each call, before the channel login
     * opens and whatever its outcome.
     */
    public void login(){
        Map eventValue = new HashMap();
        eventValue.put("LoginPageOpen","LoginPageOpen");
        AppsFlyerLib.getInstance().trackEvent(getActivity(), "App_Login_Page_Open", eventValue);
        // FB
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        Bundle parameters =new Bundle();
        logger.logEvent("App_Login_Page_Open",parameters);

        YZXTopSDK.getInstance().login(getActivity());
    }

    public void logout(){
        YZXTopSDK.getInstance().logout();
    }

    /**
     * Switching is done through the same channel logout as logout. The onSwitchAccount or onLogout
     * callback then tells the platform.
     */
    public void switchAccount(){
        YZXTopSDK.getInstance().logout();
    }

    public void exit(){
        // Exit goes through YZXSDK's exit UI; when the channel SDK itself reports an exit, onExit
        // calls YZXSDK.toExit instead.
        YZXSDK.getInstance().toExitWithUI();
    }

    public void submit(YZXAnalyticsParams params){
        // The platform layer receives the params first; the same role fields are then copied field
        // by field into a TopRoleModule for the channel SDK.
        YZXSDK.getInstance().submitInfo(params);

        TopRoleModule topRoleModule = new TopRoleModule();
        topRoleModule.setRoleid(params.getRoleid());
        topRoleModule.setRolename(params.getRolename());
        topRoleModule.setRolelevel(params.getRolelevel());
        topRoleModule.setServerid(params.getServerid());
        topRoleModule.setServername(params.getServername());
        topRoleModule.setType(params.getType());
        YZXTopSDK.getInstance().submitInfo(topRoleModule);
        // AF 和 FB 角色等级上传
        if(params.getType().equals("4")){
            Log.d("事件追踪","fb_mobile_level_achieved: "+params.getRolelevel());
            switch (params.getRolelevel()){
              case "10":
              case "15":
              case "25":
              case "30":
                Log.d("事件追踪","fb_mobile_level_achieved: "+params.getRolelevel()+params.getRolelevel());
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_level", params.getRolelevel());
                AppsFlyerLib.getInstance().trackEvent(
                        getActivity(), "af_level_achieved"+params.getRolelevel(), eventValue);

                //Facebook
                AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
                Bundle parameters = new Bundle();
                parameters.putString("fb_level", params.getRolelevel());
                logger.logEvent("fb_mobile_level_achieved"+params.getRolelevel(), parameters);
                break;
              case "20":
                Log.d("事件追踪","fb_mobile_level_achieved: "+params.getRolelevel());
                Map<String, Object> eventValue1 = new HashMap<String, Object>();
                eventValue1.put("af_level", params.getRolelevel());
                AppsFlyerLib.getInstance().trackEvent(
                        getActivity(), "af_level_achieved", eventValue1);

                //Facebook
                AppEventsLogger logger1 = AppEventsLogger.newLogger(getActivity());
                Bundle parameters1 = new Bundle();
                parameters1.putString("fb_level", params.getRolelevel());
                logger1.logEvent("fb_mobile_level_achieved", parameters1);
                break;
              default:
            }
        }

        //创建角色时上传注册事件
        if (params.getType().equals("2")){
            HashMap<String, Object> eventValue = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_complete_registration", eventValue);
            // FB
            AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
            Bundle parameters = new Bundle();
            parameters.putString("fb_registration_method", "Create Role");
            logger.logEvent("fb_mobile_complete_registration", parameters);
        }

    }

    public void pay(YZXPayParams params){
        //额外参数
        Map<String, Object> extraParams = new WeakHashMap<>();
        // cuserid is the logged-in platform user's SDK user id, or null when no NTToken exists
        // yet.
        extraParams.put("cuserid",YZXSDK.getInstance().getNTToken() == null ? null : YZXSDK.getInstance().getNTToken().getSdkUserID());
        YZXSDK.getInstance().onPayOrder(params, extraParams, new YZXPayOrderCallback() {
            @Override
            public void order(YZXPayParams yzxPayParams) {
                // Filled only after YZXSDK.onPayOrder calls back with the platform's order.
                // Numeric fields become strings by concatenation, so a price of 6.0 becomes "6.0".
                // The platform order id goes into both orderId and extstr.
                PayModule payModule = new PayModule();
                payModule.setWarename(yzxPayParams.getProductName());
                payModule.setCurrency(yzxPayParams.getCurrency());
                payModule.setOrderId(yzxPayParams.onPayOrderID());
                payModule.setCount(""+yzxPayParams.getBuyNum());
                payModule.setPaybill(""+yzxPayParams.getPrice());
                payModule.setServerid(yzxPayParams.getServerId());
                payModule.setServername(yzxPayParams.getServerName());
                payModule.setRoleid(yzxPayParams.getRoleId());
                payModule.setRolename(yzxPayParams.getRoleName());
                payModule.setRolelevel(""+yzxPayParams.getRoleLevel());
                payModule.setExtstr(yzxPayParams.onPayOrderID());
                payModule.setOpenid(YZXTopSDK.getInstance().getOpenId());
                payModule.setTimestamp(yzxPayParams.getTime());
                payModule.setSignature(yzxPayParams.getSign());

                System.out.println("支付参数:"+payModule);
                // The activity is fetched when the order callback runs, not when pay was called.
                YZXTopSDK.getInstance().pay(SDKUtils.this.getActivity(), payModule);
            }
        });
    }

    @Override
    public void initSuc() {
        initSDK();
    }

//*************************************** Facebook 分享 start ***************************************

    public void shareLink(String contentUrl){
        // Each share method logs, then hands the current activity and content to YZXTopSDK.
        Log.d("yzx_facebook","分享链接");
        //分享链接
        YZXTopSDK.getInstance().shareLink(getActivity(),contentUrl);
    }

    public void sharePhoto(Bitmap bitmap){
        Log.d("yzx_facebook","分享图片");
        //分享图片
        YZXTopSDK.getInstance().sharePhoto(getActivity(),bitmap);
    }

    public void shareVideo(Uri uri) {
        Log.d("yzx_facebook","分享视屏");
        //分享视屏
        YZXTopSDK.getInstance().shareVideo(getActivity(),uri);
    }

    public void openFacebookHome(){
        Log.d("yzx_facebook","打开 facebook 主页");
        //打开  Facebook 主页
        String url = "fb://facewebmodal/f?href=" + TopManager.getInstance().getSDKConfig().getData().getFacebookurl();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url=Uri.parse(url);
        intent.setData(content_url);
        getActivity().startActivity(intent);
    }
}
