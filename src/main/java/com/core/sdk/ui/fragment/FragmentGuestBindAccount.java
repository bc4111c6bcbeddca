/*
 * Lets a guest player turn the guest account into a named account with a password. setUpData wires
 * a close button that finishes the host activity and a submit button that checks the name,
 * password and confirmation in a fixed order and sends one bind request through the presenter.
 * When the presenter reports back, onRequestResult stores the returned token, sets the saved guest
 * info to null and finishes the activity.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKGuestAccount;
import com.core.sdk.utils.SDKMatchUtils;
import com.core.sdk.utils.SDKRes;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FragmentGuestBindAccount extends CommonAllBaseFragment {

    private Button yzx_top_account_bind_submit;
    private EditText yzx_top_account_bind_name;
    private EditText yzx_top_account_bind_pw;
    private EditText yzx_top_account_bind_again;
    private ImageView yzx_top_guest_account_bind_code_close;


    public static FragmentGuestBindAccount newInstance() {

        Bundle args = new Bundle();
        FragmentGuestBindAccount fragment = new FragmentGuestBindAccount();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_bind_account", "layout");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_account_bind_submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_bind_submit"));
        yzx_top_account_bind_name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_bind_name"));
        yzx_top_account_bind_pw = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_bind_pw"));
        yzx_top_account_bind_again = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_bind_again"));
        yzx_top_guest_account_bind_code_close = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_account_bind_code_close"));
    }

    @Override
    public void setUpData() {
        yzx_top_guest_account_bind_code_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole host activity rather than popping back to an earlier
                // fragment.
                _mActivity.finish();
            }
        });
        yzx_top_account_bind_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each check runs only after the one before it passes, and the first failure shows
                // its toast and stops: name (non-empty, at most 15 characters, matchUserName),
                // then password, then confirmation (each non-empty, at most 15 characters, isPwd),
                // then equality. A 16-character name such as "abcdefghijklmnop" fails here with
                // the name toast.
                if (!TextUtils.isEmpty(yzx_top_account_bind_name.getEditableText().toString()) && yzx_top_account_bind_name.getEditableText().toString().length() <= 15) {
                    if (SDKMatchUtils.matchUserName(yzx_top_account_bind_name.getEditableText().toString())) {
                        if (!TextUtils.isEmpty(yzx_top_account_bind_pw.getEditableText().toString()) && yzx_top_account_bind_pw.getEditableText().toString().length() <= 15) {
                            if (SDKMatchUtils.isPwd(yzx_top_account_bind_pw.getEditableText().toString())) {
                                // The confirmation goes through the same length and isPwd checks
                                // as the password and shares its toast text, so the user sees one
                                // password message for either field.
                                if (!TextUtils.isEmpty(yzx_top_account_bind_again.getEditableText().toString()) && yzx_top_account_bind_again.getEditableText().toString().length() <= 15) {
                                    if (SDKMatchUtils.isPwd(yzx_top_account_bind_again.getEditableText().toString())) {
                                        // On a mismatch only the confirmation field is cleared,
                                        // keeping the name and first password for another try.
                                        if (yzx_top_account_bind_again.getEditableText().toString().equals(yzx_top_account_bind_pw.getEditableText().toString())) {
                                            Map<String, Object> map = new HashMap<>();
                                            // The confirmation is sent as newpassword; at this
                                            // point it equals the password field.
                                            map.put("newpassword", yzx_top_account_bind_again.getEditableText().toString());
                                            map.put("account", yzx_top_account_bind_name.getEditableText().toString());
                                            // The bind request carries the current session token
                                            // from TopManager alongside the new account name.
                                            map.put("token", TopManager.getInstance().getToken().getToken());
                                            getPresenter().topBindAccount(map);
                                        } else {
                                            InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt3")));
                                            yzx_top_account_bind_again.setText("");
                                        }
                                    } else {
                                        InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                                    }
                                } else {
                                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                                }

                            } else {
                                InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                            }
                        } else {
                            InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                        }
                    } else {
                        InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_name_alt")));
                    }

                } else {
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_name_alt")));
                }
            }
        });

    }

    @Override
    public void onRequestResult(String method, String result) {

        // Every result is handled the same way, whatever the method string: the parsed bean
        // replaces the stored token.
        TopUserBean bean = SDKGsonUtil.GsonToBean(result, TopUserBean.class);
        TopManager.getInstance().setToken(bean);
        try {
            // Guest info is set to null once the account is bound; an IOException is only printed,
            // and the activity still finishes.
            SDKGuestAccount.setUserInfo(_mActivity, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        _mActivity.finish();

    }

    @Override
    public void showStatus(Object response) {

    }




}
