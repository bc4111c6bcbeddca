/*
 * Central entry point of a game SDK: it initializes against the backend, drives login and logout,
 * reports role data, and runs in-app payments through Google Play billing. Results go out as
 * integer codes or tokens to every registered TopCallbackListener. The payment path is a chain:
 * pay validates login state, getOrder asks the server for an order and a SKU, the billing listener
 * buys or reuses a purchase, and after consumption notifyGoogle asks the server to deliver. Shared
 * state (current activity, token, order, pending purchase) lives in fields of the singleton, so
 * init must run before login and login before pay.
 */
package com.core.sdk.platfrom;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.SDKManager;
import com.core.sdk.manager.mvp.TopSDKModule;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.PayOrderModule;
import com.core.sdk.module.PaySuccessModule;
import com.core.sdk.module.TopInitModule;
import com.core.sdk.module.TopRoleModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.ui.billing.GoogleBillingUtil;
import com.core.sdk.ui.billing.OnGoogleBillingListener;
import com.core.sdk.ui.common.YZXAutoLoginDialog;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.utils.SDKTools;
import com.core.sdk.widget.alt.ToastUtil;
import com.core.sdk.widget.floatwindow.utils.FloatWindowHelper;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top SDK API manager.
 */
public class TopManager {

    public static final String TAG = "TopSDK";

    /**
     * Set by initTopSDK or setActivity; every dialog, activity launch, analytics logger and
     * billing call uses it, so it must be set before those paths run.
     */
    private Activity mActivity;
    /**
     * Receives every result code and auth result; duplicates are rejected on add, and no code in
     * this class removes entries.
     */
    private List<TopCallbackListener> listeners;
    /**
     * Created in the constructor on the main looper, so posted work always runs on the UI thread.
     */
    private Handler mainThreadHandler;
    /**
     * Non-null only after a successful init response; isInit and pay rely on that.
     */
    private TopInitModule topInitModule;
    /**
     * Set by setToken or onLoginResult and cleared by logout; isLogin and every server request
     * that needs an openid depend on it.
     */
    private TopToken mTopToken;
    private static TopManager instance;

    //Google支付逻辑
    private GoogleBillingUtil googleBillingUtil;
    /**
     * The order request of the most recent pay call; getOrder reads all order fields from it.
     */
    private PayModule payModule;
    /**
     * Server reply for the current order, holding the SKU to buy and the order number sent on
     * delivery.
     */
    private PayOrderModule payOrderModule;
    /**
     * Purchase awaiting consumption, set by onRecheck or onPurchaseSuccess and read by
     * onConsumeSuccess to build the delivery request.
     */
    private Purchase mPurchase;
    /** A paid purchase of this order's SKU was found at setup: it pays for the order, nothing more is bought. */
    private boolean mRechecked;

    /**
     * 退出游戏
     */
    public void toExit() {
        // Sends the user to the home screen before ending the process.
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(getActivity().getPackageName());
    }

    /**
     * The TopManager takes advantage of the single pattern,
     * and the SDK operates in a single instance manner.
     *
     * @return TopManager.
     */
    public static TopManager getInstance() {
        // Lazily creates the shared instance on first call; the billing callbacks report through
        // it, so their codes reach this instance's listeners.
        if (instance == null) {
            instance = new TopManager();
        }
        return instance;
    }


    /**
     * Manager constructor performs listener ArrayList initialization.
     */
    public TopManager() {
        // Listeners and the main-thread handler are created here, so both are non-null for any
        // instance.
        Log.d(TAG, "TopManager: ");
        System.out.println("TopManager初始化");
        listeners = new ArrayList<>();

        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 每个主动调用SDK的部分，es. Async or Callback., 都需要Activity.
     *
     * @return The current activity.
     */
    public Activity getActivity() {
        return mActivity;
    }

    public TopToken getToken() {
        return mTopToken;
    }

    public void setTopToken(TopToken token) {
        mTopToken = token;
    }

    /**
     * With a custom ArrayList,
     * you can send the results of SDK related actions, initialization, login, pay, exit, etc. to multiple listeners.
     *
     * @param listener,Event listening.
     */
    public void setSDKListener(TopCallbackListener listener) {
        // Adding the same listener twice is ignored, so each listener gets one callback per event.
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public TopInitModule getSDKConfig() {
        return topInitModule;
    }

    public boolean isInit() {
        // True once initTopSDK has parsed a successful response.
        return getSDKConfig() != null;
    }

    public boolean isLogin() {
        // True between a successful login and logout.
        return getToken() != null;
    }

    /**
     * 将外部任务，放置于主线程轮询之中.
     *
     * @param runnable 任务回调.
     */
    public void runOnMainThread(Runnable runnable) {
        // The handler is always set by the constructor, so the activity fallback is reached only
        // if that field were null.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    /**
     * Login
     */
    public void login() {
        // Login needs both the application context and a current activity, so initTopSDK (which
        // sets the activity) must run first.
        if (SDKManager.getApplicationContext() == null || getActivity() == null) {
            Log.d(TAG, "Activity/Application must be not null, 必须先初始化");
            return;
        }
        // A token saved by onLoginResult selects auto-login; logout writes an empty string here,
        // which sends the user to the login screen instead.
        String token = (String) SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            YZXAutoLoginDialog alt = new YZXAutoLoginDialog();
            alt.initData(getActivity());
        } else {
            SDKTools.openActivity(getActivity(), "ACTION_LOGIN_GOOGLE");
        }
    }

    /**
     * 初始化SDK
     */
    public void initTopSDK(Activity activity) {
        // The activity is stored before the request so the notice board launched from the callback
        // has one.
        setActivity(activity);
        TopSDKModule.create().initTopSDK(activity, new IResultCallback<String>() {
            @Override
            public void onSuccess(String content) {
                // Storing the parsed config makes isInit true before listeners hear code 1.
                topInitModule = SDKGsonUtil.GsonToBean(content, TopInitModule.class);
                onResult(1);
                // The notice board opens only when the config carries a notice with non-empty
                // content.
                if (topInitModule.getData().getNotice() == null || TextUtils.isEmpty(topInitModule.getData().getNotice().getContent())) {
                    // 无公告消息
                } else {
                    SDKTools.openActivity( getActivity(), "ACTION_INIT_BOARD");
                }

            }

            @Override
            public void onError(String content) {
                // Both error and failure of the init request report code 2 with an empty message.
                onResult(2, "");
            }

            @Override
            public void onFail(String errorCode) {
                onResult(2, "");
            }
        }, new HashMap<String, Object>());

    }

    /**
     * 结果回调
     *
     * @param code
     * @param message
     */
    public void onResult(int code, String message) {
        // Calls listeners in the order they were added, on the calling thread.
        for (TopCallbackListener listener : listeners) {
            listener.onResult(code, message);
        }
    }

    /**
     * 登录回调
     *
     * @param code
     * @param token
     */
    public void onLoginResult(int code, TopToken token) {
        // The code argument is not used; the token is stored, its token string persisted for the
        // next auto-login, the floating window shown, and listeners told via onAuthResult.
        this.mTopToken = token;
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, mTopToken.getToken());
        FloatWindowHelper.getInstance().initFloatWindow(getActivity());
        FloatWindowHelper.getInstance().showFloatWindow();
        onAuthResult(token);
    }

    private void onAuthResult(TopToken token) {
        for (TopCallbackListener listener : listeners) {
            listener.onAuthResult(token);
        }
    }

    /**
     * 统一返回错误结果
     *
     * @param code
     */
    public void onResult(int code) {
        // Same as onResult(code, message) with an empty message.
        for (TopCallbackListener listener : listeners) {
            listener.onResult(code, "");
        }
    }

    public void setLoginInfo(Context mContext, Map<String, String> namesAndPasswords) {
        // Stores a whole map of names to passwords under one preference key.
        SDKSharedPreferenceUtils.putHashMapData(mContext, SDKEntity.KEY_NAME_PW, namesAndPasswords);
    }

    public void setLoginInfoString(Context mContext, String loginInfo) {
        // The JSON written by saveUserToken lands here and is read back by getLoginInfoBean for
        // payment checks.
        SDKSharedPreferenceUtils.setParam(mContext, SDKEntity.KEY_LOGIN_INFO, loginInfo);
    }


    public void setLanguage(Context mContext, String language) {
        SDKSharedPreferenceUtils.setParam(mContext, SDKEntity.KEY_LANGUAGE, language);
    }

    public String getLanguage(Context mContext) {
        // Returns "en" when no language has been stored.
        return (String) SDKSharedPreferenceUtils.getParam(mContext, SDKEntity.KEY_LANGUAGE, "en");
    }

    /**
     * 获取登录的账号和密码对象
     *
     * @return 登录对象
     */
    public String getLoginInfoBean() {
        // Returns an empty string before any login has been saved.
        return (String) SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_LOGIN_INFO, "");
    }


    /**
     * 获得当天充值弹框次数
     *
     * @return
     */
    public int getPayOpenAuthCount(String i) {
        // The counter key is the formatted current day followed by i, so counts start again at 0
        // each day and are kept apart per i value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return (Integer) SDKSharedPreferenceUtils.getParam(sdf.format(new Date(System.currentTimeMillis())) + i, 0);

    }

    /**
     * 设置当天充值弹框次数
     */
    public void setPayOpenAuthCount(Context mContext, int mcount, String i) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // Writes under the same day-plus-i key that getPayOpenAuthCount reads.
        SDKSharedPreferenceUtils.setParam(mContext, sdf.format(new Date(System.currentTimeMillis())) + i, mcount);
    }

    /**
     * 判断弹框次数
     *
     * @return true 可以弹框  false 次数用完 不弹
     */
    public boolean checkPayCount(boolean isUseGoogle) {
        // Parses the saved login JSON; the auth list is indexed 1 for Google and 0 otherwise.
        TopUserBean loginUser = SDKGsonUtil.GsonToBean(getLoginInfoBean(), TopUserBean.class);
        int authPop = loginUser.getData().getAuth().get(isUseGoogle ? 1 : 0).getPopupnum();
        // The key suffix is "true" or "false"; with a popup limit of 3, counts 0 to 3 allow a
        // popup and 4 does not.
        return getPayOpenAuthCount(isUseGoogle + "") <= authPop;
    }

    /**
     * Persists the user as JSON first, because pay and checkPayCount read that saved copy, then
     * builds the token and runs the login callback.
     */
    public void saveUserToken(TopUserBean loginUser) {
        Log.d(TAG, "保存用户信息");
        getInstance().setLoginInfoString(getActivity(), SDKGsonUtil.GsonString(loginUser));

        //登录成功后回调
        onLoginResult(4, setToken(loginUser));
    }

    /**
     * 用户提交数据
     *
     * @param roleInfo
     */
    public void submitInfo(TopRoleModule roleInfo) {
        // Nothing is sent before login, because the request needs the token's openid.
        if (roleInfo == null || getToken() == null) {
            Log.d(TAG, "SDK没有登录");
            return;
        }
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("openid", getToken().getOpenid());
        // Only non-empty role fields are sent; empty or null ones are left out of the request.
        if (!TextUtils.isEmpty(roleInfo.getRoleid())) {
            mapParams.put("roleid", roleInfo.getRoleid());
        }
        if (!TextUtils.isEmpty(roleInfo.getRolename())) {
            mapParams.put("rolename", roleInfo.getRolename());
        }
        if (!TextUtils.isEmpty(roleInfo.getRolelevel())) {
            mapParams.put("rolelevel", roleInfo.getRolelevel());
        }
        if (!TextUtils.isEmpty(roleInfo.getServerid())) {
            mapParams.put("serverid", roleInfo.getServerid());
        }
        if (!TextUtils.isEmpty(roleInfo.getServername())) {
            mapParams.put("servername", roleInfo.getServername());
        }
        if (!TextUtils.isEmpty(roleInfo.getType())) {
            mapParams.put("type", roleInfo.getType());
        }
        TopSDKModule.create().submitInfo(getActivity(), new IResultCallback<String>() {
            @Override
            public void onSuccess(String content) {
                // Success reports code 37 followed by code 39; error and failure both report 38.
                onResult(37);
                //还有一个end 结束
                onResult(39);
            }

            @Override
            public void onError(String content) {
                onResult(38);
            }

            @Override
            public void onFail(String errorCode) {
                onResult(38);
            }
        }, mapParams);
    }


    public TopToken setToken(TopUserBean data) {
        // Copies the user data into a fresh token, turning the numeric flags and timestamp into
        // strings by concatenation, and also makes it the current token.
        TopToken returnToken = new TopToken();
        returnToken.setSuc(true);
        returnToken.setOpenid(data.getData().getOpenid());
        returnToken.setUserid(data.getData().getUserid());
        returnToken.setPw(data.getData().getPassword());
        returnToken.setToken(data.getData().getToken());
        returnToken.setSign(data.getData().getSign());
        returnToken.setUsername(data.getData().getUsername());
        returnToken.setId(data.getData().getUserid());
        returnToken.setResetflag("" + data.getData().getResetflag());
        returnToken.setIsauth("" + data.getData().getIsauth());
        returnToken.setIsbindemail("" + data.getData().getIsbindemail());
        returnToken.setTimestamp("" + data.getData().getTimestamp());
        returnToken.setService_url(data.getData().getService_url());
        returnToken.setAuthtype(data.getData().getAuthtype());
        mTopToken = returnToken;
        return mTopToken;
    }

    public TopToken upTopToken(TopToken token) {
        // Returns its argument unchanged and does not touch the stored token.
        return token;
    }

    /**
     * Logout
     */
    public void logout() {
        // Signs out of Facebook, removes the floating window and clears the saved token so the
        // next login opens the login screen rather than auto-login.
        LoginManager.getInstance().logOut();
        FloatWindowHelper.getInstance().destroyFloatWindow();
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "");
        mTopToken = null;
        onResult(8);
    }


    //region 支付

    /**
     * 支付
     */
    public void pay(PayModule payModule) {
        // Any failed precondition (no login, no init config, no saved user or an empty auth list)
        // reports code 11 and requests no order.
        if (getToken() == null) {
            onResult(11);
            return;
        }
        if (getSDKConfig() == null) {
            onResult(11);
            return;
        }
        TopUserBean loginUser = SDKGsonUtil.GsonToBean(getInstance().getLoginInfoBean(), TopUserBean.class);
        if (loginUser == null || loginUser.getData().getAuth().size() == 0) {
            onResult(11);
            return;
        }
        // The openid comes from the current token, overriding whatever the caller set.
        payModule.setOpenid(getToken().getOpenid());
        // Stored so that getOrder and the billing callbacks can read the order fields.
        this.payModule = payModule;
        getOrder();
    }

    /**
     * 请求订单
     */
    private void getOrder() {
        Map<String, Object> mapParams = new HashMap<>();
        // All order fields are copied from the stored payModule; type is fixed at 150 and
        // redirecturl is empty.
        mapParams.put("openid", getToken().getOpenid());
        mapParams.put("warename", payModule.getWarename());
        mapParams.put("count", payModule.getCount());
        mapParams.put("paybill", payModule.getPaybill());
        mapParams.put("serverid", payModule.getServerid());
        mapParams.put("servername", payModule.getServername());
        mapParams.put("roleid", payModule.getRoleid());
        mapParams.put("rolename", payModule.getRolename());
        mapParams.put("rolelevel", payModule.getRolelevel());
        mapParams.put("extstr", payModule.getExtstr());
        mapParams.put("type", 150);
        mapParams.put("timestamp", payModule.getTimestamp());
        mapParams.put("redirecturl", "");
        mapParams.put("currency", payModule.getCurrency());
        mapParams.put("signature", payModule.getSignature());
        Log.d(TAG, "开始请求订单:" + mapParams);

        TopSDKModule.create().topGetOrder(getActivity(), new IResultCallback<String>() {
            @Override
            public void onSuccess(String content) {
                Log.d(TAG, "开始初始化 Google 支付");
                // A new order replaces the previous one, and mRechecked is reset so a fresh
                // purchase can be started for it.
                payOrderModule = SDKGsonUtil.GsonToBean(content, PayOrderModule.class);
                mRechecked = false;

                // 准备调用 Google 的支付

                String af_content = payModule.getWarename();
                String af_content_type = "InApp";
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_content", af_content);
                eventValue.put("af_content_id", payOrderModule.getData().getSku());
                eventValue.put("af_content_type", af_content_type);
                eventValue.put("af_preferred_num_stops", 1);
                eventValue.put("af_payment_info_available", 1);
                eventValue.put("af_purchase_currency", "USD");
                // Reports a checkout-start event to AppsFlyer with the order's SKU as content id.
                AppsFlyerLib.getInstance().trackEvent(mActivity, "af_initiated_checkout", eventValue);

                AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());

                Bundle parameters = new Bundle();
                parameters.putString("fb_content", payModule.getWarename());
                parameters.putString("fb_content_id", payOrderModule.getData().getSku());
                parameters.putString("fb_content_type", "InApp");
                parameters.putInt("fb_num_items", 1);
                parameters.putInt("fb_payment_info_available", 1);
                parameters.putString("fb_currency", "USD");
                // paybill is read as a number of hundredths: a paybill of "499" gives a value of
                // 4.99.
                logger.logEvent("fb_mobile_initiated_checkout", Double.parseDouble(payModule.getPaybill()) / 100, parameters);

                GoogleBillingUtil.isDebug(true);
                Log.d(TAG, "开始设置内购计费点:" + payOrderModule.getData().getSku());
                // Exactly one in-app SKU and no subscription SKUs are configured, which is why
                // position 0 is used when buying.
                GoogleBillingUtil.setSkus(new String[]{payOrderModule.getData().getSku()}, new String[]{});
                Log.d(TAG, "设置自动购买");
                // Purchases are set to be acknowledged automatically by the billing helper.
                GoogleBillingUtil.setIsAutoAcknowledgePurchase(true);  // 设置自动购买
                googleBillingUtil = GoogleBillingUtil.getInstance();
                // A new listener is added for each order; all its callbacks read the fields
                // payOrderModule and mPurchase, which the latest order overwrites.
                googleBillingUtil.addOnGoogleBillingListener(getActivity(), new OnGoogleBillingListener() {
                    @Override
                    public void onSetupSuccess(boolean isSuccess) {
                        Log.d(TAG, "内购服务初始化完成");
                        Log.d(TAG, "开始异步查询内购商品信息");
                    }
                    @Override
                    public void onQuerySuccess(String tag, List<SkuDetails> skuDetails, boolean isSubs) {
                        // Buying starts only when the callback reports isSubs as true and no
                        // matching owned purchase was found by onRecheck for this order.
                        if (!isSubs || mRechecked) return;
                        Log.d(TAG, "异步查询商品完成:" + tag);
                        Log.d(TAG, "异步查询商品完成:" + skuDetails.toString());
                        Log.d(TAG, "开始购买,订单号:" + googleBillingUtil.getInAppSkuByPosition(0));

                        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
                        Bundle parameters = new Bundle();
                        // The order number from the server is logged to Facebook and AppsFlyer
                        // before the purchase flow opens.
                        parameters.putString("order_id", payOrderModule.getData().getOrdernum());
                        logger.logEvent("initiated_checkout",parameters);

                        Map<String, Object> eventValue = new HashMap<>();
                        eventValue.put("order_id",payOrderModule.getData().getOrdernum());
                        AppsFlyerLib.getInstance().trackEvent(mActivity, "initiated_checkout" , eventValue);

                        //因为只有一个，所以这里只取第一个
                        googleBillingUtil.purchaseInApp(getActivity(), googleBillingUtil.getInAppSkuByPosition(0));
                    }

                    @Override
                    public boolean onRecheck(String tag, Purchase purchase, boolean needRecheck) {
                        // Called for purchases the user already holds; the SKU and state are
                        // logged before deciding.
                        Log.d(TAG, "检测到未处理的订单:" + purchase.toString());
                        Log.d(TAG, "检测到未处理的订单:" + tag);
                        Log.d(TAG, "检测到未处理的订单:" + purchase.getSku());
                        Log.d(TAG, "检测到未处理的订单:" + purchase.getPurchaseState());
                        Log.d(TAG, "检测到未处理的订单:"+" 开始消耗");
                        //重新消耗: only a paid purchase of this order's SKU, delivered as this order
                        if (purchase.getSku().equals("noads") || !purchase.getSku().equals(payOrderModule.getData().getSku())
                                || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            // Rejects purchases of the "noads" SKU, of any SKU other than this
                            // order's, and any not yet in the PURCHASED state.
                            return false;
                        }
                        // Keeping the purchase lets onConsumeSuccess build the delivery request,
                        // and mRechecked stops onQuerySuccess from starting a second purchase.
                        mPurchase = purchase;
                        mRechecked = true;
                        return true;
                    }

                    @Override
                    public boolean onPurchaseSuccess(Purchase purchase, boolean needConfirm) {
                        // Stored whatever its state, so a later consume callback can read it.
                        mPurchase = purchase;
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            Log.d(TAG, "购买成功");
                            Log.d(TAG, "购买成功 开始消耗");

                        } else {
                            // 被挂起的   等待Google 的确认
                            Log.d(TAG, "暂未支付 等待 " + "Google 重新回调");
                            // A pending purchase reports code 33; a PURCHASED one only logs here,
                            // and delivery follows from the consume callback.
                            TopManager.getInstance().onResult(33);
                        }
                        return true;
                    }

                    @Override
                    public void onConsumeSuccess(String purchaseToken, boolean isConsumeSuccess) {
                        Log.d(TAG, "消耗商品成功");
                        Log.d(TAG, "消耗商品成功 开始请求服务器发货");
                        //发放 发放的时候 需要输入 token和订单号
                        Map<String, Object> mapParams = new HashMap<>();
                        // mPurchase must have been set by onRecheck or onPurchaseSuccess before
                        // this callback, since its package name, order id and SKU are read here.
                        mapParams.put("packageName", mPurchase.getPackageName());
                        mapParams.put("purchasesToken", purchaseToken);
                        mapParams.put("tradeNum", mPurchase.getOrderId());
                        mapParams.put("productID", mPurchase.getSku());
                        mapParams.put("orderNum", payOrderModule.getData().getOrdernum());
                        Log.d(TAG, "开始请求订单:" + mapParams);
                        //请求
                        mPurchase = null;

                        // The server delivers the goods for the order number paired with the
                        // Google purchase token.
                        notifyGoogle(mapParams);
                    }

                    @Override
                    public void onAcknowledgePurchaseSuccess(boolean isSuccess) {
                        Log.d(TAG, "确认购买商品成功");
                    }

                    @Override
                    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int errorMessageId, boolean isRecover) {

                        Log.d(TAG, "操作失败:" + tag.toString());
                        Log.d(TAG, "操作失败:" + errorMessageId);
                        Log.d(TAG, "操作失败:" + isRecover);
                        Log.d(TAG, "操作失败");
                        switch (errorMessageId) {
                            // Only ITEM_ALREADY_OWNED shows an extra toast; every failure still
                            // reports code 11.
                            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                                ToastUtil.showAtCenter(getActivity().getString(SDKRes.getStringId(getActivity(), "top_message_google_alt")));
                        }

                        Log.d(TAG, "Google 服务链接失败");
                        TopManager.getInstance().onResult(11);
                    }

                    @Override
                    public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isFind) {
                        // Errors are logged to Facebook and AppsFlyer with the order number, then
                        // reported as code 11.
                        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
                        Bundle parameters = new Bundle();
                        parameters.putString("order_id", payOrderModule.getData().getOrdernum());
                        logger.logEvent("google_pay_order_error", parameters);

                        Map<String, Object> eventValue = new HashMap<>();
                        eventValue.put("order_id", payOrderModule.getData().getOrdernum());
                        AppsFlyerLib.getInstance().trackEvent(mActivity, "google_pay_order_error", eventValue);
                        Log.d(TAG, "发生错误");
                        Log.d(TAG, "Google 服务链接失败");
                        TopManager.getInstance().onResult(11);
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.d(TAG, "Google 服务链接失败");
                        // A lost billing connection is reported to listeners as a payment failure.
                        TopManager.getInstance().onResult(11);
                    }
                });
                // Starts the billing connection; the listener's setup, query and purchase
                // callbacks follow from it.
                googleBillingUtil.build(getActivity());
            }

            @Override
            public void onError(String content) {
                // A failed order request reports code 11 and never starts billing.
                onResult(11);
            }

            @Override
            public void onFail(String errorCode) {
                onResult(11);
            }
        }, mapParams);
    }


    /**
     * 谷歌消耗成功后 请求服务器发货
     */
    private void notifyGoogle(final Map<String, Object> mapParams) {
        TopSDKModule.create().notifyGoogle(getActivity(), new IResultCallback<String>() {
            @Override
            public void onSuccess(String content) {
                // The server reply carries the price and currency used for the revenue events.
                PaySuccessModule paySuccess = SDKGsonUtil.GsonToBean(content, PaySuccessModule.class);
                Log.d(TAG, "onSuccess: " + content);

                Map<String, Object> eventValue = new HashMap<String, Object>();
                // The price is divided by 100 here and in the Facebook purchase event below.
                eventValue.put("af_revenue", paySuccess.getData().getPrice() / 100);
                eventValue.put("af_content_id", mapParams.get("tradeNum"));
                eventValue.put("af_currency", paySuccess.getData().getCurrency());

                AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_purchase", eventValue);
                // Code 10 goes to listeners after the AppsFlyer event and before the Facebook
                // purchase log.
                onResult(10);

                AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());

                Bundle parameters = new Bundle();
                // The currency here is fixed to USD, while the AppsFlyer event uses the currency
                // from the reply.
                logger.logPurchase(new BigDecimal(paySuccess.getData().getPrice() / 100), Currency.getInstance("USD"), parameters);
            }

            @Override
            public void onError(String content) {
                // A failed delivery request reports code 11 after the Google purchase has already
                // been consumed.
                onResult(11);
            }

            @Override
            public void onFail(String errorCode) {
                onResult(11);
            }
        }, mapParams);
    }

    public PayModule getPayModule() {
        // Holds the payModule of the latest pay call, or null if pay has not stored one.
        return payModule;
    }

    //endregion 支付结束

    public boolean isNoSpecial() {
        // Always returns true.
        return true;
    }

    public void onPause() {
        // The floating window is hidden on pause and stop and shown again on resume.
        FloatWindowHelper.getInstance().hideFloatWindow();
    }

    public void onResume() {
        FloatWindowHelper.getInstance().showFloatWindow();
    }

    public void onStop() {
        FloatWindowHelper.getInstance().hideFloatWindow();
    }


    public void onDestroy() {
        // Billing teardown runs only if a payment ever created the helper; the pending purchase is
        // dropped and the listener and connection released.
        if(googleBillingUtil!=null){
            mPurchase = null;
            googleBillingUtil.onDestroy(getActivity());
            GoogleBillingUtil.endConnection();
        }
        FloatWindowHelper.getInstance().destroyFloatWindow();
    }
}
