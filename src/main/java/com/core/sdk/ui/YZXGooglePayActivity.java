/*
 * Runs one Google Play in-app purchase for a game order. setUpContentView parses KEY_DATA into a
 * PayModule and asks the presenter for a server order; the reply arrives in onRequestResult, which
 * configures GoogleBillingUtil with that order's single SKU and starts billing. The billing
 * listener buys the SKU once its details are queried and records the Purchase in mPurchase. After
 * consumption it sends the consume token and order numbers through notifyGoogle, and the
 * "NOTIFYGOOGLE" reply ends the flow with result 10. Setup failures report 11, and an unpaid
 * purchase reports 33.
 */
package com.core.sdk.ui;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.core.sdk.base.CommonAllBaseActivity;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.PayOrderModule;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.ui.billing.GoogleBillingUtil;
import com.core.sdk.ui.billing.OnGoogleBillingListener;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YZXGooglePayActivity extends CommonAllBaseActivity {

    public static final String TAG = "YZXGooglePayActivity";
    /**
     * Payment request parsed from the KEY_DATA JSON. It stays null if the activity finishes early
     * for lack of data.
     */
    private PayModule payModule;
    private GoogleBillingUtil googleBillingUtil;

    /**
     * Null until onPurchaseSuccess stores a purchase or onRecheck accepts one. onConsumeSuccess
     * reads it to build the delivery request, and onBackPressed reports a cancel only while it is
     * null. It is cleared in onDestroy.
     */
    private Purchase mPurchase;


    @Override
    protected void setUpContentView() {
        Log.d(TAG,"开始初始化");
        setContentView(SDKRes.getLayoutId(this,"yzx_top_pay"));
        String s = getIntent().getStringExtra(SDKEntity.KEY_DATA);
        // A null or empty KEY_DATA finishes at once, with no order request and no result reported.
        if (s != null) {
            if (s.isEmpty()){
                finish();
                return;
            }
        }else {
            finish();
            return;
        }
        payModule = SDKGsonUtil.GsonToBean(s,PayModule.class);

        // Most order fields are copied from payModule. type is the fixed value 150, currency is
        // fixed to "USD", redirecturl is empty, and openid comes from the current token.
        Map<String, Object> map = new HashMap<>();
        map.put("openid",TopManager.getInstance().getToken().getOpenid());
        map.put("warename",payModule.getWarename());
        map.put("count", payModule.getCount());
        map.put("paybill", payModule.getPaybill());
        map.put("serverid", payModule.getServerid());
        map.put("servername", payModule.getServername());
        map.put("roleid", payModule.getRoleid());
        map.put("rolename", payModule.getRolename());
        map.put("rolelevel",payModule.getRolelevel());
        map.put("extstr",payModule.getExtstr());
        map.put("type",150);
        map.put("timestamp",payModule.getTimestamp());
        map.put("redirecturl","");
        map.put("currency","USD");
        map.put("signature",payModule.getSignature());
        // The presenter answers through onRequestResult. Any key other than NOTIFYGOOGLE is parsed
        // there as this order response.
        Log.d(TAG,"开始请求订单:" + map);
        //请求订单
        getPresenter().topGetOrder(map,this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean isContainsBaseLayout() {
        return false;
    }

    /**
     * Handles two replies. NOTIFYGOOGLE means the server accepted the delivery, so the activity
     * closes with 10. Any other key is taken as the order and starts billing.
     */
    @Override
    public void onRequestResult(final String key, String data) {
        //支付成功回调
        if (key.equals("NOTIFYGOOGLE")){
            finish();
            TopManager.getInstance().onResult(10);
            return;
        }
        //响应结果成功
        final PayOrderModule payOrderModule = SDKGsonUtil.GsonToBean(data,PayOrderModule.class);

        //开始初始化内购
        GoogleBillingUtil.isDebug(true);
        // Exactly one in-app SKU, the server order's, and no subscription SKUs are configured.
        // This is why position 0 in onQuerySuccess is always this order's product. Purchases are
        // set to be acknowledged automatically.
        GoogleBillingUtil.setSkus(new String[]{payOrderModule.getData().getSku()},new String[]{});
        GoogleBillingUtil.setIsAutoAcknowledgePurchase(true);
        googleBillingUtil = GoogleBillingUtil.getInstance();
        //监听谷歌服务
        googleBillingUtil.addOnGoogleBillingListener(this, new OnGoogleBillingListener() {

            @Override
            public void onBillingServiceDisconnected() {
                //谷歌服务连接失败
                Log.d(TAG,"Google 服务链接失败");
                TopManager.getInstance().onResult(11);
                finish();
            }

            @Override
            public void onSetupSuccess(boolean success) {
                //初始化成功
                Log.d(TAG,"内购服务初始化完成");
                Log.d(TAG,"开始异步查询内购商品信息");
            }

            @Override
            public void onQuerySuccess(String skuType, List<SkuDetails> inAppSkuDetailsList, boolean success) {
                //查询到商品; a paid purchase of this SKU found at setup already pays for this order
                if (success == false || mPurchase != null) {
                    return;
                }
                Log.d(TAG,"异步查询商品完成:" + skuType);
                Log.d(TAG,"异步查询商品完成:" + inAppSkuDetailsList.toString());
                //开始购买 商品的编号 , 当前只有一种商品
                Log.d(TAG,"开始购买,订单号:" + googleBillingUtil.getInAppSkuByPosition(0));
                //开始购买
                googleBillingUtil.purchaseInApp(YZXGooglePayActivity.this, googleBillingUtil.getInAppSkuByPosition(0));
            }

            // Runs after a purchase recorded in mPurchase has been consumed. mPurchase must be
            // non-null here, because its package name, order id and SKU are read directly.
            @Override
            public void onConsumeSuccess(String token, boolean success) {
                //消耗商品完成
                Log.d(TAG,"消耗商品成功");
                Log.d(TAG,"消耗商品成功 开始请求服务器发货");
                //消耗成功 拿到订单的token
                Map<String, Object> map = new HashMap<>();
                // mPurchase is set in onPurchaseSuccess, or in onRecheck for a paid purchase of this
                // order's SKU. The consume token is sent as purchasesToken, together with the
                // server's order number.
                map.put("packageName",mPurchase.getPackageName());
                map.put("purchasesToken",token);
                map.put("tradeNum",mPurchase.getOrderId());
                map.put("productID",mPurchase.getSku());
                map.put("orderNum",payOrderModule.getData().getOrdernum());
                //请求订单
                Log.d(TAG,"开始请求订单:" + map);
                getPresenter().notifyGoogle(map,YZXGooglePayActivity.this);
            }

            @Override
            public void onAcknowledgePurchaseSuccess(boolean success) {
                Log.d(TAG,"确认购买商品成功");
            }

            @Override
            public boolean onPurchaseSuccess(Purchase purchase, boolean success) {
                // The purchase is stored before its state is checked, so a pending purchase also
                // counts as recorded. That purchase then closes the activity with result 33, and
                // later back presses report nothing.
                mPurchase = purchase;
                //内购成功
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Log.d(TAG,"购买成功");
                    Log.d(TAG,"购买成功 开始消耗");
                    return true;
                } else {
                    //订单暂未支付成功
                    finish();
                    Log.d(TAG,"暂未支付");
                    TopManager.getInstance().onResult(33);
                    return true;
                }
            }

            @Override
            public boolean onRecheck(String skuType, Purchase purchase, boolean success) {
                //接收到已经购买成功的商品信息
                Log.d(TAG,"检测到未处理的订单:" + skuType);
                Log.d(TAG,"检测到未处理的订单:" + purchase.getSku());
                Log.d(TAG,"检测到未处理的订单:" + purchase.getPurchaseState());
                Log.d(TAG,"检测到未处理的订单: 开始消耗");
                //noads 以外的商品才消耗; only a paid purchase of this order's SKU is delivered as this order
                if (purchase.getSku().equals("noads") || !purchase.getSku().equals(payOrderModule.getData().getSku())
                        || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    return false;
                } else {
                    mPurchase = purchase;
                    return true;
                }
            }

            @Override
            public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean success) {
                // Any failing step, whatever its tag or response code, is only logged and then
                // treated as a failed payment with result 11.
                Log.d(TAG,"操作失败:" + tag.toString());
                Log.d(TAG,"操作失败:" + responseCode);
                Log.d(TAG,"操作失败:" + success);
                Log.d(TAG,"操作失败");
                //google内购服务连接失败
                Log.d(TAG,"Google 服务链接失败");
                TopManager.getInstance().onResult(11);
                finish();
            }

            @Override
            public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, boolean success) {
                //错误
                Log.d(TAG,"发生错误");
                //google内购服务连接失败
                Log.d(TAG,"Google 服务链接失败");
                TopManager.getInstance().onResult(11);
                finish();
            }
        });
        googleBillingUtil.build(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // billingUtil is set only once an order reply has arrived. An activity that closed earlier
        // therefore skips the billing teardown.
        if (googleBillingUtil != null) {
            mPurchase = null;
            googleBillingUtil.onDestroy(this);
            GoogleBillingUtil.endConnection();
        }
    }

    @Override
    public void finish() {
        // Every close path in this activity goes through this override, so each one uses the same
        // slide and fade transition.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, result 11 is reported only while no purchase is
        // recorded. Once mPurchase is set, back reports no result and the purchase flow's own
        // callbacks decide the outcome.
        super.onBackPressed();
        //返回键
        if (mPurchase == null){
            finish();
            TopManager.getInstance().onResult(11);
        }

    }
}
