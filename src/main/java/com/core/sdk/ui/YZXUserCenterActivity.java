/*
 * A user-center screen with three pages: an account page, a customer-service page and a web
 * feedback page. All three are loaded together into delegate_container with the first one shown.
 * Three header rows switch pages: each shows its fragment, makes only its own indicator visible,
 * and colours its label yzx_top_black and the other two yzx_top_black2. An "ACTION" extra of "faq"
 * opens on the third page. The faq branch in setUpData uses views bound in setUpContentView, so it
 * depends on that method having run first.
 */
package com.core.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseActivity;
import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.ui.fragment.FragmentConstant;
import com.core.sdk.ui.fragment.FragmentUserCenter;
import com.core.sdk.ui.fragment.FragmentWeb;
import com.core.sdk.ui.fragmentation.ISupportFragment;
import com.core.sdk.utils.SDKRes;

import java.util.ArrayList;
import java.util.List;

public class YZXUserCenterActivity extends CommonAllBaseActivity {

	private LinearLayout yzx_top_center_user;
	private LinearLayout yzx_top_center_server;
	private LinearLayout yzx_top_center_feedback;

	/**
	 * Fixed order: 0 is FragmentUserCenter, 1 is FragmentConstant, 2 is FragmentWeb. The click
	 * handlers and the faq branch index into this list by those positions.
	 */
	private List<CommonAllBaseFragment> iSupportFragments;
	/**
	 * Tab indicators. Each handler leaves exactly one of the three visible, matching the page
	 * shown.
	 */
	private View yzx_top_center_user_bt;
	private View yzx_top_center_server_bt;
	private View yzx_top_center_server_feedback_bt;
	private TextView yzx_top_center_user_tv;
	private TextView yzx_top_center_server_feedback_tv;
	private TextView yzx_top_center_server_tv;
	private ImageView yzx_top_center_close;

	@Override
	public boolean isContainsBaseLayout() {
		return false;
	}

	@Override
	protected void setUpContentView() {
		setContentView(SDKRes.getResId(this,"yzx_top_center_base_ui","layout"));
		yzx_top_center_feedback = findViewById(SDKRes.getId(this,"yzx_top_center_feedback"));
		yzx_top_center_server_feedback_tv =findViewById(SDKRes.getId(this,"yzx_top_center_server_feedback_tv"));
		yzx_top_center_server_feedback_bt =findViewById(SDKRes.getId(this,"yzx_top_center_server_feedback_bt"));

		yzx_top_center_user = findViewById(SDKRes.getId(this,"yzx_top_center_user"));
		yzx_top_center_server = findViewById(SDKRes.getId(this,"yzx_top_center_server"));

		yzx_top_center_user_tv = findViewById(SDKRes.getId(this,"yzx_top_center_user_tv"));
		yzx_top_center_server_tv = findViewById(SDKRes.getId(this,"yzx_top_center_server_tv"));
		yzx_top_center_user_bt = findViewById(SDKRes.getId(this,"yzx_top_center_user_bt"));
		yzx_top_center_server_bt = findViewById(SDKRes.getId(this,"yzx_top_center_server_bt"));
		yzx_top_center_close = findViewById(SDKRes.getId(this,"yzx_top_center_close"));
		//关闭
		yzx_top_center_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//账户中心
		yzx_top_center_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shows the account page and hides the others. The indicator and colour steps
				// below repeat the same pattern in all three handlers, with only the selected tab
				// swapped.
				getSupportDelegate().showHideFragment(iSupportFragments.get(0));
				yzx_top_center_user_bt.setVisibility(View.VISIBLE);
				yzx_top_center_server_bt.setVisibility(View.GONE);
				yzx_top_center_server_feedback_bt.setVisibility(View.GONE);

				yzx_top_center_server_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this,"yzx_top_black2","color")));
				yzx_top_center_server_feedback_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this,"yzx_top_black2","color")));
				yzx_top_center_user_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this,"yzx_top_black","color")));
			}
		});
		//客服中心
		yzx_top_center_server.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Index 1 is the customer-service page (FragmentConstant).
				getSupportDelegate().showHideFragment(iSupportFragments.get(1));
				yzx_top_center_user_bt.setVisibility(View.GONE);
				yzx_top_center_server_feedback_bt.setVisibility(View.GONE);
				yzx_top_center_server_bt.setVisibility(View.VISIBLE);
				yzx_top_center_user_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this,"yzx_top_black2","color")));
				yzx_top_center_server_feedback_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this,"yzx_top_black2","color")));
				yzx_top_center_server_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this,"yzx_top_black","color")));
			}
		});
		//反馈中心
		yzx_top_center_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Index 2 is the web feedback page, the same page the faq action opens.
				getSupportDelegate().showHideFragment(iSupportFragments.get(2));
				yzx_top_center_user_bt.setVisibility(View.GONE);
				yzx_top_center_server_feedback_bt.setVisibility(View.VISIBLE);
				yzx_top_center_server_bt.setVisibility(View.GONE);
				yzx_top_center_user_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this,"yzx_top_black2","color")));
				yzx_top_center_server_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this,"yzx_top_black2","color")));
				yzx_top_center_server_feedback_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this,"yzx_top_black","color")));
			}
		});

	}

	@Override
	protected void setUpData(Bundle savedInstanceState) {
		iSupportFragments = new ArrayList<>();
		iSupportFragments.add(FragmentUserCenter.newInstance());
		iSupportFragments.add(FragmentConstant.newInstance());
		iSupportFragments.add(FragmentWeb.newInstance());
		// The array is sized to the list's three entries, so toArray fills it directly. Index 0
		// passed below is the page shown first.
		ISupportFragment[] iSupportFragmentsArray = iSupportFragments.toArray(new ISupportFragment[3]);
		getSupportDelegate().loadMultipleRootFragment(SDKRes.getResId(this,"delegate_container","id") , 0, iSupportFragmentsArray);
		// The string literal is compared first, so a missing ACTION extra (null) simply falls
		// through to the default first page.
		if ("faq".equals(getIntent().getStringExtra("ACTION"))) {
			// Reproduces the state left by tapping the feedback row: third page shown, its
			// indicator visible, its label dark.
			getSupportDelegate().showHideFragment(iSupportFragments.get(2));
			yzx_top_center_user_bt.setVisibility(View.GONE);
			yzx_top_center_server_feedback_bt.setVisibility(View.VISIBLE);
			yzx_top_center_server_bt.setVisibility(View.GONE);
			yzx_top_center_user_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this,"yzx_top_black2","color")));
			yzx_top_center_server_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this,"yzx_top_black2","color")));
			yzx_top_center_server_feedback_tv.setTextColor(getResources().getColor(SDKRes.getResId(YZXUserCenterActivity.this,"yzx_top_black","color")));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		// Applies the same slide and fade transition as the payment screen when closing.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * No-op: the pages are driven by the fragments, and the activity itself handles no request
	 * results.
	 */
	@Override
	public void onRequestResult(String key, String data) {

	}
}
