/*
 * Screen that binds a new email address. The get-code button sends type 4, the current token and
 * the typed address to topGetCode. The submit button requires a six-character code and sends it
 * with the new address, plus the "Phone" and "Code" arguments as email and code, to topBindEmail.
 * onRequestResult tells the code reply apart from every other reply, and treats the others as bind
 * success and returns to the game. A text watcher changes the get-code button's background while
 * the address is typed. Back and close both call SDKTools.inGame.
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

public class FragmentBindNewEmail extends CommonAllBaseFragment implements SDKTextWatcher.TextWatcherNext {
    private Button yzx_top_guest_phone_bind_code_get;
    private EditText yzx_top_guest_phone_bind_phone;
    private EditText yzx_top_guest_phone_bind_code;
    private Button yzx_top_guest_phone_bind_code_submit;
    private ImageView yzx_top_guest_phone_bind_code_close;


    /**
     * The two values are stored under "Phone" and "Code" and are read back only on submit, as the
     * email and code fields.
     */
    public static FragmentBindNewEmail newInstance(String phone, String code) {
        Bundle args = new Bundle();
        args.putString("Phone", phone);
        args.putString("Code", code);
        FragmentBindNewEmail fragment = new FragmentBindNewEmail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_bind_email_new", "layout");
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back does the same as the close button: it calls SDKTools.inGame and returns false.
        SDKTools.inGame(_mActivity);
        return false;
    }

    @Override
    public void setUpView(final View view) {
        yzx_top_guest_phone_bind_code_get = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code_get"));
        yzx_top_guest_phone_bind_phone = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_phone"));
        yzx_top_guest_phone_bind_code = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code"));
        yzx_top_guest_phone_bind_code_submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code_submit"));
        yzx_top_guest_phone_bind_code_close = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code_close"));

        // The watcher reports text changes to changeNext on this fragment, which keeps the
        // get-code button's look in step with the input.
        yzx_top_guest_phone_bind_phone.addTextChangedListener(new SDKTextWatcher(this));
    }


    @Override
    public void setUpData() {
        yzx_top_guest_phone_bind_code_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The field must be non-empty and pass isEmail, otherwise no code is requested and
                // the email toast is shown.
                if (!TextUtils.isEmpty(yzx_top_guest_phone_bind_phone.getEditableText().toString()) && SDKMatchUtils.isEmail(yzx_top_guest_phone_bind_phone.getEditableText().toString())) {
                    Map<String, Object> map = new HashMap<>();
                    // Type 4 is sent as an Integer, and TopManager must already hold a token,
                    // because getToken().getToken() is read directly.
                    map.put("type", 4);
                    map.put("token", TopManager.getInstance().getToken().getToken());
                    map.put("email", yzx_top_guest_phone_bind_phone.getEditableText().toString());
                    getPresenter().topGetCode(map);
                } else {
                    InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity, "top_message_user_account_email_alt", "string")));
                }
            }
        });
        yzx_top_guest_phone_bind_code_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!TextUtils.isEmpty(yzx_top_guest_phone_bind_phone.getEditableText().toString()) && SDKMatchUtils.isEmail(yzx_top_guest_phone_bind_phone.getEditableText().toString())) {

                    // The code must be exactly six characters. For example, "12345" or "1234567"
                    // shows the code toast and sends nothing.
                    if (!TextUtils.isEmpty(yzx_top_guest_phone_bind_code.getEditableText().toString()) && yzx_top_guest_phone_bind_code.getEditableText().toString().length() == 6) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("newCode", yzx_top_guest_phone_bind_code.getEditableText().toString());
                        map.put("token", TopManager.getInstance().getToken().getToken());
                        map.put("newEmail", yzx_top_guest_phone_bind_phone.getEditableText().toString());
                        // These two values come from the fragment arguments given to newInstance,
                        // not from the form.
                        map.put("email", getArguments().getString("Phone"));
                        map.put("code", getArguments().getString("Code"));
                        getPresenter().topBindEmail(map);
                    } else {
                        InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity, "top_message_user_account_code_alt", "string")));
                    }

                } else {

                    InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity, "top_message_user_account_email_alt", "string")));
                }
            }
        });

        yzx_top_guest_phone_bind_code_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKTools.inGame(_mActivity);
            }
        });
    }

    @Override
    public void onRequestResult(String requestType, String result) {
        // Only "RESULT_GET_PHONE_CODE" counts as the code-sent reply. Any other request type is
        // treated as a finished bind.
        if (requestType.equals("RESULT_GET_PHONE_CODE")) {
            ToastUtil.showAtCenter(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_code_alt2")));
        } else {
            ToastUtil.showAtCenter(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_email_bind_alt")));
            // After a successful bind the screen leaves straight away through the same exit as
            // back and close.
            SDKTools.inGame(_mActivity);
        }
    }

    @Override
    public void changeNext() {
        // The check matches the one on the buttons, but it only swaps the background drawable and
        // does not disable the button.
        if (!TextUtils.isEmpty(yzx_top_guest_phone_bind_phone.getEditableText().toString()) && SDKMatchUtils.isEmail(yzx_top_guest_phone_bind_phone.getEditableText().toString())) {
            yzx_top_guest_phone_bind_code_get.setBackgroundResource(SDKRes.getResId(_mActivity, "yzx_round_back_theme_right", "drawable"));
        } else {
            yzx_top_guest_phone_bind_code_get.setBackgroundResource(SDKRes.getResId(_mActivity, "yzx_round_back_gray_right", "drawable"));

        }
    }

    /**
     * Status updates are ignored on this screen.
     */
    @Override
    public void showStatus(Object status) {
    }

}
