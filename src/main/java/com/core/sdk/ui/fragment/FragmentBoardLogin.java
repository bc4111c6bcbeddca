package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;

/**
 * Login notice board (ACTION_LOGIN_BOARD). Its argument is the TopUserBean JSON of the login that
 * was just saved; the button goes into the game, as the openers do when there is no notice.
 */
public class FragmentBoardLogin extends CommonAllBaseFragment {

    private TextView yzx_top_board_content;
    private Button yzx_top_board_ok;
    private TopUserBean topUserBean;

    /**
     * The JSON is stored under KEY_DATA.
     */
    public static FragmentBoardLogin newInstance(String userBeanJson) {
        Bundle args = new Bundle();
        args.putString(SDKEntity.KEY_DATA, userBeanJson);
        FragmentBoardLogin fragment = new FragmentBoardLogin();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_board", "layout");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_board_content = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_board_content"));
        yzx_top_board_ok = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_board_ok"));
        yzx_top_board_content.setMovementMethod(new ScrollingMovementMethod());
        topUserBean = SDKGsonUtil.GsonToBean(getArguments().getString(SDKEntity.KEY_DATA), TopUserBean.class);
    }

    @Override
    public void setUpData() {
        // The openers pass a bean whose notice has content.
        yzx_top_board_content.setText(topUserBean.getData().getNotice().getContent());
        yzx_top_board_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token was saved (saveUserToken) before this board was opened.
                SDKTools.inGame(_mActivity);
            }
        });
    }

    @Override
    public void showStatus(Object msg) {

    }

    @Override
    public void onRequestResult(String tag, String data) {

    }
}
