/*
 * Turns each account, verification and payment action of the SDK UI into a server call and routes
 * the outcome back to the view or to on-screen alerts. Every public method hands the caller's
 * parameter map, the stored context and a fresh anonymous callback to the matching TopSDKModule
 * method. That method adds the common parameters, AES-encodes the JSON, posts it and passes the
 * response body through SDKDataFilter. The callback's onSuccess forwards the body to
 * getView().onRequestResult with a string tag naming the action, its onError shows the message as
 * a toast, and its onFail shows a localized dialog. The two payment methods also report result 11
 * to TopManager and finish the supplied activity whenever the call does not succeed.
 */
package com.core.sdk.manager.mvp;

import android.app.Activity;
import android.content.Context;

import com.core.sdk.itf.IResultCallback;
import com.core.sdk.module.CheckCodeBean;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Bound to a TopSDKView through the base class. getView() is read inside each success callback,
 * when the response arrives, not when the request is sent.
 */
public class TopSDKPresenter extends SDKBasePresenter<TopSDKView> {

    /**
     * Created once per presenter and shared by all calls; each module call builds its own request,
     * so no request state is kept here.
     */
    private TopSDKModule module;
    /**
     * Captured at construction and used both for every module call and for resolving and showing
     * alert resources, so the presenter keeps this context for as long as it lives.
     */
    private Context mContext;

    public TopSDKPresenter(Context mContext) {
        System.out.println("TopSDKPresenter");
        this.mContext = mContext;
        // Created eagerly so every public method can call the module without a null check.
        module = TopSDKModule.create();
    }

    /**
     * 游客登录
     */
    public void topGuestLogin() {
        // A new empty HashMap is passed because the module writes the common parameters into the
        // map it receives, so the map must be mutable; the guest request therefore carries only
        // those common parameters.
        module.topGuestLogin(mContext,
                new IResultCallback<String>() {
                    @Override
                    public void onSuccess(String o) {
                        // Every method reports through the same onRequestResult, so this tag is
                        // the only thing telling the view which request the body answers.
                        getView().onRequestResult("RESULT_GUEST", o);
                    }

                    @Override
                    public void onError(String o) {
                        // The message from the error path is shown as is, with no resource lookup.
                        InfoAltManager.showToast(o);
                    }

                    @Override
                    public void onFail(String o) {
                        // When the request itself fails, the module passes an empty string, which
                        // is ignored here; the dialog's title, message and button text are
                        // resolved by resource name, and the last argument is null.
                        InfoAltManager.showDialog(
                                mContext,
                                SDKRes.getResId(mContext, "message_alt_title", "string"),
                                SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                                SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
                    }
                },
                new HashMap<String, Object>());
    }

    /**
     * 账号登录
     *
     * @param params
     */
    public void topAccountLogin(Map<String, Object> params) {

        // 传入Map 对象
        module.topAccountLogin(mContext, new IResultCallback<String>() {
            // The caller's map is changed by the module: common parameters are added and overwrite
            // any caller entry with the same key, so the map must be non-null and mutable and does
            // not keep its original contents.
            @Override
            public void onSuccess(String o) {
                getView().onRequestResult("RESULT_ACCOUNT", o);
            }

            @Override
            public void onError(String o) {
                InfoAltManager.showToast(o);
            }

            @Override
            public void onFail(String o) {
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }

    /**
     * 忘记密码验证验证码
     *
     * @param params
     */
    public void topCheckCode(Map<String, Object> params) {
        module.topCheckCode(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String o) {
                // The body is parsed again here because reaching onSuccess does not by itself mean
                // the code matched; the status inside the data object decides.
                CheckCodeBean bean = SDKGsonUtil.GsonToBean(o, CheckCodeBean.class);
                // Only status 1 reaches the view; any other value, including 0, shows the mismatch
                // toast and the view receives nothing.
                if (bean.getData().getStatus() == 1) {
                    getView().onRequestResult("RESULT_ACCOUNT_FORGET_CHCK", o);
                } else {
                    //code 不匹配
                    InfoAltManager.showToast(mContext.getString(SDKRes.getStringId(mContext, "top_message_user_account_code_alt3")));
                }

            }

            @Override
            public void onError(String o) {
                InfoAltManager.showToast(o);
            }

            @Override
            public void onFail(String o) {
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }

    /**
     * 手机号登录
     *
     * @param params
     */
    public void topPhoneLogin(Map<String, Object> params) {

        // 传入Map 对象
        module.topPhoneLogin(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The raw body is passed on unparsed under RESULT_ACCOUNT_PHONE; reading it is
                // left to the view.
                getView().onRequestResult("RESULT_ACCOUNT_PHONE", data);
            }

            @Override
            public void onError(String data) {
                InfoAltManager.showToast(data);
            }

            @Override
            public void onFail(String o) {
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }


    /**
     * 注册
     *
     * @param params
     */
    public void topAccountRegister(Map<String, Object> params) {

        // 传入Map 对象
        module.topAccountRegister(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Same pattern as account login: unparsed body under its own tag, toast on error,
                // network dialog on failure.
                getView().onRequestResult("RESULT_ACCOUNT_REGISTER", data);
            }

            @Override
            public void onError(String data) {

                InfoAltManager.showToast(data);
            }

            @Override
            public void onFail(String o) {
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }

    /**
     * 第三方登陆
     *
     * @param params
     */
    public void topAccountThirdlogin(Map<String, Object> params, final Activity mActivity, final GoogleSignInClient googleSignInClient) {

        // 传入Map 对象
        module.topAccountThirdlogin(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                getView().onRequestResult("RESULT_ACCOUNT_THIRD", data);
            }

            // Only this callback, among all in the presenter, overrides onNetResult; it parses the
            // body as TopUserBean and reacts only to code 1003.
            @Override
            public void onNetResult(String data) {
                // Any code other than 1003 does nothing in this method.
                if(SDKGsonUtil.GsonToBean(data,TopUserBean.class).getCode()==1003){
                    //signOut
                    if(googleSignInClient!=null&&mActivity!=null){
                        // The Google session is signed out only when both the client and the
                        // activity were supplied; with either one null, a 1003 response leaves the
                        // Google account signed in.
                        googleSignInClient.signOut();
                    }
                }
            }

            @Override
            public void onError(String data) {
                InfoAltManager.showToast(data);
            }

            @Override
            public void onFail(String o) {
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }

    /**
     * 修改密码
     *
     * @param params
     */
    public void topAccountChangePw(Map<String, Object> params) {

        // 传入Map 对象
        module.topAccountChangePw(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Delivered under RESULT_ACCOUNT_CHANGE_PW with the same error and failure
                // handling as the login methods.
                getView().onRequestResult("RESULT_ACCOUNT_CHANGE_PW", data);
            }

            @Override
            public void onError(String data) {
                InfoAltManager.showToast(data);
            }

            @Override
            public void onFail(String o) {
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }

    /**
     * 获取订单
     *
     * @param params
     */
    public void topGetOrder(Map<String, Object> params, final Activity activity) {

        // 传入Map 对象
        module.topGetOrder(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                getView().onRequestResult("RESULT_ACCOUNT_GET_ORDER", data);
            }

            @Override
            public void onError(String data) {
                // Reports result 11 to TopManager and then finishes the activity, so a failed
                // order ends that activity instead of leaving it open.
                InfoAltManager.showToast(data);
                TopManager.getInstance().onResult(11);
                // The activity argument must be non-null, or this branch throws when the call
                // fails.
                activity.finish();
            }

            @Override
            public void onFail(String o) {
                // In the failure path the result is reported and the activity finished before the
                // dialog is requested, and the dialog is shown with mContext, not with the
                // finished activity.
                TopManager.getInstance().onResult(11);
                activity.finish();
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }

    /**
     * 通知google后台发货
     *
     * @param params
     */
    public void notifyGoogle(Map<String, Object> params, final Activity activity) {

        // 传入Map 对象
        module.notifyGoogle(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // This tag is the bare string NOTIFYGOOGLE, without the RESULT_ prefix the other
                // methods use, so a view must match it exactly.
                getView().onRequestResult("NOTIFYGOOGLE", data);
            }

            @Override
            public void onError(String data) {
                InfoAltManager.showToast(data);
                // Same handling as topGetOrder: result 11 and finishing the activity on both the
                // error and the failure path, so activity must be non-null here too.
                TopManager.getInstance().onResult(11);
                activity.finish();
            }

            @Override
            public void onFail(String o) {
                TopManager.getInstance().onResult(11);
                activity.finish();
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }


    /**
     * 订单状态接口
     *
     * @param params 请求参数
     */
    public void topCheckOrder(Map<String, Object> params) {

        // 传入Map 对象
        module.topCheckOrder(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Unlike the two order methods above, checking order status never notifies
                // TopManager or finishes an activity; a bad outcome only shows a toast or dialog.
                getView().onRequestResult("RESULT_PAY_CHECK_ORDER", data);
            }

            @Override
            public void onError(String data) {
                InfoAltManager.showToast(data);
            }

            @Override
            public void onFail(String o) {
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }

    /**
     * 绑定账号
     *
     * @param params
     */
    public void topBindAccount(Map<String, Object> params) {

        // 传入Map 对象
        module.topBindAccount(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The module posts this to the /user/resetusername path; the view receives the
                // body under RESULT_ACCOUNT_BIND.
                getView().onRequestResult("RESULT_ACCOUNT_BIND", data);
            }

            @Override
            public void onError(String data) {
                InfoAltManager.showToast(data);
            }

            @Override
            public void onFail(String o) {
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }

    /**
     * 获取个人中心URL
     *
     * @param params
     */
    public void topUserCenterWeb(Map<String, Object> params) {

        // 传入Map 对象
        module.topUserCenterWeb(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The module sends this request with a null context instead of mContext, unlike
                // most other calls here.
                getView().onRequestResult("RESULT_USERCENTER_WEB", data);
            }

            @Override
            public void onError(String data) {
                InfoAltManager.showToast(data);
            }

            @Override
            public void onFail(String o) {
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }

    /**
     * 忘记密码
     *
     * @param params
     */
    public void topResetPassword(Map<String, Object> params) {

        // 传入Map 对象
        module.topResetPassword(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Delivered under RESULT_ACCOUNT_RESET_PASSWORD; the module posts it to
                // /user/resetpassword.
                getView().onRequestResult("RESULT_ACCOUNT_RESET_PASSWORD", data);
            }

            @Override
            public void onError(String data) {
                InfoAltManager.showToast(data);
            }

            @Override
            public void onFail(String o) {
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }

    /**
     * 获取验证码
     *
     * @param params
     */
    public void topGetCode(Map<String, Object> params) {

        // 传入Map 对象
        module.topGetCode(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The module posts this to the /comm/validateEmailCode path, while the result is
                // tagged RESULT_GET_PHONE_CODE.
                getView().onRequestResult("RESULT_GET_PHONE_CODE", data);
            }

            @Override
            public void onError(String data) {
                InfoAltManager.showToast(data);
            }

            @Override
            public void onFail(String o) {
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }


    /**
     * 绑定邮箱
     *
     * @param params
     */
    public void topBindNewEmail(Map<String, Object> params) {

        // 传入Map 对象
        module.topBindNewEmail(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Posted to /user/bindEmail and reported under RESULT_BIND_NEW_EMAIL.
                getView().onRequestResult("RESULT_BIND_NEW_EMAIL", data);
            }

            @Override
            public void onError(String data) {
                InfoAltManager.showToast(data);

            }

            @Override
            public void onFail(String o) {
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }

    /**
     * 重置
     *
     * @param params
     */
    public void topBindEmail(Map<String, Object> params) {

        // 传入Map 对象
        module.topBindEmail(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // This posts to /user/resetBindEmail but reports under RESULT_BIND_NEW_EMAIL, the
                // same tag as topBindNewEmail, so the view receives both responses under one key
                // and cannot tell them apart by tag.
                getView().onRequestResult("RESULT_BIND_NEW_EMAIL", data);
            }

            @Override
            public void onError(String data) {
                InfoAltManager.showToast(data);
            }

            @Override
            public void onFail(String o) {
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }

    /**
     * 实名认证
     *
     * @param params
     */
    public void topAuthentication(Map<String, Object> params) {

        // 传入Map 对象
        module.topAuthentication(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Posted to /user/authentication and reported under RESULT_AUTHENTICATION, with
                // the common toast and dialog for the other outcomes.
                getView().onRequestResult("RESULT_AUTHENTICATION", data);
            }

            @Override
            public void onError(String data) {
                InfoAltManager.showToast(data);
            }

            @Override
            public void onFail(String o) {
                // Each callback looks up the same three resource names itself, so changing the
                // wording for one request means editing only that callback's onFail.
                InfoAltManager.showDialog(
                        mContext,
                        SDKRes.getResId(mContext, "message_alt_title", "string"),
                        SDKRes.getResId(mContext, "top_message_common_net_err2", "string"),
                        SDKRes.getResId(mContext, "top_message_common_get", "string"), null);
            }
        }, params);
    }
}
