/*
 * Shows a guest's prefilled account name and password, validates any edits, and sends the
 * presenter either a login (values unchanged) or an account bind (values edited). onRequestResult
 * parses the returned user, stores the name and password in the saved login map, and checks
 * storage write permission. With permission, saveAccountInfo snapshots the screen, saves the
 * image, logs the login and enters the game. Without it, a dialog asks for the permission and
 * onRequestPermissionsResult resumes either the same path or a bare token save. The titles field
 * carries the toast text from these steps into saveAccountInfo.
 */
package com.core.sdk.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.appsflyer.AppsFlyerLib;
import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKMatchUtils;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharePictureAction;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.utils.SDKSnapshot;
import com.core.sdk.utils.SDKTools;
import com.core.sdk.widget.textview.Slice;
import com.core.sdk.widget.textview.SpannableTextView;
import com.core.sdk.widget.textview.callback.OnTextClick;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

public class FragmentGuestRegisterTop extends CommonAllBaseFragment {
    private EditText yzx_top_account_register_name;
    private EditText yzx_top_account_register_pw;
    private TextView yzx_top_account_quick_alt;
    private SpannableTextView yzx_register_info;
    private CheckBox yzx_check_info;
    private LinearLayout yzx_top_account_register_ed;
    private TextView yzx_top_account_quick_back;
    private Button yzx_top_account_register_submit;
    /**
     * Set by onRequestResult and read again in onRequestPermissionsResult, so the login can finish
     * after the asynchronous permission prompt.
     */
    private TopUserBean topLoginBean;
    /**
     * Toast text that saveAccountInfo shows. The dialog and save callbacks assign it before it is
     * read.
     */
    private String titles = "";

    /**
     * The submit handler later compares the edited fields with the name (KEY_DATA) and password
     * (KEY_EXT) stored here, and a bind sends the token (KEY_TOKEN).
     */
    public static FragmentGuestRegisterTop newInstance(String name, String pw, String token) {
        Bundle args = new Bundle();
        args.putString(SDKEntity.KEY_DATA, name);
        args.putString(SDKEntity.KEY_EXT, pw);
        args.putString(SDKEntity.KEY_TOKEN, token);
        FragmentGuestRegisterTop fragment = new FragmentGuestRegisterTop();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getResId("yzx_top_fragment_guest_register", "layout");
    }

    @Override
    public void setUpView(View view) {
        if (getArguments() == null) {
            pop();
        }
        yzx_top_account_register_name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_register_name"));
        yzx_top_account_register_ed = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_register_ed"));
        yzx_top_account_quick_alt = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_quick_alt"));
        yzx_register_info = view.findViewById(SDKRes.getId(_mActivity, "yzx_register_info"));
        yzx_top_account_register_pw = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_register_pw"));
        yzx_top_account_register_submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_register_submit"));
        yzx_top_account_quick_back = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_quick_back"));
        yzx_check_info = view.findViewById(SDKRes.getId(_mActivity, "yzx_check_info"));
        // Prefills the fields with the argument values that the submit handler treats as the
        // untouched guest credentials.
        yzx_top_account_register_name.setText(getArguments().getString(SDKEntity.KEY_DATA));
        yzx_top_account_register_pw.setText(getArguments().getString(SDKEntity.KEY_EXT));
        // The agreement box starts checked, so the user can submit without opening either
        // agreement.
        yzx_check_info.setChecked(true);
    }

    @Override
    public void setUpData() {
        // The agreement line is built from four slices: plain lead text, a privacy link, a "/"
        // separator and a protocol link. display() renders them only after all four are added.
        yzx_register_info.addSlice(new Slice.Builder(getString(SDKRes.getStringId(_mActivity, "top_message_user_register"))).build());
        yzx_register_info.addSlice(new Slice.Builder(getString(SDKRes.getStringId(_mActivity, "top_message_user_register_privacy")))
                .textColor(Color.parseColor("#F6C700"))
                .underline()
                .setOnTextClick(new OnTextClick() {
                    @Override
                    public void onTextClick(View view, Slice slice) {
                        // Opens a web dialog at the privacy URL from the SDK config. The callback
                        // sets the agreement box back to checked.
                        InfoAltManager.showWebDialog(getActivity(), getString(SDKRes.getStringId(_mActivity, "top_message_user_register_privacy")), TopManager.getInstance().getSDKConfig().getData().getPrivacy_protocol_url(), new Runnable() {
                            @Override
                            public void run() {
                                yzx_check_info.setChecked(true);
                            }
                        });
                    }
                })
                .build());
        yzx_register_info.addSlice(new Slice.Builder("/").build());
        yzx_register_info.addSlice(new Slice.Builder(getString(SDKRes.getStringId(_mActivity, "top_message_user_register_protocol")))
                .textColor(Color.parseColor("#F6C700"))
                .underline()
                .setOnTextClick(new OnTextClick() {
                    @Override
                    public void onTextClick(View view, Slice slice) {
                        // Same as the privacy link but with the register protocol URL.
                        InfoAltManager.showWebDialog(getActivity(), getString(SDKRes.getStringId(_mActivity, "top_message_user_register_protocol")), TopManager.getInstance().getSDKConfig().getData().getRegister_protocol_url(), new Runnable() {
                            @Override
                            public void run() {
                                yzx_check_info.setChecked(true);
                            }
                        });
                    }
                })
                .build());
        yzx_register_info.display();
        yzx_top_account_quick_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        yzx_top_account_register_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name must be 1 to 15 characters and must then pass matchUserNameNew. Both
                // failures show the same toast.
                if (TextUtils.isEmpty(yzx_top_account_register_name.getEditableText().toString())
                        || yzx_top_account_register_name.getEditableText().toString().length() > 15) {
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_name_alt")));
                    return;
                }
                if (!SDKMatchUtils.matchUserNameNew(yzx_top_account_register_name.getEditableText().toString())) {
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_name_alt")));
                    return;
                }
                // Password has the same 1 to 15 length rule followed by isPwd, again with a single
                // shared message.
                if (TextUtils.isEmpty(yzx_top_account_register_pw.getEditableText().toString())
                        || yzx_top_account_register_pw.getEditableText().toString().length() > 15) {
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                    return;
                }
                if (!SDKMatchUtils.isPwd(yzx_top_account_register_pw.getEditableText().toString())) {
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                    return;
                }
                // An unchecked box shows a toast and re-checks itself, so a second tap goes past
                // this check.
                if (!yzx_check_info.isChecked()) {
                    InfoAltManager.showToast(getString(SDKRes.getResId(_mActivity, "top_message_user_account_visitor_alt3", "string")));
                    yzx_check_info.setChecked(true);
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("account", yzx_top_account_register_name.getEditableText().toString());
                // Unchanged guest credentials just log in; edited ones bind a new account
                if (yzx_top_account_register_name.getEditableText().toString().equals(getArguments().getString(SDKEntity.KEY_DATA))
                        && yzx_top_account_register_pw.getEditableText().toString().equals(getArguments().getString(SDKEntity.KEY_EXT))) {
                    // Example: name and password both unchanged gives a login with "password".
                    // Same name but a new password fails the equality test and goes to the bind
                    // branch.
                    map.put("password", yzx_top_account_register_pw.getEditableText().toString());
                    getPresenter().topAccountLogin(map);
                } else {
                    // Bind sends the password as "newpassword" along with the guest token from the
                    // arguments.
                    map.put("newpassword", yzx_top_account_register_pw.getEditableText().toString());
                    map.put("token", getArguments().getString(SDKEntity.KEY_TOKEN));
                    getPresenter().topBindAccount(map);
                }
            }
        });
    }

    /**
     * resultCode is not checked: every result is handled as a successful login or bind.
     */
    @Override
    public void onRequestResult(String resultCode, String json) {
        topLoginBean = SDKGsonUtil.GsonToBean(json, TopUserBean.class);
        // Reads the saved name-to-password map and adds the current name, replacing its old
        // password if the name is already present. It then hands the whole map to setLoginInfo.
        Map<String, String> usermap = SDKSharedPreferenceUtils.getHashMapData(_mActivity, SDKEntity.KEY_NAME_PW);
        usermap.put(yzx_top_account_register_name.getEditableText().toString(), yzx_top_account_register_pw.getEditableText().toString());
        TopManager.getInstance().setLoginInfo(_mActivity, usermap);
        // Storage write permission decides whether the credential screenshot can be saved now or
        // must wait for the permission prompt.
        int permission = ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasPermissions = permission == PackageManager.PERMISSION_GRANTED;
        if (hasPermissions) {
            saveAccountInfo(topLoginBean);
        } else {
            InfoAltManager.showDialog(_mActivity, getString(SDKRes.getStringId(_mActivity, "top_message_user_account_visitor_alt5")), new Runnable() {
                @Override
                public void run() {
                    // Request code 10001 must match the check in onRequestPermissionsResult, or
                    // the answer is ignored.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
                    titles = getString(SDKRes.getStringId(_mActivity, "top_message_user_account_visitor_alt4"));
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant, the full save path runs. On denial, only the token is saved and the game
        // entered, with no screenshot, toast or login events. The null check covers an answer that
        // arrives before any request result.
        if (requestCode == 10001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("PermissionsResult", "同意权限");
                if (topLoginBean != null) {
                    saveAccountInfo(topLoginBean);
                }
            } else {
                Log.d("PermissionsResult", "不同意权限");
                if (topLoginBean != null) {
                    TopManager.getInstance().saveUserToken(topLoginBean);
                    SDKTools.inGame(_mActivity);
                }
            }
        }
    }

    /**
     * Hides the agreement line, checkbox, hint and back control and relabels the button before
     * taking the snapshot. The captured decor view then shows mainly the credentials.
     */
    private void saveAccountInfo(TopUserBean topLoginBean) {
        yzx_register_info.setVisibility(View.GONE);
        yzx_check_info.setVisibility(View.GONE);
        yzx_top_account_quick_alt.setVisibility(View.GONE);
        yzx_top_account_quick_back.setVisibility(View.GONE);
        yzx_top_account_register_submit.setText(SDKRes.getResId(_mActivity, "top_message_user_account_visitor_alt", "string"));
        Bitmap apply = new SDKSnapshot(_mActivity.getWindow().getDecorView()).apply();
        // The toast shows whatever titles holds when showToast runs: this value, unless the save
        // callback has already replaced it with alt4.
        titles = getString(SDKRes.getResId(_mActivity, "top_message_user_account_visitor_alt2", "string"));
        SDKSharePictureAction.saveBitmap2file(_mActivity, apply, new Runnable() {
            @Override
            public void run() {
                titles = getString(SDKRes.getStringId(_mActivity, "top_message_user_account_visitor_alt4"));
            }
        });
        // The same openid and "yzx_guest" login type go to both the Facebook logger and AppsFlyer.
        AppEventsLogger logger = AppEventsLogger.newLogger(_mActivity);
        Bundle params = new Bundle();
        params.putString("open_id", topLoginBean.getData().getOpenid());
        params.putString("login_type", "yzx_guest");
        logger.logEvent("login", params);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_customer_user_id", topLoginBean.getData().getOpenid());
        eventValue.put("login_type", "yzx_guest");
        AppsFlyerLib.getInstance().trackEvent(_mActivity, "login", eventValue);
        InfoAltManager.showToast(titles);
        // The token is saved and the game entered only after the events and toast.
        TopManager.getInstance().saveUserToken(topLoginBean);
        SDKTools.inGame(_mActivity);
    }

    @Override
    public void showStatus(Object obj) {

    }
}
