/*
 * Shown to a guest after login: it offers to bind an email or to continue into the game.
 * newInstance stores a JSON string in the arguments, and setUpView parses it into a TopUserBean,
 * shows the stored guest account name or hides that label, and wires the three buttons. The bind
 * button pushes FragmentGuestBindEmail. The continue and close buttons both look at the bean's
 * notice: a non-empty notice opens the ACTION_LOGIN_BOARD activity with the re-serialized bean and
 * finishes this activity, and otherwise SDKTools.inGame is called. No requests are made here, so
 * setUpData and onRequestResult are empty.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKGuestAccount;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;

public class FragmentGuestBindPhoneAlt extends CommonAllBaseFragment {

    private Button  yzx_top_guest_to;
    private Button  yzx_top_guest_phone_in_game;
    private TextView yzx_top_guest_phone_account_name;
    private ImageView yzx_top_guest_phone_in_close;
    private TopUserBean topUserBean;

    /**
     * Despite the parameter name, the string must be TopUserBean JSON, because setUpView parses it
     * with GsonToBean.
     */
    public static FragmentGuestBindPhoneAlt newInstance(String name) {
        Bundle                  args     = new Bundle();
        args.putString(SDKEntity.KEY_DATA, name);
        FragmentGuestBindPhoneAlt fragment = new FragmentGuestBindPhoneAlt();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back goes straight to the game without the notice check that the two buttons perform.
        SDKTools.inGame(_mActivity);
        return false;
    }

    @Override
    public void setUpView(View view) {
        System.out.println("SDKGsonUtil:" + getArguments().getString(SDKEntity.KEY_DATA));
        // The bean is parsed before any listener is attached, so the click handlers below can read
        // topUserBean.
        topUserBean = SDKGsonUtil.GsonToBean(getArguments().getString(SDKEntity.KEY_DATA), TopUserBean.class);
        yzx_top_guest_phone_account_name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_account_name"));
        yzx_top_guest_phone_in_close = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_in_close"));
        // The name is shown only when stored guest info exists and its name is non-empty;
        // otherwise the label is set to GONE, which also removes its space from the layout.
        if (SDKGuestAccount.getUserInfo(_mActivity) != null && !TextUtils.isEmpty(SDKGuestAccount.getUserInfo(_mActivity).getName())) {
            yzx_top_guest_phone_account_name.setText(SDKGuestAccount.getUserInfo(_mActivity).getName());
        } else {
            yzx_top_guest_phone_account_name.setVisibility(View.GONE);
        }
        yzx_top_guest_to = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_to"));
        yzx_top_guest_phone_in_game = view
                .findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_in_game"));
        yzx_top_guest_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This opens the email-binding fragment on top of this one.
                start(FragmentGuestBindEmail.newInstance());
            }
        });
        yzx_top_guest_phone_in_game
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getContent() is dereferenced with no null test, so a non-null notice
                        // must carry non-null content. Content such as "Maintenance" routes to the
                        // board activity, while "" falls through to inGame.
                        if(topUserBean.getData().getNotice()!=null && !topUserBean.getData().getNotice().getContent().isEmpty()){
                            SDKTools.openActivity(_mActivity, "ACTION_LOGIN_BOARD", SDKGsonUtil.GsonString(topUserBean));
                            _mActivity.finish();
                        }else {
                            SDKTools.inGame(_mActivity);
                        }

                    }
                });
        yzx_top_guest_phone_in_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This repeats the continue button's routing, so close and continue lead to the
                // same place.
                if(topUserBean.getData().getNotice()!=null && !topUserBean.getData().getNotice().getContent().isEmpty()){
                    SDKTools.openActivity(_mActivity, "ACTION_LOGIN_BOARD", SDKGsonUtil.GsonString(topUserBean));
                    _mActivity.finish();
                }else {
                    SDKTools.inGame(_mActivity);
                }

            }
        });
    }

    @Override
    public Object setLayout() {
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_bind_email_alt", "layout");
    }

    @Override
    public void setUpData() {
    }

    @Override
    public void showStatus(Object msg) {

    }

    @Override
    public void onRequestResult(String tag, String data) {

    }
}
