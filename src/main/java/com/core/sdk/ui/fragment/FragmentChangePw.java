/*
 * Password change screen. setUpView binds the views by resource name, setUpData wires the buttons,
 * and the submit handler checks the three fields locally before asking the presenter for
 * topAccountChangePw. The answer comes back through onRequestResult. That method writes the new
 * password into each local copy: the saved name-to-password map, the in-memory token and the saved
 * guest account when the names match. It then closes the activity.
 */
package com.core.sdk.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.TopGuestUser;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGuestAccount;
import com.core.sdk.utils.SDKMatchUtils;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Change password (ACTION_CHANGE_PW, from the user center). Sends the old and the new password with
 * the current token; on success the saved password of this account is replaced.
 */
public class FragmentChangePw extends CommonAllBaseFragment {

    /**
     * These fields are named after their layout ids and are set in setUpView, which must run
     * before setUpData uses them.
     */
    private EditText yzx_top_change_pw_old;
    private EditText yzx_top_change_pw_new;
    private EditText yzx_top_change_pw_again;
    private Button yzx_top_change_pw_submit;
    private ImageView yzx_top_change_pw_close;

    public static FragmentChangePw newInstance() {
        return new FragmentChangePw();
    }

    @Override
    public Object setLayout() {
        // The layout is looked up by its name at run time, so renaming the resource breaks this
        // without any compile error.
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_change_pw", "layout");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_change_pw_old = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_change_pw_old"));
        yzx_top_change_pw_new = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_change_pw_new"));
        yzx_top_change_pw_again = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_change_pw_again"));
        yzx_top_change_pw_submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_change_pw_submit"));
        yzx_top_change_pw_close = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_change_pw_close"));
    }

    @Override
    public void setUpData() {
        yzx_top_change_pw_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close finishes the whole host activity rather than popping one fragment.
                _mActivity.finish();
            }
        });
        yzx_top_change_pw_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field must pass SDKMatchUtils.isPwd; then new == again.
                if (!checkPw(yzx_top_change_pw_old) || !checkPw(yzx_top_change_pw_new) || !checkPw(yzx_top_change_pw_again)) {
                    // A single toast covers any field that fails the format check, without saying
                    // which one.
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                    return;
                }
                // New and repeat are compared only after all three fields pass isPwd. Old is never
                // compared with new, so the same password can be sent as both.
                if (!yzx_top_change_pw_again.getEditableText().toString().equals(yzx_top_change_pw_new.getEditableText().toString())) {
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt3")));
                    // Only the repeat field is cleared; for example, new "abc123" with repeat
                    // "abc124" keeps the old and new fields and empties the repeat.
                    yzx_top_change_pw_again.setText("");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                // A logged-in token is required, since getToken() is used here without a null
                // check.
                map.put("token", TopManager.getInstance().getToken().getToken());
                map.put("password", yzx_top_change_pw_old.getEditableText().toString());
                map.put("newpassword", yzx_top_change_pw_new.getEditableText().toString());
                // The click ends here; success arrives later in onRequestResult under the tag
                // RESULT_ACCOUNT_CHANGE_PW.
                getPresenter().topAccountChangePw(map);
            }
        });
    }

    private boolean checkPw(EditText editText) {
        return SDKMatchUtils.isPwd(editText.getEditableText().toString());
    }

    @Override
    public void showStatus(Object msg) {

    }

    @Override
    public void onRequestResult(String tag, String data) {
        // Any other tag, including a failure, is ignored here, so the screen stays open with the
        // typed values.
        if (tag.equals("RESULT_ACCOUNT_CHANGE_PW")) {
            String name = TopManager.getInstance().getToken().getUsername();
            // The new password is read back from the field when the answer arrives, not saved when
            // the form is submitted.
            String pw = yzx_top_change_pw_new.getEditableText().toString();
            // The login screen's account list (KEY_NAME_PW: name -> password)
            Map<String, String> map = SDKSharedPreferenceUtils.getHashMapData(_mActivity, SDKEntity.KEY_NAME_PW);
            // put replaces this name's entry, or adds one if the account was not listed yet.
            map.put(name, pw);
            // The whole updated map is handed back to TopManager to be stored.
            TopManager.getInstance().setLoginInfo(_mActivity, map);
            TopManager.getInstance().getToken().setPw(pw);
            // The saved guest account, when it is this one
            TopGuestUser guestUser = SDKGuestAccount.getUserInfo(_mActivity);
            // The name != null test guards the equals call, and a guest account saved under
            // another name is left unchanged.
            if (guestUser != null && name != null && name.equals(guestUser.getName())) {
                guestUser.setPw(pw);
                try {
                    SDKGuestAccount.setUserInfo(_mActivity, guestUser);
                } catch (IOException e) {
                    // A write failure is only logged; the toast and finish() still follow.
                    e.printStackTrace();
                }
            }
            InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_change")));
            _mActivity.finish();
        }
    }
}
