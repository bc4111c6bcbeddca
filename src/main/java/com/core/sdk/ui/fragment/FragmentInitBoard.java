/*
 * Shows one notice in a scrollable TextView, with an OK button that finishes the host activity.
 * Subclasses change only getNotice(), which setUpData calls once to fill in the text;
 * FragmentBoardLogin does this for the login notice. The board sends no requests, so the result
 * callbacks are empty.
 */
package com.core.sdk.ui.fragment;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKRes;

/**
 * Init notice board. TopManager opens it (ACTION_INIT_BOARD) when the init answer carries a
 * notice; the button closes the screen.
 */
public class FragmentInitBoard extends CommonAllBaseFragment {

    private TextView yzx_top_board_content;
    private Button yzx_top_board_ok;

    public static FragmentInitBoard newInstance() {
        return new FragmentInitBoard();
    }

    @Override
    public Object setLayout() {
        return SDKRes.getResId(_mActivity, "yzx_top_fragment_board", "layout");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_board_content = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_board_content"));
        yzx_top_board_ok = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_board_ok"));
        // ScrollingMovementMethod lets a long notice scroll inside the TextView itself.
        yzx_top_board_content.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void setUpData() {
        // The text comes through the overridable getNotice(), which keeps the base and subclasses
        // on the same layout and button.
        yzx_top_board_content.setText(getNotice());
        yzx_top_board_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK finishes the whole host activity, not just this fragment.
                _mActivity.finish();
            }
        });
    }

    /** The text shown; TopManager opens this board only when the init notice has content. */
    protected String getNotice() {
        // The getter chain has no null checks, so the config, its data and its notice must all
        // exist when the board opens.
        return TopManager.getInstance().getSDKConfig().getData().getNotice().getContent();
    }

    @Override
    public void showStatus(Object msg) {

    }

    @Override
    public void onRequestResult(String tag, String data) {

    }
}
