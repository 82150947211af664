/*
 * Runs sign-up with a phone number, an SMS verification code, the password entered twice, and a
 * terms checkbox. Requesting a code starts a 60-second countdown on the get-code button through a
 * Handler. A ContentObserver on the SMS provider is given the code field; it is registered in
 * onViewCreated and removed in onDestroyView. register validates the form and sends it.
 * RegisterResponseCallback and VerifyCodeCallback call back into resetCountdown, countdownRunnable
 * and clearInputs, so those are package-visible.
 */
package com.jalrizo.yupbao.ui.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalrizo.yupbao.R;

import api.grab.UserRequests;
import app.agency.BaseTitleFragment;
import data.db.SmsCodeObserver;
import app.util.AppUtils;
import app.util.UiUtil;

/**
 * 用户注册
 * 
 * 
 */
public class RegisterFragment extends BaseTitleFragment implements
		View.OnClickListener, View.OnFocusChangeListener {
	/** 验证码倒计时时间为60秒 */
	private static final int COUNTDOWN_SECONDS = 60;
	/**
	 * 验证码倒计时
	 */
	private int countdown = COUNTDOWN_SECONDS;
	/**
	 * 倒计时延迟器
	 */
	private Handler handler = new Handler();
	/**
	 * 倒计时任务
	 */
	Runnable countdownRunnable = new CountdownRunnable();

	/** 用户的电话号码 */
	private EditText phoneEdit;
	/** 用户设置的密码 */
	private EditText passwordEdit;
	/** 重复密码 */
	private EditText repeatPasswordEdit;
	
	/**
	 * Also handed to the SMS observer, alongside the activity.
	 */
	private EditText verifyCodeEdit;
	/** 注册按钮 */
	private Button registerButton;
	/** 获取验证码的按钮 */
	private Button getVerifyButton;
	
	/** 同意注册声明 */
	private LinearLayout dealView;
	
	/** 同意注册声明复选框 */
	private CheckBox dealCheck;

	/** 短信验证码监听 */
	private SmsCodeObserver smsObserver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register, container,
				false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		bindViews(view);
		bindListeners();
		activity.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"),
				true,
				smsObserver = new SmsCodeObserver(activity, new Handler(), verifyCodeEdit));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.getContentResolver().unregisterContentObserver(smsObserver);
	}

	private void bindListeners() {
		registerButton.setOnClickListener(this);
		getVerifyButton.setOnClickListener(this);
		dealView.setOnClickListener(this);
		phoneEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		repeatPasswordEdit.setOnFocusChangeListener(this);
	}

	private void bindViews(View view) {
		phoneEdit = (EditText) view.findViewById(R.id.register_et_phone);
		passwordEdit = (EditText) view.findViewById(R.id.register_et_pwd);
		repeatPasswordEdit = (EditText) view
				.findViewById(R.id.register_et_repeat_pwd);
		verifyCodeEdit = (EditText) view
				.findViewById(R.id.register_et_verify);
		registerButton = (Button) view.findViewById(R.id.register_btn_register);
		getVerifyButton = (Button) view.findViewById(R.id.register_get_verify_num);
		dealView = (LinearLayout) view.findViewById(R.id.register_view_deal);
		dealCheck = (CheckBox) view.findViewById(R.id.register_cb_deal);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any pending countdown tick so it cannot update the button after the fragment is
		// destroyed.
		handler.removeCallbacks(countdownRunnable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn_register:
			register();
			break;
		case R.id.register_get_verify_num:
			requestVerifyCode();
			break;
		case R.id.register_view_deal:
			Intent intent = new Intent(activity,ArticleActivity.class);
			activity.startActivity(intent);
			break;
		}
	}

	/**
	 * 重置倒计时
	 */
	final void resetCountdown(Runnable runnable) {
		// Restores the get-code label, enables the button, removes any pending tick and sets the
		// count back to 60, so the next request starts a full countdown.
		getVerifyButton.setText(getString(R.string.get_verify_num));
		getVerifyButton.setEnabled(true);
		handler.removeCallbacks(runnable);
		countdown = COUNTDOWN_SECONDS;
	}

	/**
	 * 注册
	 */
	private void register() {
		if (validateRegisterForm()) {
			// The terms checkbox is checked only after every field passes, so field errors are
			// reported first.
			if (!dealCheck.isChecked()) {
				UiUtil.showToast("请同意服务条款");
				return;
			}
			String mobileNo = phoneEdit.getText().toString().trim();
			String verifyCode = verifyCodeEdit.getText().toString().trim();
			String pwd = passwordEdit.getText().toString().trim();
			String confirmPwd = repeatPasswordEdit.getText().toString().trim();
			// The phone number goes to the callback, which forwards it to AccountActivity on a
			// matching reply.
			UserRequests.registerUser(mobileNo, verifyCode, pwd, confirmPwd,
					new RegisterResponseCallback(this,mobileNo));
		}
	}

	/**
	 * 发送验证码请求
	 */
	private void requestVerifyCode() {
		if (validatePhone()) {
			// The button is disabled and the first tick is scheduled before the request goes out.
			// VerifyCodeCallback resets the countdown if the reply code is not "999999".
			getVerifyButton.setEnabled(false);
			handler.postDelayed(countdownRunnable, 1000);
			String mobileNo = phoneEdit.getText().toString().trim();
			UserRequests.sendVerifyCode(mobileNo, "",new VerifyCodeCallback(this));
		}
	}

	/**
	 * 验证账号和密码输入合法性
	 * 
	 * @return 合法返回true，否则false
	 */
	private boolean validateRegisterForm() {
		boolean passed = false;
		boolean phoneValidate = validatePhone();
		if (phoneValidate) {
			String verify = verifyCodeEdit.getText().toString().trim();
			String pwd = passwordEdit.getText().toString().trim();
			String confirmPwd = repeatPasswordEdit.getText().toString().trim();
			// The code must be exactly 4 characters. The checks below stop at the first failure
			// and show its message.
			if (TextUtils.isEmpty(verify) || verify.length()!=4){
				UiUtil.showToast(getResources().getString(R.string.verif_num_error));
			} else if (!AppUtils.isValidPassword(pwd)) {
				UiUtil.showToast(getResources().getString(R.string.input_account_password_hint_s));
			} else if (TextUtils.isEmpty(confirmPwd)) {
				UiUtil.showToast(getResources().getString(R.string.input_account_password_repeat));
			} else if (!confirmPwd.equals(pwd)) {
				UiUtil.showToast(getString(R.string.password_no_equals));
			} else {
				passed = true;
			}
		}
		return passed;
	}

	/**
	 * 验证手机号的合法性
	 * 
	 * @return 合法返回true，否则false
	 */
	private boolean validatePhone() {
		boolean passed = false;
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			UiUtil
					.showToast(
							getResources().getString(
									R.string.input_account_number_hint));
		} else if (!AppUtils.isValidPhone(phone)) {
			UiUtil.showToast(getResources().getString(
					R.string.phone_error));
		} else {
			passed = true;
		}
		return passed;
	}

	/**
	 * 清除用户输入
	 */
	final void clearInputs() {
		phoneEdit.setText("");
		passwordEdit.setText("");
		repeatPasswordEdit.setText("");
		verifyCodeEdit.setText("");
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.register_et_phone:
			// Each field's error is cleared when it loses focus.
			if (!hasFocus) {
				UiUtil.clearError(phoneEdit);
			}
			break;
		case R.id.register_et_pwd:
			if (!hasFocus) {
				UiUtil.clearError(passwordEdit);
			}
			break;
		case R.id.register_et_repeat_pwd:
			if (!hasFocus) {
				UiUtil.clearError(repeatPasswordEdit);
			}
			break;
		}
	}

	/**
	 * 倒计时任务
	 * 
	 * 
	 */
	private class CountdownRunnable implements Runnable {
		@Override
		public void run() {
			// Each tick lowers countdown by one and posts itself again after a second while the
			// count stays positive. Example: from 60, the first tick shows 59, and the 60th tick
			// reaches 0 and calls resetCountdown.
			countdown--;
			if (countdown > 0) {
				getVerifyButton.setText(countdown + "");
				handler.postDelayed(CountdownRunnable.this, 1000);
			} else {
				resetCountdown(CountdownRunnable.this);
			}
		}
	}
}
