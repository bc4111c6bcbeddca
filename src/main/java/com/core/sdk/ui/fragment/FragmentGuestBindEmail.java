/*
 * Lets a guest attach an email address to the account in two steps: request a verification code,
 * then submit that code together with the current session token. setUpView finds the views and
 * registers a text watcher that makes changeNext recolour the "get code" button as the email
 * becomes valid or invalid. The click handlers in setUpData validate input and send maps to the
 * presenter. onRequestResult then reacts by tag, either starting a cooldown timer or recording the
 * binding and returning to the game. The timer lives in a field so onDestroyView can cancel it,
 * and setUpData and changeNext rely on setUpView having filled the view fields first.
 */
package com.core.sdk.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.utils.SDKGuestAccount;
import com.core.sdk.utils.SDKMatchUtils;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTextWatcher;
import com.core.sdk.utils.SDKTools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FragmentGuestBindEmail extends CommonAllBaseFragment implements SDKTextWatcher.TextWatcherNext {

    private Button            yzx_top_guest_phone_bind_code_get;
    private Button            yzx_top_guest_phone_bind_code_submit;
    private EditText          yzx_top_guest_phone_bind_email;
    private EditText          yzx_top_guest_phone_bind_code;
    private ImageView         yzx_top_guest_phone_bind_code_close;
    private CountDownTimer    time;

    /**
     * The Bundle stays empty because this fragment reads no arguments.
     */
    public static FragmentGuestBindEmail newInstance() {
        Bundle             args     = new Bundle();
        FragmentGuestBindEmail fragment = new FragmentGuestBindEmail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        // The layout is resolved by name at runtime through SDKRes, so a layout resource with this
        // exact name must exist in the host package.
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_bind_email", "layout");
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back leaves straight to the game through SDKTools.inGame, and returning false reports
        // the press as not consumed.
        SDKTools.inGame(_mActivity);
        return false;
    }

    @Override
    public void setUpView(View view) {
        yzx_top_guest_phone_bind_code_get = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code_get"));
        yzx_top_guest_phone_bind_email = view
                .findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_email"));
        yzx_top_guest_phone_bind_code = view
                .findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code"));
        yzx_top_guest_phone_bind_code_submit = view
                .findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code_submit"));
        yzx_top_guest_phone_bind_code_close = view
                .findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code_close"));
        // The button starts with the gray background; changeNext switches it to the theme
        // background only once the email passes validation.
        yzx_top_guest_phone_bind_code_get
                .setBackgroundResource(SDKRes.getResId(_mActivity, "yzx_round_back_gray_right", "drawable"));
        // This fragment is the watcher's TextWatcherNext callback, which is how changeNext gets
        // driven by edits to the email field.
        yzx_top_guest_phone_bind_email.addTextChangedListener(new SDKTextWatcher(this));
    }

    @Override
    public void setUpData() {
        yzx_top_guest_phone_bind_code_get
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The empty check runs before isEmail, so a blank field is rejected
                        // without reaching the matcher. The button is never disabled for bad input
                        // (only its background changes), so this click-time check is what actually
                        // blocks a request; for example, "abc" shows the toast and nothing is
                        // sent.
                        if (TextUtils.isEmpty(yzx_top_guest_phone_bind_email.getEditableText().toString()) || !SDKMatchUtils.isEmail(yzx_top_guest_phone_bind_email.getEditableText().toString())) {
                            InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity,
                                    "top_message_user_account_email_alt",
                                    "string")));
                            return;
                        }
                        Map<String, Object> map = new HashMap<>();
                        // The map carries type 1 and the email; the cooldown starts only later,
                        // when onRequestResult receives the RESULT_GET_PHONE_CODE tag.
                        map.put("type", 1);
                        map.put("email", yzx_top_guest_phone_bind_email.getEditableText().toString());
                        getPresenter().topGetCode(map);

                    }
                });
        yzx_top_guest_phone_bind_code_submit
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The email is validated again because it may have been edited after the
                        // code was requested, and the bind request sends whatever is in the field
                        // now.
                        if (TextUtils.isEmpty(yzx_top_guest_phone_bind_email.getEditableText().toString()) || !SDKMatchUtils.isEmail(yzx_top_guest_phone_bind_email.getEditableText().toString())) {
                            InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity,
                                    "top_message_user_account_email_alt",
                                    "string")));
                            return;
                        }
                        // the verification code must have exactly 6 characters
                        if (TextUtils
                                .isEmpty(yzx_top_guest_phone_bind_code
                                        .getEditableText()
                                        .toString())
                                || yzx_top_guest_phone_bind_code
                                .getEditableText()
                                .toString()
                                .length() != 6) {
                            // Only the length is checked, not the characters: "12345" is rejected
                            // while "123456" or "abcdef" passes.
                            InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity,
                                    "top_message_user_account_code_alt",
                                    "string")));
                            return;
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("code",
                                yzx_top_guest_phone_bind_code.getEditableText().toString());
                        // The token is read from TopManager at click time, so the bind uses
                        // whichever session token is current when the user submits.
                        map.put("token",
                                TopManager.getInstance().getToken().getToken());
                        map.put("email", yzx_top_guest_phone_bind_email.getEditableText().toString());
                        getPresenter().topBindNewEmail(map);
                    }
                });
        yzx_top_guest_phone_bind_code_close
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The close button behaves exactly like the back press.
                        SDKTools.inGame(_mActivity);

                    }
                });
    }

    @Override
    public void showStatus(Object msg) {

    }

    @Override
    public void onRequestResult(String tag, String data) {
        // The two tags are tested by separate ifs, so any other tag does nothing, and the data
        // string is never used.
        if (tag.equals("RESULT_GET_PHONE_CODE")) {
            InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity,
                    "top_message_user_account_code_alt2")));
            // 60 second cooldown before another code can be requested
            time = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // The button is disabled again on every tick, and only onFinish re-enables it,
                    // so it stays locked for the whole countdown.
                    yzx_top_guest_phone_bind_code_get.setEnabled(false);
                    // l is the milliseconds left, and integer division truncates it: 59500 ms
                    // shows "59s" and 900 ms shows "0s".
                    yzx_top_guest_phone_bind_code_get.setText((l / 1000 + "s"));
                    yzx_top_guest_phone_bind_code_get
                            .setTextColor(Color.parseColor("#000000"));
                    yzx_top_guest_phone_bind_code_get
                            .setBackgroundResource(SDKRes.getResId(_mActivity,
                                    "yzx_round_back_gray_right",
                                    "drawable"));
                }

                @Override
                public void onFinish() {
                    yzx_top_guest_phone_bind_code_get.setEnabled(true);
                    // This is the resource-id overload of setText, which restores the original
                    // "send code" label.
                    yzx_top_guest_phone_bind_code_get.setText(SDKRes.getResId(_mActivity,
                            "top_message_user_account_code_send",
                            "string"));
                    yzx_top_guest_phone_bind_code_get
                            .setTextColor(Color.parseColor("#000000"));
                }
            };
            time.start();
        }
        if (tag.equals("RESULT_BIND_NEW_EMAIL")) {
            try {
                // Passing null clears the stored guest user info; an IOException is only printed,
                // so the token update and exit below still happen.
                SDKGuestAccount.setUserInfo(_mActivity, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The in-memory token is marked as email-bound with "1" and then handed back to
            // TopManager through upTopToken.
            TopToken token = TopManager.getInstance().getToken();
            token.setIsbindemail("1");
            TopManager.getInstance().upTopToken(token);
            InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity,
                    "top_message_user_account_email_bind_alt",
                    "string")));
            SDKTools.inGame(_mActivity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // time is null if no code was ever requested. Cancelling it stops ticks from touching the
        // buttons after the view is gone.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public void changeNext() {
        // This uses the same empty-then-isEmail test as the click handlers, so the background
        // matches what a click would accept.
        if (TextUtils.isEmpty(yzx_top_guest_phone_bind_email.getEditableText().toString()) || !SDKMatchUtils.isEmail(yzx_top_guest_phone_bind_email.getEditableText().toString())) {
            yzx_top_guest_phone_bind_code_get.setBackgroundResource(SDKRes.getResId(_mActivity,
                    "yzx_round_back_gray_right",
                    "drawable"));
        } else {
            yzx_top_guest_phone_bind_code_get.setBackgroundResource(SDKRes.getResId(_mActivity,
                    "yzx_round_back_theme_right",
                    "drawable"));
        }
    }
}
