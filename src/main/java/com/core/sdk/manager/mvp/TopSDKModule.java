package com.core.sdk.manager.mvp;

import android.content.Context;
import android.util.Log;

import com.core.sdk.base.mvp.SDKDataFilter;
import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKManager;
import com.core.sdk.net.ParameterMap;
import com.core.sdk.net.callback.StringCallback;
import com.core.sdk.net.core.Request;
import com.core.sdk.net.core.RequestManager;
import com.core.sdk.utils.AesUtil;
import com.core.sdk.utils.SDKGsonUtil;

import java.util.Map;

/**
 * Builds and sends the SDK's POST requests. Every public method adds the common parameters from
 * ParameterMap to the caller's map, turns that map into JSON with SDKGsonUtil, and hands the JSON
 * and the endpoint path to toPost.
 */
public class TopSDKModule {

    public static TopSDKModule create() {
        return new TopSDKModule();
    }

    /**
     * 初始化
     *
     * @param context
     * @param callback
     */
    public void initTopSDK(Context context, final IResultCallback callback, Map<String, Object> params) {

        // No copy is made, so params must be non-null and mutable, and after the call it also
        // holds the common parameters. An immutable map such as Collections.emptyMap() throws on
        // putAll.
        // putAll replaces the value under any key that already exists, so a common parameter
        // overrides a caller value with the same key.
        params.putAll(ParameterMap.getInstance(context).getParameterMap());

        // Init passes a null context to the request, as does topUserCenterWeb. Every other
        // endpoint passes the caller's context through.
        toPost(null, "/comm/init", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 信息采集
     */
    public void submitInfo(Context context, final IResultCallback callback, Map<String, Object> params) {

        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(null, "/user/collinfo", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * get User Info
     *
     * @param callback
     * @param params
     */
    public void getUserInfo(Context context, final IResultCallback callback, Map<String, Object> params) {

        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/logintoken", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 游客登录
     *
     * @param callback
     * @param params   请求参数
     */
    public void topGuestLogin(Context context, final IResultCallback callback, Map<String, Object> params) {

        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/loginvisitor", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 账号登录
     *
     * @param callback
     * @param params   请求参数
     */
    public void topAccountLogin(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/login", SDKGsonUtil.GsonString(params), callback);
    }


    /**
     * 忘记密码验证验证码
     *
     * @param callback
     * @param params   请求参数
     */
    public void topCheckCode(Context context, final IResultCallback callback, Map<String, Object> params) {

        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/comm/checkcode", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 手机号快速登录
     *
     * @param params 请求参数
     */
    public void topPhoneLogin(Context context, final IResultCallback callback, Map<String, Object> params) {

        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/loginphone", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 账号注册
     *
     * @param callback
     * @param params
     */
    public void topAccountRegister(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/register", SDKGsonUtil.GsonString(params), callback);
    }

    /**
     * 第三方登录
     *
     * @param callback
     * @param params
     */
    public void topAccountThirdlogin(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/thirdlogin", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 修改密码
     *
     * @param callback
     * @param params
     */
    public void topAccountChangePw(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/changepassword", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 获取订单信息
     *
     * @param callback
     * @param params
     */
    public void topGetOrder(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/pay/dopay", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 通知google后台发货
     *
     * @param callback
     * @param params
     */
    public void notifyGoogle(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/pay/notifyDeliver", SDKGsonUtil.GsonString(params), callback);

    }


    /**
     * 订单状态接口
     *
     * @param callback
     * @param params
     */
    public void topCheckOrder(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/pay/orderstatus", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 忘记密码
     *
     * @param callback
     * @param params
     */
    public void topResetPassword(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/resetpassword", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 绑定账号
     *
     * @param callback
     * @param params
     */
    public void topBindAccount(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/resetusername", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 获取个人中心URL
     *
     * @param callback
     * @param params
     */
    public void topUserCenterWeb(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        // Null context here, as in initTopSDK.
        toPost(null, "/user/ucurl", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 获取验证码
     *
     * @param callback
     * @param params
     */
    public void topGetCode(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/comm/validateEmailCode", SDKGsonUtil.GsonString(params), callback);

    }


    /**
     * 实名认证
     *
     * @param callback
     * @param params
     */
    public void topAuthentication(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/authentication", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 绑定邮箱
     *
     * @param callback
     * @param params
     */
    public void topBindNewEmail(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/bindEmail", SDKGsonUtil.GsonString(params), callback);

    }

    /**
     * 绑定邮箱
     *
     * @param callback
     * @param params
     */
    public void topBindEmail(Context context, final IResultCallback callback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/resetBindEmail", SDKGsonUtil.GsonString(params), callback);
    }
    /**
     * POST the AES-encoded params to the base url plus the given path
     *
     * @param url      request path
     * @param callback
     */
    private void toPost(Context context, final String url, String params, final IResultCallback callback) {

        // The path is joined to SDKManager.getBaseUrl() by plain concatenation with no separator
        // added, so each path must carry its own leading "/". The body is the JSON run through
        // AesUtil.encode, and the unencoded JSON is never set on the request.
        Request request = new Request.Builder()
                .setUrl(SDKManager.getBaseUrl()+url)
                .setContext(context)
                .setParams(AesUtil.encode(params))
                .setRequestType(Request.RequestType.POST)
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String body) {
                        Log.d("onSuccess:",body);
                        Log.d("toPost:",SDKManager.getBaseUrl()+url);
                        // This method never calls onSuccess, onError or onNetResult on the
                        // callback itself. Any call to them comes through SDKDataFilter, which
                        // gets the raw body and the caller's callback.
                        SDKDataFilter.create().filter(body,callback);

                    }

                    @Override
                    public void onFailure(Exception text) {
                        text.printStackTrace();
                        // Every transport exception ends in onFail with an empty string, so
                        // callers cannot tell one exception from another. The presenter's onFail
                        // handlers ignore the argument.
                        callback.onFail("");
                    }
                }).builder();

        // toPost returns nothing, so the outcome reaches the caller only through the callback.
        RequestManager.getInstance().executeRequest(request);

    }

}
