/*
 * Splash screen that runs when the app starts. On creation it initializes the SDK and analytics,
 * then broadcasts the user or device id to this package's bind receiver. It shows the start layout
 * and fades it from 0.3 to full opacity over two seconds. After that, SplashAnimatorListener opens
 * the main screen. Pause and resume report page end and page start to analytics under the class
 * name.
 */
package com.jalrizo.yupbao;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.MileNoInitializer;

import analytics.Analytics;

import com.jalrizo.yupbao.app.CrashApplication;
import com.mileno.msg.BindUserReceiver;

public class AppStartActivity extends Activity {
	private static final String TAG = AppStartActivity.class.getSimpleName();
	private String userId;
	
	/**
	 * 开始淡入动画
	 * 
	 * @param view
	 */
	private void startFadeInAnimation(View view) {

		// 透明度从0.3变到1

		ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1f);

		fade.setDuration(2000);

		fade.addListener(new SplashAnimatorListener(this)); // 添加动画监听器

		fade.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ume sdk 初始化
		MileNoInitializer.initMileNo(this.getApplicationContext());
		// 统计分析初始化
		Analytics.setDebugEnabled(true);
		Analytics.setAutoReportEnabled(false);
		Analytics.init(this);
		
		View view = View.inflate(this, R.layout.activity_app_start, null);
		// When no user is stored, this is the device id instead.
		userId = CrashApplication.getUserIdOrDeviceId();
		// ume sdk为用户绑定其他标识
		Intent bindIntent = new Intent(BindUserReceiver.ACIOTN_BINDER);
		bindIntent.putExtra(BindUserReceiver.USER_ID, userId);
		// Limiting the intent to this package means only this app's receivers get the id.
		bindIntent.setPackage(getPackageName());
		sendBroadcast(bindIntent);
		
		// The view is set as content before the fade starts, so the animation runs on the visible
		// layout.
		setContentView(view);

		startFadeInAnimation(view);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 统计分析
		Analytics.onPageEnd(TAG);
		Analytics.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 统计分析
		Analytics.onPageStart(TAG);
		Analytics.onResume(this);
	}
}
