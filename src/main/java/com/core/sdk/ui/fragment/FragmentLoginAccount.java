/*
 * Shows the account login screen, fills it from saved name and password pairs, and sends the typed
 * pair to the presenter. setUpView reads the stored map into two parallel lists whose indices must
 * stay in step, because the prefill and the drop-down pick both read the same index from each
 * list. setUpData attaches the button handlers, and the submit handler checks both fields before
 * it calls topAccountLogin. onRequestResult handles the reply. An account login stores the pair
 * and the token, logs login events, and moves on to the game or a notice screen. A guest reply
 * stores the guest pair and opens the guest registration step.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.TopGuestUser;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKGuestAccount;
import com.core.sdk.utils.SDKMatchUtils;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.utils.SDKTools;
import com.core.sdk.widget.edit.PasswordEditText;
import com.facebook.appevents.AppEventsLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

public class FragmentLoginAccount extends CommonAllBaseFragment {

    private EditText yzx_top_account_to_name;
    private PasswordEditText yzx_top_account_to_pw;
    private Button yzx_top_account_to_submit;
    private TextView yzx_top_account_register,yzx_top_account_to_forget;
    private TextView yzx_top_account_back;
    private ImageView yzx_top_account_to_name_arrowdown;
    /**
     * Runs parallel to listPw: the name at index i belongs with the password at index i, so the
     * two lists are always appended together.
     */
    private List<String>listName=new ArrayList<>();
    private List<String>listPw=new ArrayList<>();
    /**
     * setUpView replaces this with the map read from shared preferences, so the empty TreeMap is
     * only a default.
     */
    private Map<String, String> userInfos = new TreeMap<String, String>();


    public static FragmentLoginAccount newInstance() {
        Bundle args = new Bundle();
        FragmentLoginAccount fragment = new FragmentLoginAccount();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_login_account", "layout");
    }

    @Override
    public void setUpView(View view) {

        yzx_top_account_to_pw = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_pw"));
        yzx_top_account_to_name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_name"));
        yzx_top_account_to_submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_submit"));

        yzx_top_account_register = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_register"));
        yzx_top_account_to_forget = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_forget"));


        yzx_top_account_back = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_back"));

        yzx_top_account_to_name_arrowdown = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_name_arrowdown"));


        // Saved accounts are keyed by name, so each name appears at most once, holding the
        // password last put for it.
        userInfos = SDKSharedPreferenceUtils.getHashMapData(_mActivity, SDKEntity.KEY_NAME_PW);
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(userInfos.entrySet());
        // Walks the entries from last to first, so the entry the map yields last becomes index 0
        // and is the one prefilled below. For example, names A, B and C in iteration order become
        // C, B and A in the lists.
        for (ListIterator<Map.Entry<String, String>> it = infoIds.listIterator(infoIds.size()); it.hasPrevious(); ) {
            Map.Entry<String, String> info = it.previous();
            String name = info.getKey();
            String p = info.getValue();
            listName.add(name);
            listPw.add(p);
        }

        // With no saved accounts the arrow is hidden, so showListPopupWindow can't be opened over
        // empty lists.
        if (listName.size() == 0) {
            yzx_top_account_to_name_arrowdown.setVisibility(View.GONE);
        }else {
            yzx_top_account_to_name.setText(listName.get(0));
            yzx_top_account_to_pw.setText(listPw.get(0));
            yzx_top_account_to_name_arrowdown.setVisibility(View.VISIBLE);
        }

        yzx_top_account_to_name_arrowdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showListPopupWindow();
            }
        });

    }


    /**
     * Lists the saved names under the name field. Picking one copies that name, and the password
     * at the same index, into the two fields.
     */
    private void showListPopupWindow() {
        final ListPopupWindow listPopupWindow = new ListPopupWindow(_mActivity);

        // The adapter reads listName directly, so the rows follow the order built in setUpView.
        ArrayAdapter adapter = new ArrayAdapter(_mActivity, SDKRes.getLayoutId(_mActivity,  "yzx_top_user_name"), listName);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setAnchorView(yzx_top_account_to_name);
        listPopupWindow.setModal(true);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setBackgroundDrawable(_mActivity.getResources().getDrawable(SDKRes.getResId(_mActivity, "yzx_round_back_white", "drawable")));
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取相应的实体类中的字段显示在editText中
                yzx_top_account_to_name.setText(listName.get(position));
                yzx_top_account_to_pw.setText(listPw.get(position));
                listPopupWindow.dismiss();
            }
        });

        listPopupWindow.show();
    }
    @Override
    public void setUpData() {
        yzx_top_account_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        yzx_top_account_to_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name must be non-empty and at most 30 characters before the pattern check
                // runs. A 31-character name is refused here with the length message and never
                // reaches matchUserName.
                if (TextUtils.isEmpty(yzx_top_account_to_name.getEditableText().toString()) || yzx_top_account_to_name.getEditableText().toString().length()>30){
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_email_alt2")));
                    return;
                }
                if (!SDKMatchUtils.matchUserName(yzx_top_account_to_name.getEditableText().toString())){
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_name_alt")));
                    return;
                }

                // The password may be at most 15 characters. This check and the pattern check
                // below show the same message, so the user can't tell which one failed.
                if (TextUtils.isEmpty(yzx_top_account_to_pw.getEditableText().toString()) || yzx_top_account_to_pw.getEditableText().toString().length()>15){
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                    return;
                }

                if (!SDKMatchUtils.isPwd(yzx_top_account_to_pw.getEditableText().toString())){
                    InfoAltManager.showToast(getString(SDKRes.getStringId(_mActivity, "top_message_user_account_password_alt2")));
                    return;
                }

                // The keys "account" and "password" are what topAccountLogin receives, and the
                // reply comes back through onRequestResult.
                Map<String, Object> map=new HashMap<>();
                map.put("account",yzx_top_account_to_name.getEditableText().toString());
                map.put("password",yzx_top_account_to_pw.getEditableText().toString());

                getPresenter().topAccountLogin(map);
            }
        });
        yzx_top_account_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(FragmentAccountRegister.newInstance());
            }
        });
        yzx_top_account_to_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(FragmentForgetTop.newInstance());
            }
        });
    }


    @Override
    public void showStatus(Object object) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        // "RESULT_ACCOUNT" and "RESULT_GUEST" are tested independently, and a type that matches
        // neither is ignored.
        if (type.equals("RESULT_ACCOUNT")){
            TopUserBean topUserBean  = SDKGsonUtil.GsonToBean(result, TopUserBean.class);
            // Rereads the stored map and adds the pair from the fields. put replaces the password
            // of a name that is already saved, so a new password for the same name keeps one
            // entry. The pair is taken from the fields as they are when the reply arrives.
            Map<String, String> map = SDKSharedPreferenceUtils.getHashMapData(_mActivity, SDKEntity.KEY_NAME_PW);

            map.put(yzx_top_account_to_name.getEditableText().toString(), yzx_top_account_to_pw.getEditableText().toString());
            TopManager.getInstance().setLoginInfo(_mActivity, map);
            // The updated name map and the raw reply string both go to TopManager before the token
            // is saved from the parsed bean.
            TopManager.getInstance().setLoginInfoString(_mActivity, result);

            TopManager.getInstance().saveUserToken(topUserBean);

            // The same open id goes to AppsFlyer as af_customer_user_id with af_login, and to the
            // Facebook logger as open_id with Login.
            Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put("af_customer_user_id", topUserBean.getData().getOpenid());

            AppsFlyerLib.getInstance().trackEvent(_mActivity, "af_login", eventValues);

            AppEventsLogger logger = AppEventsLogger.newLogger(_mActivity);
            Bundle parameters = new Bundle();
            parameters.putString("open_id", topUserBean.getData().getOpenid());

            logger.logEvent("Login", parameters);

            // With no notice, or a notice whose content is empty, the user goes straight into the
            // game. Otherwise the whole reply is serialized again and passed to the login board
            // activity, and this activity finishes.
            if (topUserBean.getData().getNotice() ==null ||topUserBean.getData().getNotice().getContent().isEmpty()){
                SDKTools.inGame(_mActivity);
            }else {
                SDKTools.openActivity(_mActivity, "ACTION_LOGIN_BOARD", SDKGsonUtil.GsonString(topUserBean));
                _mActivity.finish();
            }

        }
        if (type.equals("RESULT_GUEST")){
            try {
                // The generated guest username and password are kept through SDKGuestAccount, then
                // passed with the token to the guest registration screen.
                TopUserBean topUserBean  = SDKGsonUtil.GsonToBean(result, TopUserBean.class);

                TopGuestUser topGuestUser =new TopGuestUser();
                topGuestUser.setName(topUserBean.getData().getUsername());
                topGuestUser.setPw(topUserBean.getData().getPassword());

                SDKGuestAccount.setUserInfo(_mActivity, topGuestUser);

                start(FragmentGuestRegisterTop.newInstance(
                        topUserBean.getData().getUsername(), topUserBean.getData().getPassword(), topUserBean.getData().getToken()
                ));

            } catch (IOException e) {
                // If anything in the try block throws IOException, the trace is printed and the
                // guest screen is not opened.
                e.printStackTrace();
            }

        }
    }


}
