/*
 * Login screen. The phone field is prefilled with the stored mobile_phone, or with the device
 * number when none is stored. The login button runs validatePassword, which first runs
 * validatePhone, then shows progress and calls UserRequests.userLogin with a
 * LoginResponseCallback. The forget-password button opens ForgetPasswordActivity.
 */
package com.jalrizo.yupbao.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import api.grab.UserRequests;
import app.agency.BaseTitleFragment;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.view.AccountItemView;

import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.UiUtil;

/**
 * 登录
 */
public class LoginFragment extends BaseTitleFragment implements
		View.OnClickListener, AccountItemView.FocusChangeListener {

	// 手机号
	private EditText phoneInput;
	// 密码
	private EditText passwordInput;
	// 登录按钮
	private Button loginButton;
	// 忘记密码按钮
	private Button forgetPasswordButton;

	public LoginFragment() {
	}

	/**
	 * 登录
	 */
	private void attemptLogin() {
		if (validatePassword()) {
			// The untrimmed text is sent, the same text the validators checked.
			final String tel = phoneInput.getText().toString();
			final String password = passwordInput.getText().toString();
			UiUtil.showProgressInCurrent();
			UserRequests.userLogin(tel, password,
					new LoginResponseCallback(this));
		}
	}

	/**
	 * initial views
	 * 
	 * @param root
	 */
	private void initViews(View root) {

		phoneInput = (EditText) root.findViewById(R.id.login_et_phone);
		passwordInput = (EditText) root.findViewById(R.id.login_et_pwd);
		loginButton = (Button) root.findViewById(R.id.login_btn_login);
		forgetPasswordButton = (Button) root
				.findViewById(R.id.login_btn_forget_password);

		loginButton.setOnClickListener(this);
		forgetPasswordButton.setOnClickListener(this);

		// 获取上次登录成功的手机号
		String tel = PreferenceStore.getString("mobile_phone");
		// An empty stored number falls back to AppUtils.getPhoneNumber.
		if (TextUtils.isEmpty(tel)) {
			tel = AppUtils.getPhoneNumber();
		}
		phoneInput.setText(tel);
	}

	/**
	 * Sends an ACIOTN_BINDER broadcast with the id as USER_ID; setPackage limits delivery to
	 * receivers in this app's package.
	 */
	final void broadcastUserId(final String id) {
		final Intent intent = new Intent("ACIOTN_BINDER");
		intent.putExtra("USER_ID", id);
		intent.setPackage(activity.getPackageName());
		activity.sendBroadcast(intent);
	}

	private boolean validatePhone() {
		boolean isCheck = false;
		// The phone is checked untrimmed, so surrounding spaces reach isValidPhone.
		String tel = phoneInput.getText().toString();
		// 号码不能为空
		if (TextUtils.isEmpty(tel)) {
			UiUtil.showToast(getResources().getString(
					R.string.input_account_number_hint));
		} else if (!AppUtils.isValidPhone(tel)) {
			UiUtil.showToast(getResources().getString(R.string.phone_error));
		} else {
			isCheck = true;
		}
		return isCheck;
	}

	private boolean validatePassword() {
		boolean isCheck = false;
		// A failing phone shows only its own toast, and the password is then not checked.
		if (!validatePhone()) {
		} else {
			String password = passwordInput.getText().toString();
			// An empty password and a malformed one get different messages.
			if (TextUtils.isEmpty(password)) {
				UiUtil.showToast(getResources().getString(
						R.string.input_account_password));
			} else if (!AppUtils.isValidPassword(password)) {
				UiUtil.showToast(getResources().getString(
						R.string.input_account_password_r));
			} else {
				isCheck = true;
			}
		}

		return isCheck;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		final int id = v.getId();
		switch (id) {
		case R.id.login_et_phone:
			if (!hasFocus) {
				UiUtil.clearError(phoneInput);
			}
			break;
		case R.id.login_et_pwd:
			if (!hasFocus) {
				UiUtil.clearError(passwordInput);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only usable after onViewCreated, since phoneInput is assigned in initViews.
	 */
	public void setPhone(final String phone) {
		phoneInput.setText(phone);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.login_btn_login:
			attemptLogin();
			break;
		case R.id.login_btn_forget_password:
			Intent intent = new Intent(activity, ForgetPasswordActivity.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

}
