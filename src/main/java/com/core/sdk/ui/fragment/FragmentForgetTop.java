/*
 * Runs the email step of a password reset: the user types an email, requests a verification code,
 * enters the code and, once the server accepts it, moves on to the new-password screen. setUpView
 * finds the views and attaches a text watcher whose changeNext callback recolors the get-code
 * button as the email becomes valid or invalid. setUpData wires the back, get-code and submit
 * buttons, which validate input and pass request maps to the presenter. The presenter answers
 * through onRequestResult, keyed by a method string: a sent code starts a 60-second resend
 * countdown, and an accepted code starts FragmentForgetNewPw with the email and code typed here.
 */
package com.core.sdk.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.module.SMMCodeModule;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKMatchUtils;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTextWatcher;

import java.util.HashMap;
import java.util.Map;

public class FragmentForgetTop extends CommonAllBaseFragment implements SDKTextWatcher.TextWatcherNext {

    private TextView yzx_top_account_forget_back;
    private EditText yzx_top_guest_phone_forget_email;
    private EditText yzx_top_account_forget_submit_code;
    private TextView yzx_top_account_forget_submit_code_get;
    private Button yzx_top_account_forget_submit;
    /**
     * Holds the most recently started resend countdown so onDestroyView can cancel it; it stays
     * null until a code request succeeds, which is why onDestroyView checks for null.
     */
    private CountDownTimer timer;

    public static FragmentForgetTop newInstance() {

        Bundle args = new Bundle();
        FragmentForgetTop fragment = new FragmentForgetTop();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_forget", "layout");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_guest_phone_forget_email = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_forget_email"));
        yzx_top_account_forget_submit_code = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_forget_submit_code"));
        yzx_top_account_forget_submit_code_get = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_forget_submit_code_get"));
        yzx_top_account_forget_submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_forget_submit"));
        yzx_top_account_forget_back = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_forget_back"));
        // Every edit to the email field triggers changeNext, so the get-code button's background
        // follows whether the current text is a valid email.
        yzx_top_guest_phone_forget_email.addTextChangedListener(new SDKTextWatcher(this));
    }


    @Override
    public void setUpData() {
        yzx_top_account_forget_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        yzx_top_account_forget_submit_code_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A code is requested only for non-empty text that SDKMatchUtils.isEmail accepts;
                // otherwise nothing is sent and the email prompt toast is shown. The same type 2
                // is sent again by the code check on submit.
                if (!TextUtils.isEmpty(yzx_top_guest_phone_forget_email.getEditableText().toString()) && SDKMatchUtils.isEmail(yzx_top_guest_phone_forget_email.getEditableText().toString())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", 2);
                    map.put("email", yzx_top_guest_phone_forget_email.getEditableText().toString());
                    getPresenter().topGetCode(map);
                } else {
                    InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity, "top_message_user_account_email_alt", "string")));
                }

            }
        });
        yzx_top_account_forget_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(yzx_top_guest_phone_forget_email.getEditableText().toString()) && SDKMatchUtils.isEmail(yzx_top_guest_phone_forget_email.getEditableText().toString())) {
                    // The email is checked again because it may have been edited after the code
                    // was sent; the code must then be exactly six characters, so "12345" or
                    // "1234567" shows the code toast and no request is made.
                    if (!TextUtils.isEmpty(yzx_top_account_forget_submit_code.getEditableText().toString()) && yzx_top_account_forget_submit_code.getEditableText().toString().length() == 6) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("source", "email");
                        map.put("code", yzx_top_account_forget_submit_code.getEditableText().toString());
                        map.put("type", 2);
                        // The email goes out as the target with source "email", matching the
                        // email-based request made by the get-code button.
                        map.put("target", yzx_top_guest_phone_forget_email.getEditableText().toString());
                        getPresenter().topCheckCode(map);
                    } else {
                        InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity, "top_message_user_account_code_alt", "string")));
                    }
                } else {
                    InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity, "top_message_user_account_email_alt", "string")));
                }
            }
        });
    }


    @Override
    public void onRequestResult(String method, String result) {

        // The method string tells which request this result answers; the two checks below are
        // independent, and any other method string is ignored.
        if (method.equals("RESULT_GET_PHONE_CODE")) {
            InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_code_alt2")));
            // Counts down 60000 ms in 1000 ms steps; onTick keeps the button disabled and shows
            // the whole seconds left by integer division, so 45500 ms remaining shows "45s". No
            // new code can be requested until onFinish re-enables the button.
            timer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    yzx_top_account_forget_submit_code_get.setEnabled(false);
                    yzx_top_account_forget_submit_code_get.setText((millisUntilFinished / 1000) + "s");
                    yzx_top_account_forget_submit_code_get.setTextColor(Color.parseColor("#000000"));
                    yzx_top_account_forget_submit_code_get.setBackgroundResource(SDKRes.getResId(_mActivity, "yzx_round_back_gray_right", "drawable"));
                }

                @Override
                public void onFinish() {
                    yzx_top_account_forget_submit_code_get.setEnabled(true);
                    // Restores the button label from a string resource once the countdown ends.
                    yzx_top_account_forget_submit_code_get.setText(SDKRes.getResId(_mActivity, "top_message_user_account_code_send", "string"));
                    yzx_top_account_forget_submit_code_get.setTextColor(Color.parseColor("#000000"));
                }

            }.start();
        }

        if (method.equals("RESULT_ACCOUNT_FORGET_CHCK")) {
            // The next screen opens only when the parsed status is 1; any other status leaves the
            // user here with no message from this method.
            SMMCodeModule bean =  SDKGsonUtil.GsonToBean(result, SMMCodeModule.class);
            if (bean.getData().getStatus() == 1){
                // The email and code are read from the fields at the moment the result arrives and
                // handed to the new-password screen.
                start(FragmentForgetNewPw.newInstance(yzx_top_guest_phone_forget_email.getEditableText().toString(),yzx_top_account_forget_submit_code.getEditableText().toString()));
            }
        }
    }

    @Override
    public void showStatus(Object response) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further ticks from updating views of a destroyed view hierarchy; timer
        // is null if no code was ever sent.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void changeNext() {

        // Gray while the email is empty or fails isEmail, theme color once it passes; only the
        // look changes, since the click handler runs its own check.
        if (TextUtils.isEmpty(yzx_top_guest_phone_forget_email.getEditableText().toString()) || !SDKMatchUtils.isEmail(yzx_top_guest_phone_forget_email.getEditableText().toString())) {
            yzx_top_account_forget_submit_code_get.setBackgroundResource(SDKRes.getResId("yzx_round_back_gray_right","drawable"));
        }else {
            yzx_top_account_forget_submit_code_get.setBackgroundResource(SDKRes.getResId("yzx_round_back_theme_right","drawable"));
        }

    }

}
