/*
 * Checks that the user owns the current account email before a new one is bound. The user enters
 * the email and requests a code; that request is type 3 and carries the current token. Submitting
 * the 6-character code sends a type 3 check for that email. A check result starts
 * FragmentBindNewEmail with the email and code, while a code-sent result only shows a toast. The
 * code button turns from gray to theme color while the field holds a valid email. Back and close
 * both return to the game.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKMatchUtils;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTextWatcher;
import com.core.sdk.utils.SDKTools;
import com.core.sdk.widget.alt.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FragmentGuestUnBindEmail extends CommonAllBaseFragment implements SDKTextWatcher.TextWatcherNext {
    private Button yzx_top_guest_phone_bind_code_get;
    private EditText yzx_top_guest_phone_bind_phone;
    private EditText yzx_top_guest_phone_bind_code;
    private Button yzx_top_guest_phone_bind_code_submit;
    private ImageView yzx_top_guest_phone_bind_code_close;

    public static FragmentGuestUnBindEmail newInstance() {
        Bundle args = new Bundle();
        FragmentGuestUnBindEmail fragment = new FragmentGuestUnBindEmail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_unbind_email", "layout");
    }

    @Override
    public boolean onBackPressedSupport() {
        // Leaving by back press goes straight into the game instead of returning to an earlier
        // screen.
        SDKTools.inGame(_mActivity);
        return false;
    }

    @Override
    public void setUpView(View view) {
        yzx_top_guest_phone_bind_code_get = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code_get"));
        yzx_top_guest_phone_bind_phone = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_phone"));
        yzx_top_guest_phone_bind_code = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code"));
        yzx_top_guest_phone_bind_code_submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code_submit"));
        yzx_top_guest_phone_bind_code_close = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code_close"));
        // The code button starts gray because the email field is empty. changeNext switches the
        // color as the text changes.
        yzx_top_guest_phone_bind_code_get.setBackgroundResource(SDKRes.getResId(_mActivity, "yzx_round_back_gray_right", "drawable"));
        // The watcher calls changeNext on this fragment to keep the button color in step with the
        // field.
        yzx_top_guest_phone_bind_phone.addTextChangedListener(new SDKTextWatcher(this));
    }

    @Override
    public void setUpData() {
        yzx_top_guest_phone_bind_code_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code request is blocked by a toast unless the field holds a non-empty value
                // that isEmail accepts.
                if (TextUtils.isEmpty(yzx_top_guest_phone_bind_phone.getEditableText().toString())
                        || !SDKMatchUtils.isEmail(yzx_top_guest_phone_bind_phone.getEditableText().toString())) {
                    InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity,"top_message_user_account_email_alt", "string")));
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                // Type 3 matches the type sent with the check request below.
                map.put("type", 3);
                map.put("token", TopManager.getInstance().getToken().getToken());
                map.put("email", yzx_top_guest_phone_bind_phone.getEditableText().toString());
                getPresenter().topGetCode(map);
            }
        });

        yzx_top_guest_phone_bind_code_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(yzx_top_guest_phone_bind_phone.getEditableText().toString())
                        || !SDKMatchUtils.isEmail(yzx_top_guest_phone_bind_phone.getEditableText().toString())) {
                    InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity,"top_message_user_account_email_alt", "string")));
                    return;
                }
                // The code must be exactly 6 characters: "12345" and "1234567" are both rejected
                // before any request is sent.
                if (TextUtils.isEmpty(yzx_top_guest_phone_bind_code.getEditableText().toString())
                        || yzx_top_guest_phone_bind_code.getEditableText().toString().length() != 6) {
                    InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity,"top_message_user_account_code_alt", "string")));
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("code", yzx_top_guest_phone_bind_code.getEditableText().toString());
                map.put("type", 3);
                map.put("target", yzx_top_guest_phone_bind_phone.getEditableText().toString());
                // The check names its target as an email through "source", unlike the "email" key
                // used when requesting the code.
                map.put("source", "email");
                getPresenter().topCheckCode(map);
            }
        });

        yzx_top_guest_phone_bind_code_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKTools.inGame(_mActivity);
            }
        });
    }

    @Override
    public void onRequestResult(String resultCode, String json) {
        // Only RESULT_GET_PHONE_CODE is treated as a code having been sent. Any other result code
        // is taken as a passed check.
        if (resultCode.equals("RESULT_GET_PHONE_CODE")) {
            ToastUtil.showAtCenter(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_code_alt2")));
        } else {
            // Passes the field contents as they are when the result arrives, so edits made after
            // tapping submit go to the next screen.
            start(FragmentBindNewEmail.newInstance(yzx_top_guest_phone_bind_phone.getEditableText().toString(), yzx_top_guest_phone_bind_code.getEditableText().toString()));
        }
    }

    @Override
    public void changeNext() {
        // Theme background when the field holds a valid email, gray otherwise. This matches the
        // check the code button applies on click.
        if (!TextUtils.isEmpty(yzx_top_guest_phone_bind_phone.getEditableText().toString())
                && SDKMatchUtils.isEmail(yzx_top_guest_phone_bind_phone.getEditableText().toString())) {
            yzx_top_guest_phone_bind_code_get.setBackgroundResource(SDKRes.getResId(_mActivity, "yzx_round_back_theme_right", "drawable"));
        } else {
            yzx_top_guest_phone_bind_code_get.setBackgroundResource(SDKRes.getResId(_mActivity, "yzx_round_back_gray_right", "drawable"));
        }
    }

    @Override
    public void showStatus(Object obj) {

    }
}
