/*
 * Resumes a session from a token stored in shared preferences. initData reports result 5 to
 * TopManager when the token is empty or the user-info request fails. Otherwise it parses the reply
 * into a TopUserBean and shows a dialog with the username and a spinning loader. A three-second
 * CountDownTimer then passes the bean to AutoHandler, which saves the token, logs "login_auth"
 * events, dismisses the dialog and may open the guest-bind or notice screen. The autoHandler field
 * is the shared switch: tapping the switch button or dismissing the dialog sets it to null, so the
 * timer's finish does nothing and the automatic login is dropped.
 */
package com.core.sdk.ui.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.mvp.TopSDKModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.utils.SDKTools;
import com.core.sdk.widget.CustomDialog;
import com.core.sdk.widget.laoding.RotateLoading;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class YZXAutoLoginDialog {
    // 登录切换按钮
    private Button yzx_top_auto_switch;
    // 等待的Handler
    private AutoHandler autoHandler;
    // 宿主Activity
    private Activity mActivity;
    // 自动登录Dialog
    private CustomDialog customDialog;
    // 用户名称
    private TextView yzx_top_auto_login_username;

    // 自动登录逻辑
    public void initData(final Activity activity) {
        // Kept in a field because the switch button and AutoHandler use it after the asynchronous
        // callback returns.
        this.mActivity = activity;
        TopSDKModule topSDKModule = TopSDKModule.create();
        // Request parameters for getUserInfo; only the stored token is put in it.
        Map<String, Object> map = new WeakHashMap<>();
        // The "" default means a missing key is treated the same as an empty stored token.
        String token = (String) SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_TOKEN, "");
        // With no token there is no network call: the key is written back as empty and result 5 is
        // reported, the same as the error and fail callbacks below.
        if (TextUtils.isEmpty(token)) {
            SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "");
            TopManager.getInstance().onResult(5, "");
        } else {
            map.put("token", token);
            topSDKModule.getUserInfo(mActivity, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The whole reply is parsed into a bean, and the dialog and the timer both use
                    // that one object.
                    final TopUserBean topLoginBean = SDKGsonUtil.GsonToBean(result, TopUserBean.class);
                    // 展示自动登录弹窗
                    showDialog(activity, topLoginBean);
                    // The timer runs 3000 ms with 1000 ms ticks. Each tick sets the same click
                    // listener on the switch button again, so the button has no listener until the
                    // first tick has run. onFinish fires after about three seconds and logs in
                    // only if autoHandler is still set.
                    new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            yzx_top_auto_switch.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clearing autoHandler first makes the still-running timer's
                                    // onFinish skip the login.
                                    autoHandler = null;
                                    // Both the stored token and TopManager's in-memory token are
                                    // cleared, so the next initData finds an empty token and does
                                    // not resume this session.
                                    SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "");
                                    TopManager.getInstance().setTopToken(null);
                                    SDKTools.openActivity(mActivity, "ACTION_LOGIN_GOOGLE");
                                    // Dismissing also runs the dismiss listener set in showDialog,
                                    // which stops the loader.
                                    customDialog.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onFinish() {
                            // This is null once the switch button was tapped or the dialog was
                            // dismissed by any other path.
                            if (autoHandler != null) {
                                Message message = new Message();
                                message.obj = topLoginBean;
                                // handleMessage is called directly, so it runs at once inside
                                // onFinish and does not go through the Handler's message queue.
                                autoHandler.handleMessage(message);
                            }
                        }

                    }.start();
                }

                @Override
                public void onError(String message) {
                    // The error and fail paths both clear the token and report 5, so a rejected
                    // token is not tried again on the next launch.
                    SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "");
                    TopManager.getInstance().onResult(5, "");
                }

                @Override
                public void onFail(String message) {
                    SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "");
                    TopManager.getInstance().onResult(5, "");
                }
            }, map);
        }
    }


    // 自动登录Dialog
    private void showDialog(Activity activity, final TopUserBean bean) {
        // 初始化Handler在CountDown中调用
        autoHandler = new AutoHandler();

        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        // The layout, view ids and style are looked up by name at runtime through SDKRes.
        View contentView = LayoutInflater.from(activity).inflate(SDKRes.getResId(activity, "yzx_top_dialog_auto_login", "layout"), null);
        final RotateLoading yzx_top_iv_auto_loading = contentView.findViewById(SDKRes.getId(activity, "yzx_top_iv_auto_loading"));
        yzx_top_auto_login_username = contentView.findViewById(SDKRes.getId(activity, "yzx_top_auto_login_username"));
        // Stored in a field so the timer's onTick can attach its click listener later.
        yzx_top_auto_switch = contentView.findViewById(SDKRes.getId(activity, "yzx_top_auto_switch"));

        // The username is read from the bean's data block, which AutoHandler also relies on for
        // openid, resetflag and notice.
        yzx_top_auto_login_username.setText(bean.getData().getUsername());
        yzx_top_auto_switch.setVisibility(View.VISIBLE);
        yzx_top_iv_auto_loading.start();
        customDialog = builder.cancelTouchout(false)
                .view(contentView)
                .widthpx(-1)
                .heightpx(-1)
                .style(SDKRes.getResId(activity, "dialog", "style"))
                .build();
        // Every dismissal passes through here, whether from the switch button, from AutoHandler or
        // from any other close. Afterwards autoHandler is null, so a pending onFinish becomes a
        // no-op.
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                yzx_top_iv_auto_loading.stop();
                if (autoHandler != null) {
                    // Passing null removes every pending callback and message on this handler, not
                    // just one kind.
                    autoHandler.removeCallbacksAndMessages(null);
                    autoHandler = null;
                }
            }
        });
        customDialog.show();
    }

    /**
     * Created in showDialog on the thread that shows the dialog. It is used only through the
     * direct handleMessage call from the timer's onFinish.
     */
    private class AutoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            TopUserBean obj = (TopUserBean) msg.obj;
            InfoAltManager.showLoginSucToast(obj.getData().getUsername());
            // The login is saved before the dialog closes and before any follow-up screen opens.
            TopManager.getInstance().saveUserToken(obj);
            //AppsFlyer打点
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // AppsFlyer and the Facebook logger both get the same openid under the same
            // "login_auth" event name.
            eventValue.put("af_customer_user_id", obj.getData().getOpenid());
            AppsFlyerLib.getInstance().trackEvent(mActivity, "login_auth", eventValue);
            AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);
            Bundle parameters = new Bundle();
            parameters.putString("open_id", obj.getData().getOpenid());
            logger.logEvent("login_auth", parameters);

            // Dismissing runs the dismiss listener, which nulls autoHandler, but this method keeps
            // going with its local obj.
            customDialog.dismiss();
            // The guest-bind screen opens only when resetflag is 1 and the SDK config's
            // visitor_popup is exactly "1". The return then skips the notice screen.
            if (obj.getData().getResetflag() == 1) {
                if (TopManager.getInstance().getSDKConfig() != null && TopManager.getInstance().getSDKConfig().getData() != null
                        && !TextUtils.isEmpty(TopManager.getInstance().getSDKConfig().getData().getVisitor_popup()) && TopManager.getInstance().getSDKConfig().getData().getVisitor_popup().equals("1")) {
                    SDKTools.openActivity(mActivity, "ACTION_GUEST_BIND_ALT", SDKGsonUtil.GsonString(obj));
                    return;
                }
            }
            // 公告不为空展示公告
            if (obj.getData().getNotice()!=null&&!obj.getData().getNotice().getContent().isEmpty()) {
                SDKTools.openActivity(mActivity, "ACTION_LOGIN_BOARD", SDKGsonUtil.GsonString(obj));
            }
        }
    }
}
