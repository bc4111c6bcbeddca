/*
 * Reset password form, reached after the code check. The email and code arrive through the
 * arguments that newInstance sets. The submit handler checks the two password fields locally and
 * asks the presenter for topResetPassword. onRequestResult reacts only to the reset tag, and both
 * back and success pop this fragment off its host's stack.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.utils.SDKMatchUtils;
import com.core.sdk.utils.SDKRes;

import java.util.HashMap;
import java.util.Map;

/**
 * Second step of "forgot password": FragmentForgetTop has checked the email code; the new password
 * is sent with that email and code.
 */
public class FragmentForgetNewPw extends CommonAllBaseFragment {

    /**
     * These views are bound in setUpView, and setUpData relies on them being set.
     */
    private TextView yzx_top_forget_new_pw_back;
    private EditText yzx_top_forget_new_pw;
    private EditText yzx_top_forget_new_pw_again;
    private Button yzx_top_forget_new_pw_submit;

    /**
     * The email goes under KEY_DATA and the code under KEY_EXT.
     */
    public static FragmentForgetNewPw newInstance(String email, String code) {
        // The fragment must be created through newInstance, because the submit handler reads these
        // arguments without a null check.
        Bundle args = new Bundle();
        args.putString(SDKEntity.KEY_DATA, email);
        args.putString(SDKEntity.KEY_EXT, code);
        FragmentForgetNewPw fragment = new FragmentForgetNewPw();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_forget_new_pw", "layout");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_forget_new_pw_back = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_forget_new_pw_back"));
        yzx_top_forget_new_pw = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_forget_new_pw"));
        yzx_top_forget_new_pw_again = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_forget_new_pw_again"));
        yzx_top_forget_new_pw_submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_forget_new_pw_submit"));
    }

    @Override
    public void setUpData() {
        yzx_top_forget_new_pw_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to the previous fragment without sending anything, and whatever was
                // typed is lost.
                pop();
            }
        });
        yzx_top_forget_new_pw_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pw = yzx_top_forget_new_pw.getEditableText().toString();
                String again = yzx_top_forget_new_pw_again.getEditableText().toString();
                // Both fields must pass isPwd before they are compared, so a badly formed repeat
                // gets the format toast, not the mismatch one.
                if (!SDKMatchUtils.isPwd(pw) || !SDKMatchUtils.isPwd(again)) {
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                    return;
                }
                if (!again.equals(pw)) {
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt3")));
                    // Only the repeat field is cleared, so the user retypes just that one.
                    yzx_top_forget_new_pw_again.setText("");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                // The email and code are sent back exactly as they were given to newInstance; the
                // server ties the new password to them.
                map.put("email", getArguments().getString(SDKEntity.KEY_DATA));
                map.put("code", getArguments().getString(SDKEntity.KEY_EXT));
                map.put("newpassword", pw);
                // The click ends here; the outcome arrives in onRequestResult.
                getPresenter().topResetPassword(map);
            }
        });
    }

    @Override
    public void showStatus(Object msg) {

    }

    @Override
    public void onRequestResult(String tag, String data) {
        // Any other tag, including a failure, leaves the form open with the typed passwords.
        if (tag.equals("RESULT_ACCOUNT_RESET_PASSWORD")) {
            InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_change")));
            // Back to the code screen, whose back button leads to the login form.
            pop();
        }
    }
}
