/*
 * Reuses the init notice board's layout and OK button. Only the source of the text changes:
 * getNotice() parses the login JSON passed in the arguments instead of reading the SDK config.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;

import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.utils.SDKGsonUtil;

/**
 * Login notice board (ACTION_LOGIN_BOARD). Its argument is the TopUserBean JSON of the login that
 * was just saved; the button goes into the game, as the openers do when there is no notice.
 */
public class FragmentBoardLogin extends FragmentInitBoard {

    /**
     * The JSON is stored under KEY_DATA.
     */
    public static FragmentBoardLogin newInstance(String userBeanJson) {
        // Keeping the JSON in the arguments rather than a field lets the fragment be recreated
        // with its text.
        Bundle args = new Bundle();
        args.putString(SDKEntity.KEY_DATA, userBeanJson);
        FragmentBoardLogin fragment = new FragmentBoardLogin();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The JSON is parsed anew on each call; the base class calls this once, from setUpData.
     */
    @Override
    protected String getNotice() {
        // The openers pass a bean whose notice has content.
        return SDKGsonUtil.GsonToBean(getArguments().getString(SDKEntity.KEY_DATA), TopUserBean.class)
                .getData().getNotice().getContent();
    }
}
