/*
 * Reads an "ACTION" extra and the KEY_DATA extra from the launching intent, then loads the single
 * root fragment for that action into the delegate_container view. A missing or empty action
 * reports result 5 and closes. ACTION_GUEST_ALT without extras, or ACTION_TO_PAY without data,
 * reports result 11 and closes. An action that matches no branch loads nothing and leaves the
 * activity open. Back presses are ignored.
 */
package com.core.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.core.sdk.base.CommonAllBaseActivity;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.ui.fragment.FragmentAccountRegister;
import com.core.sdk.ui.fragment.FragmentBoardLogin;
import com.core.sdk.ui.fragment.FragmentChangePw;
import com.core.sdk.ui.fragment.FragmentForgetTop;
import com.core.sdk.ui.fragment.FragmentGF;
import com.core.sdk.ui.fragment.FragmentGuestBindAccount;
import com.core.sdk.ui.fragment.FragmentGuestBindEmail;
import com.core.sdk.ui.fragment.FragmentGuestBindPhoneAlt;
import com.core.sdk.ui.fragment.FragmentGuestInfo;
import com.core.sdk.ui.fragment.FragmentGuestUnBindEmail;
import com.core.sdk.ui.fragment.FragmentInitBoard;
import com.core.sdk.ui.fragment.FragmentLoginAccount;
import com.core.sdk.ui.fragmentation.anim.FragmentAnimator;
import com.core.sdk.utils.SDKRes;

public class YZXCoreActivity extends CommonAllBaseActivity {

	/**
	 * Action string read in setUpData; it alone picks which fragment is loaded.
	 */
	private String mAction;
	/**
	 * Raw KEY_DATA payload. It is handed to the board-login and phone-bind fragments as is, and
	 * may be null when the extra is absent.
	 */
	private String data;
	@Override
	public boolean isContainsBaseLayout() {
		return false;
	}

	@Override
	protected void setUpContentView() {
		setContentView(SDKRes.getResId(this,"yzx_top_base_ui","layout"));
	}

	@Override
	protected void setUpData(Bundle savedInstanceState) {

		mAction = getIntent().getStringExtra("ACTION");
		data = getIntent().getStringExtra(SDKEntity.KEY_DATA);
		//没有动作时直接结束
		if (TextUtils.isEmpty(mAction)){
			// A missing or empty action reports login result 5 and closes, so the
			// caller still gets a callback.
			TopManager.getInstance().onResult(5);
			finish();
		}else {
			//选择Fragment
			if (mAction.equals("ACTION_ACCOUNT_REGISTER")){
				// The actions are tested with separate ifs rather than else-if. The strings are
				// all distinct, so at most one branch runs. Only the register and Google flows
				// pass the two extra true flags to loadRootFragment.
				getSupportDelegate().loadRootFragment(SDKRes.getResId(this,"delegate_container","id"), FragmentAccountRegister.newInstance(),true,true);
			}
			if (mAction.equals("ACTION_LOGIN_GOOGLE")){
				getSupportDelegate().loadRootFragment(SDKRes.getResId(this,"delegate_container","id"), FragmentGF.newInstance(),true,true);
			}
			if (mAction.equals("ACTION_INIT_BOARD")){
				getSupportDelegate().loadRootFragment(SDKRes.getResId(this,"delegate_container","id"), FragmentInitBoard.newInstance());
			}

			if (mAction.equals("ACTION_LOGIN_BOARD")){
				// Board login and the alternate phone-bind flow are the only fragments that
				// receive the KEY_DATA string read above.
				getSupportDelegate().loadRootFragment(SDKRes.getResId(this,"delegate_container","id"), FragmentBoardLogin.newInstance(data));
			}
			if (mAction.equals("ACTION_GUEST_BIND_ALT")){
				getSupportDelegate().loadRootFragment(SDKRes.getResId(this,"delegate_container","id"), FragmentGuestBindPhoneAlt.newInstance(data));
			}
			if (mAction.equals("ACTION_LOGIN")){
				getSupportDelegate().loadRootFragment(SDKRes.getResId(this,"delegate_container","id"), FragmentLoginAccount.newInstance());
			}
			if (mAction.equals("ACTION_BIND")){
				getSupportDelegate().loadRootFragment(SDKRes.getResId(this,"delegate_container","id"), FragmentGuestBindEmail.newInstance());
			}
			if (mAction.equals("ACTION_UNBIND")){
				getSupportDelegate().loadRootFragment(SDKRes.getResId(this,"delegate_container","id"), FragmentGuestUnBindEmail.newInstance());
			}
			if (mAction.equals("ACTION_BIND_ACCOUNT")){
				getSupportDelegate().loadRootFragment(SDKRes.getResId(this,"delegate_container","id"), FragmentGuestBindAccount.newInstance());
			}
			if (mAction.equals("ACTION_NEW_PW")){
				getSupportDelegate().loadRootFragment(SDKRes.getResId(this,"delegate_container","id"), FragmentForgetTop.newInstance());
			}
			if (mAction.equals("ACTION_CHANGE_PW")){
				getSupportDelegate().loadRootFragment(SDKRes.getResId(this,"delegate_container","id"), FragmentChangePw.newInstance());
			}
			if (mAction.equals("ACTION_GUEST_ALT")){
				// The guest-info fragment gets both KEY_DATA and KEY_EXT from the extras bundle.
				// With no extras the flow reports 11 and closes instead.
				if (getIntent() != null && getIntent().getExtras() != null) {
					Bundle bundle = getIntent().getExtras();
					getSupportDelegate().loadRootFragment(SDKRes.getResId(this,"delegate_container","id"), FragmentGuestInfo.newInstance(bundle.getString(SDKEntity.KEY_DATA), bundle.getString(SDKEntity.KEY_EXT)));
				} else {
					TopManager.getInstance().onResult(11);
					finish();
				}
			}
			// ACTION_TO_PAY loads no fragment here. It only checks that KEY_DATA is non-empty, and
			// reports 11 and closes otherwise.
			if (mAction.equals("ACTION_TO_PAY")){
				if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(SDKEntity.KEY_DATA))) {
					TopManager.getInstance().onResult(11);
					finish();
				}
			}
		}
	}

	/**
	 * No-op: this activity starts no presenter requests of its own, so it has no results to
	 * handle.
	 */
	@Override
	public void onRequestResult(String key, String data) {

	}

	/**
	 * Does not call super, so the back key neither pops a fragment nor closes the activity.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public FragmentAnimator onCreateFragmentAnimator() {
		return super.onCreateFragmentAnimator();
	}
}
