/*
 * Account-registration screen. The submit button runs a nested chain of checks on the name,
 * password and confirm fields. Each check has a length limit of 15 and a pattern check from
 * SDKMatchUtils, and the two passwords must also be equal. Only when every check passes are the
 * account and password sent to the presenter's topAccountRegister. onRequestResult later reads the
 * same fields again, so they must still hold the submitted values. It adds name→password to the
 * saved login map, saves the token, logs "yzx_register" and finishes the host activity.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKMatchUtils;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

public class FragmentAccountRegister extends CommonAllBaseFragment {
    private Button yzx_top_account_register_submit;
    private EditText yzx_top_account_register_name;
    private EditText yzx_top_account_register_again;
    private TextView yzx_top_account_quick_back;
    private EditText yzx_top_account_register_pw;

    /**
     * The fragment takes no arguments, but it still gets an empty Bundle.
     */
    public static FragmentAccountRegister newInstance() {
        Bundle args = new Bundle();
        FragmentAccountRegister fragment = new FragmentAccountRegister();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Object setLayout() {
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_account_register", "layout");
    }

    @Override
    public void setUpView(final View view) {
        // View ids are resolved by name through SDKRes against the host activity.
        yzx_top_account_register_submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_register_submit"));
        yzx_top_account_register_name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_register_name"));
        yzx_top_account_register_pw = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_register_pw"));
        yzx_top_account_register_again = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_register_again"));
        yzx_top_account_quick_back = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_quick_back"));
    }


    @Override
    public void setUpData() {
        yzx_top_account_quick_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        yzx_top_account_register_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name must be non-empty and at most 15 characters before the pattern check
                // runs. A 16-character name fails here without reaching matchUserNameNew. Either
                // failure shows the name toast and clears the field.
                if (!TextUtils.isEmpty(yzx_top_account_register_name.getEditableText().toString()) && yzx_top_account_register_name.getEditableText().toString().length() <= 15) {
                    if (SDKMatchUtils.matchUserNameNew(yzx_top_account_register_name.getEditableText().toString())) {
                        // The password has the same 1 to 15 length rule. An empty, too long or
                        // badly formed password all show the same alt2 toast, and the field is
                        // left as typed.
                        if (!TextUtils.isEmpty(yzx_top_account_register_pw.getEditableText().toString()) && yzx_top_account_register_pw.getEditableText().toString().length() <= 15) {
                            if (!SDKMatchUtils.isPwd(yzx_top_account_register_pw.getEditableText().toString())) {
                                InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                            } else {
                                // The confirm field goes through the same length and isPwd checks
                                // as the password, with the same message.
                                if (!TextUtils.isEmpty(yzx_top_account_register_again.getEditableText().toString()) && yzx_top_account_register_again.getEditableText().toString().length() <= 15) {
                                    if (!SDKMatchUtils.isPwd(yzx_top_account_register_again.getEditableText().toString())) {
                                        InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                                    } else {
                                        // The equality check runs last. For example, "abc123"
                                        // against "abc124" shows alt3 and clears only the confirm
                                        // field.
                                        if (!yzx_top_account_register_again.getEditableText().toString().equals(yzx_top_account_register_pw.getEditableText().toString())) {
                                            InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt3")));
                                            yzx_top_account_register_again.setText("");
                                        } else {
                                            Map<String, Object> map = new HashMap<>();
                                            // The password is taken from the confirm field, which
                                            // equals the password field at this point.
                                            map.put("password", yzx_top_account_register_again.getEditableText().toString());
                                            map.put("account", yzx_top_account_register_name.getEditableText().toString());
                                            // The presenter sends the request, and a success
                                            // arrives back through onRequestResult.
                                            getPresenter().topAccountRegister(map);
                                        }
                                    }
                                } else {
                                    // A confirm field that is empty or over 15 characters gets the
                                    // same message as a bad password.
                                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                                }
                            }
                        } else {
                            InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                        }
                    } else {
                        InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_name_alt")));
                        yzx_top_account_register_name.setText("");
                    }
                } else {
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_name_alt")));
                    yzx_top_account_register_name.setText("");
                }


            }
        });

    }

    @Override
    public void onRequestResult(String requestType, String result) {
        // The reply is parsed as the same TopUserBean that the login paths use.
        TopUserBean topLoginBean = SDKGsonUtil.GsonToBean(result, TopUserBean.class);
        // The saved name→password map is loaded first so the new pair is added to it. Registering
        // a name already in the map replaces its password.
        Map<String, String> oldMap = SDKSharedPreferenceUtils.getHashMapData(_mActivity, SDKEntity.KEY_NAME_PW);
        // The values come from the input fields at reply time, not from the request map.
        oldMap.put(yzx_top_account_register_name.getEditableText().toString(), yzx_top_account_register_pw.getEditableText().toString());
        TopManager.getInstance().setLoginInfo(_mActivity, oldMap);
        // The token is saved after the credentials are stored and before the analytics events.
        TopManager.getInstance().saveUserToken(topLoginBean);
        //AppsFlyer打点
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // AppsFlyer and the Facebook logger both get the new account's openid under the event name
        // "yzx_register".
        eventValue.put("af_customer_user_id", topLoginBean.getData().getOpenid());
        AppsFlyerLib.getInstance().trackEvent(_mActivity, "yzx_register", eventValue);
        AppEventsLogger logger = AppEventsLogger.newLogger(_mActivity);
        Bundle parameters = new Bundle();
        parameters.putString("open_id", topLoginBean.getData().getOpenid());
        logger.logEvent("yzx_register", parameters);

        // Finishing the host activity closes the whole registration flow, not just this fragment.
        _mActivity.finish();

    }

    /**
     * Status updates are ignored on this screen.
     */
    @Override
    public void showStatus(Object status) {
    }
}
