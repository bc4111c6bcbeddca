/*
 * Shows the signed-in user's id, username and email binding state from the token that TopManager
 * holds. Each row opens another screen by passing an action string to SDKTools.openActivity.
 * Logout asks for confirmation in a dialog before it clears the session and closes the activity.
 * The share icon posts the configured link through the Facebook share dialog. setUpData runs again
 * on every onResume, so labels and click handlers are rebuilt from the current token after
 * returning from a bind, unbind or password screen.
 */
package com.core.sdk.ui.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class FragmentUserCenter extends CommonAllBaseFragment {
    private TextView yzx_top_center_id;
    private TextView yzx_top_center_name;
    private TextView yzx_top_center_bind_status;
    private RelativeLayout yzx_top_center_bind;
    private RelativeLayout yzx_top_center_change;
    private TextView yzx_top_center_logout;

    private RelativeLayout yzx_top_center_bind_account;

    private ImageView yzx_share;

    public static FragmentUserCenter newInstance() {
        Bundle args = new Bundle();
        FragmentUserCenter fragment = new FragmentUserCenter();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_user_center", "layout");
    }

    @Override
    public void setUpView(View view) {
        yzx_share = view.findViewById(SDKRes.getId(_mActivity, "yzx_share"));

        yzx_top_center_id = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_id"));
        yzx_top_center_name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_name"));
        yzx_top_center_bind_status = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_bind_status"));
        yzx_top_center_bind = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_bind"));
        yzx_top_center_change = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_change"));
        yzx_top_center_logout = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_logout"));

        yzx_top_center_bind_account = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_bind_account"));
    }

    @Override
    public void setUpData() {
        yzx_top_center_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first Runnable runs on confirm: it logs out and finishes the hosting
                // activity. The second runs on cancel, does nothing, and leaves the user on this
                // screen.
                InfoAltManager.showAltDialog(_mActivity, SDKRes.getResId(_mActivity, "message_alt_title", "string"),
                        SDKRes.getResId(_mActivity, "top_message_logout_alt", "string"), new Runnable() {
                            @Override
                            public void run() {
                                //logout
                                TopManager.getInstance().logout();
                                _mActivity.finish();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
            }
        });

        // Every value is read through TopManager.getInstance().getToken() on each call, so the
        // screen shows whatever token is current when setUpData runs.
        yzx_top_center_id.setText("ID: "+TopManager.getInstance().getToken().getId());
        yzx_top_center_name.setText(TopManager.getInstance().getToken().getUsername());
        // The flag is compared as a string. Only "0" counts as unbound and offers binding. Any
        // other value shows the bound style, a blue background with white text, and opens
        // unbinding instead.
        if (TopManager.getInstance().getToken().getIsbindemail().equals("0")){
            yzx_top_center_bind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKTools.openActivity(getActivity(), "ACTION_BIND");
                }
            });

            yzx_top_center_bind_status.setText(SDKRes.getStringId(_mActivity, "top_message_user_account_bind_to"));
        }else {
            yzx_top_center_bind_status.setBackgroundResource(SDKRes.getResId(_mActivity, "yzx_round_back_blue", "drawable"));
            yzx_top_center_bind_status.setTextColor(Color.parseColor("#FFFFFF"));
            yzx_top_center_bind_status.setText(SDKRes.getStringId(_mActivity, "top_message_user_account_bind_have"));

            yzx_top_center_bind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKTools.openActivity(getActivity(), "ACTION_UNBIND");
                }
            });

        }

        yzx_top_center_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKTools.openActivity(getActivity(), "ACTION_CHANGE_PW");
            }
        });


        // A resetflag of "0" hides the bind-account row. Its click handler is set below in both
        // cases, but a hidden row receives no clicks.
        if (TopManager.getInstance().getToken().getResetflag().equals("0")){
            yzx_top_center_bind_account.setVisibility(View.GONE);
        }else {
            yzx_top_center_bind_account.setVisibility(View.VISIBLE);
        }

        yzx_top_center_bind_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKTools.openActivity(getActivity(), "ACTION_BIND_ACCOUNT");
            }
        });

        yzx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share URL is read from the SDK config at click time, not when the screen
                // opens.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(TopManager.getInstance().getSDKConfig().getData().getShare().getFb_url()))
                        .build();
                // The dialog is built on this fragment, and AUTOMATIC leaves the choice of share
                // mode to the Facebook SDK.
                ShareDialog shareDialog = new ShareDialog(FragmentUserCenter.this);
                shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
            }
        });
    }

    @Override
    public void showStatus(Object object) {

    }

    @Override
    public void onRequestResult(String type, String result) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // setOnClickListener keeps one listener per view, so each rerun here replaces the earlier
        // handlers instead of stacking them.
        setUpData();
    }
}
