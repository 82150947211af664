/*
 * Shows an account screen whose two tabs depend on whether a user is logged in: profile and
 * password tabs when a current user exists, login and register tabs otherwise. Both onCreate and
 * onNewIntent go through handleIntent, which empties the shared fragment and title lists, refills
 * them through one of the two state methods, and builds a new adapter over them. forwardUserId
 * relies on the login tab sitting at index 0.
 */
package com.jalrizo.yupbao.ui.more;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.UserInfo;
import com.jalrizo.yupbao.ui.BaseFragmentActivity;
import com.jalrizo.yupbao.view.PagerSlidingTabStrip;

import ui.adapter.FragmentTabAdapter;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends BaseFragmentActivity {
	private ViewPager viewPager; // viewpage对象
	private FragmentTabAdapter tabAdapter; // tab的适配器
	private List<Fragment> fragments; // fragment集合
	private PagerSlidingTabStrip tabStrip; // 标签页
	private TextView phoneText; // 电话号码文本
	private ImageView iconView; // 状态图标
	private List<CharSequence> titles; // tab标题

	// 初始化对象
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.account_viewpage);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		phoneText = (TextView) findViewById(R.id.my_account_tv_phone);
		iconView = (ImageView) findViewById(R.id.my_account_iv_icon);
	}

	/**
	 * 处理Intent
	 * 
	 * @param intent
	 */
	private void handleIntent(Intent intent) {
		// Clearing first keeps a repeated call from onNewIntent from appending a second set of
		// tabs; fragments and titles stay index-aligned, two entries each.
		titles.clear();
		fragments.clear();
		// An intent with "pwd_change" logs the user out by storing user id 0 and nulling the
		// current user, so info below is null and the logged-out tabs show.
		if (intent != null && intent.hasExtra("pwd_change")) {
			PreferenceStore.putInt("user_id", 0);
			CrashApplication.setCurrentUser(null);
		}
		UserInfo info = CrashApplication.getCurrentUser();
		if (info != null) {
			phoneText.setText(info.getMobileNo());
			showLoggedInState(); // 显示登录的界面
		} else {
			showLoggedOutState(); // 显示注册登录的界面
		}
		// The adapter is built only after the lists are filled, and the tab strip is bound after
		// the pager has that adapter.
		tabAdapter = new FragmentTabAdapter(getFragmentManager(), fragments,
				titles);
		viewPager.setAdapter(tabAdapter);
		viewPager.setCurrentItem(0); // 起始页面为第一个标签
		tabStrip.setViewPager(viewPager);
	}

	/**
	 * 显示登录的界面
	 */
	private void showLoggedInState() {
		iconView.setImageResource(R.drawable.ic_my_account_login);
		fragments.add(new PerfectInformationFragment());
		fragments.add(new ModifyPwdFragment());
		titles.add(getString(R.string.perfect_information));
		titles.add(getString(R.string.modification_password));
		setActionButton(getString(R.string.exit_login), new AccountClickListener(
				this));
	}

	/**
	 * 显示注册登录的界面
	 */
	private void showLoggedOutState() {
		fragments.add(new LoginFragment());
		fragments.add(new RegisterFragment());
		titles.add(getString(R.string.account_login));
		titles.add(getString(R.string.register_account));
		phoneText.setText("");
		iconView.setImageResource(R.drawable.ic_my_account_unlogin);
		actionButton.setVisibility(View.GONE);
	}

	Handler handler = new Handler();

	/**
	 * 发送用户信息广播
	 */
	final void sendUserBroadcast(String userId) {
		// setPackage limits delivery to receivers inside this app.
		Intent intent = new Intent("ACIOTN_BINDER");
		intent.putExtra("USER_ID", userId);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * With the logged-in tabs, index 0 is PerfectInformationFragment, so the call does nothing;
	 * otherwise it moves to the login tab and fills in the given id.
	 */
	public void forwardUserId(String userId) {
		if (fragments.get(0) instanceof LoginFragment) {
			viewPager.setCurrentItem(0); // 切换到登录页
			LoginFragment fragment = (LoginFragment) fragments.get(0);
			fragment.setPhone(userId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		// The lists must exist before handleIntent runs, because it clears and fills them.
		titles = new ArrayList<CharSequence>();
		fragments = new ArrayList<Fragment>();
		initBaseViews(getString(R.string.my_account), true, false);
		initViews();
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// Storing the new intent lets later getIntent calls see it instead of the launch
			// intent.
			setIntent(intent);
			handleIntent(intent);
		}
	}
}
