/*
 * A static text tab. setUpData builds the service text once, from a string resource plus the
 * optional Facebook link in TopManager's init config. The tab sends no requests, so both result
 * callbacks are empty.
 */
package com.core.sdk.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKRes;

/**
 * Customer-service tab of the user center: contact text, with the Facebook page from the init
 * config when there is one.
 */
public class FragmentConstant extends CommonAllBaseFragment {

    private TextView yzx_top_constant_content;

    public static FragmentConstant newInstance() {
        return new FragmentConstant();
    }

    @Override
    public Object setLayout() {
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_constant", "layout");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_constant_content = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_constant_content"));
    }

    @Override
    public void setUpData() {
        String text = getString(SDKRes.getStringId(_mActivity, "top_message_service_info"));
        // The config is null until init has answered, and then only the resource text shows. With
        // a URL the text becomes two lines, for example "info\nFacebook: <url>".
        if (TopManager.getInstance().getSDKConfig() != null
                && !TextUtils.isEmpty(TopManager.getInstance().getSDKConfig().getData().getFacebookurl())) {
            text = text + "\nFacebook: " + TopManager.getInstance().getSDKConfig().getData().getFacebookurl();
        }
        // The text is set once, so a config that arrives after this point is not shown until the
        // fragment is built again.
        yzx_top_constant_content.setText(text);
    }

    @Override
    public void showStatus(Object msg) {

    }

    @Override
    public void onRequestResult(String tag, String data) {

    }
}
