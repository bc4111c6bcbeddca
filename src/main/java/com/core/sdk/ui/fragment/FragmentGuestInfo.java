/*
 * Shows a newly created guest account's name and password, passed in through the arguments, under
 * a title built from the application name, and returns to the game when OK is pressed. setUpView
 * reads both strings and finds the views, and then setUpData fills them in. The back press is
 * reported as consumed, so the OK button is the exit this screen provides.
 */
package com.core.sdk.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;
import com.core.sdk.widget.textview.Slice;
import com.core.sdk.widget.textview.SpannableTextView;

public class FragmentGuestInfo extends CommonAllBaseFragment {


    private String name;
    private String pw;
    private SpannableTextView yzx_top_game_name;
    TextView             yzx_top_guest_account_pwd;
    TextView             yzx_top_guest_account_name;
    TextView             yzx_top_guest_save;
    private Button            yzx_top_guest_ok;

    /**
     * The name goes under KEY_DATA and the password under KEY_EXT; setUpView reads them back with
     * the same keys.
     */
    public static FragmentGuestInfo newInstance(String name,String pw) {
        Bundle args     = new Bundle();
        args.putString(SDKEntity.KEY_DATA, name);
        args.putString(SDKEntity.KEY_EXT, pw);
        FragmentGuestInfo fragment = new FragmentGuestInfo();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_guest_alt");
    }

    @Override
    public void setUpView(View view) {
        // Without arguments the screen goes straight back to the game and returns before finding
        // any view.
        if(getArguments()==null){
            SDKTools.inGame(_mActivity);
            return;
        }else {
            name = getArguments().getString(SDKEntity.KEY_DATA);
            pw = getArguments().getString(SDKEntity.KEY_EXT);
        }

        yzx_top_guest_account_pwd = view.findViewById(SDKRes.getId(_mActivity,"yzx_top_guest_account_pwd"));
        yzx_top_guest_account_name = view.findViewById(SDKRes.getId(_mActivity,"yzx_top_guest_account_name"));
        yzx_top_game_name = view.findViewById(SDKRes.getId(_mActivity,"yzx_top_game_name"));
        yzx_top_guest_save = view.findViewById(SDKRes.getId(_mActivity,"yzx_top_guest_save"));
        yzx_top_guest_ok = view.findViewById(SDKRes.getId(_mActivity,"yzx_top_guest_ok"));
    }

    @Override
    public void setUpData() {
        // This is the resource-id overload of setText, so the text comes from the named string
        // resource.
        yzx_top_guest_save.setText(SDKRes.getResId(_mActivity,"top_message_user_account_visitor_alt","string"));
        yzx_top_guest_account_pwd.setText(pw);
        yzx_top_guest_account_name.setText(name);
        ///设置中间值
        yzx_top_game_name.setText("- "+SDKTools.getApplicationName(_mActivity)+" "+getString(SDKRes.getStringId(_mActivity,"top_message_user_account_visitor_info"))+" -");
        // The title is split into three slices: the "- " prefix, the application name coloured and
        // underlined, and the visitor-info string with its trailing " -". display() is called
        // after all three are added.
        yzx_top_game_name.addSlice(new Slice.Builder("- ").build());
        yzx_top_game_name.addSlice(new Slice.Builder(SDKTools.getApplicationName(_mActivity)).textColor(Color.parseColor("#F6C700")).underline().build());
        yzx_top_game_name.addSlice(new Slice.Builder(getString(SDKRes.getStringId(_mActivity,"top_message_user_account_visitor_info"))+" -" ).build());
        yzx_top_game_name.display();

        yzx_top_guest_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKTools.inGame(_mActivity);
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true reports the back press as consumed, and no navigation happens here.
        return true;
    }

    @Override
    public void showStatus(Object msg) {

    }

    @Override
    public void onRequestResult(String tag, String data) {

    }
}
