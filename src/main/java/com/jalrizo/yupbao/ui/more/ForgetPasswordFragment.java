/*
 * Two-step password reset screen. Requesting a code disables its button and starts a 60-second
 * countdown, and VerifyCodeCallback2 stores the code the server returns. Confirm compares the
 * typed code with that stored code; on a match it shows the ViewSwitcher's second child and sets
 * resetStep, so the next confirm validates the new passwords. An SMS content observer is
 * registered with the view and removed in onDestroyView, and the countdown is cancelled in
 * onDestroy.
 */
package com.jalrizo.yupbao.ui.more;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import api.grab.UserRequests;
import app.agency.BaseTitleFragment;

import com.jalrizo.yupbao.R;

import data.db.SmsCodeObserver;
import app.util.AppUtils;
import app.util.UiUtil;

public class ForgetPasswordFragment extends BaseTitleFragment implements
		View.OnClickListener {

	private static final int COUNTDOWN_SECONDS = 60;
	// 手机号码
	private EditText phoneInput;
	// 密码
	private EditText passwordInput;
	// 再次输入密码
	private EditText repeatPasswordInput;
	// 验证码
	private EditText verifyCodeInput;
	// 确定按钮
	private Button confirmButton;
	// 获取验证码按钮
	private Button getVerifyButton;
	/**
	 * Seconds left on the code button; CountdownTask lowers it and resetVerifyButton puts it back
	 * to 60.
	 */
	private int countdown = COUNTDOWN_SECONDS;
	private Handler handler = new Handler();
	Runnable countdownTask = new CountdownTask();
	/**
	 * Filled by VerifyCodeCallback2; while it is empty it never matches, since validateVerifyCode
	 * admits only four-character input.
	 */
	String verifyCode = "";
	/**
	 * False on the code step and true after a matching code; onClick uses it to route the confirm
	 * button.
	 */
	private boolean resetStep = false;
	private ViewSwitcher switcher;
	private SmsCodeObserver smsObserver;

	/**
	 * Runs once per second: the first run shows 59, the 59th shows 1, and the 60th reaches 0 and
	 * resets the button instead of posting again.
	 */
	private class CountdownTask implements Runnable {
		@Override
		public void run() {
			countdown--;
			if (countdown > 0) {
				getVerifyButton.setText(countdown + "");
				handler.postDelayed(this, 1000L);
			} else {
				resetVerifyButton(this);
			}
		}
	}

	public ForgetPasswordFragment() {
	}

	/**
	 * Called when the countdown ends and when a code reply has a return code other than "999999";
	 * it removes pending runs and restores countdown so the next request counts a fresh 60
	 * seconds.
	 */
	void resetVerifyButton(final Runnable task) {
		getVerifyButton.setText(getString(R.string.get_verify_num));
		getVerifyButton.setEnabled(true);
		handler.removeCallbacks(task);
		countdown = COUNTDOWN_SECONDS;
	}

	private void initViews(final View root) {
		phoneInput = (EditText) root.findViewById(R.id.forget_et_phone);
		passwordInput = (EditText) root.findViewById(R.id.forget_et_pwd);
		repeatPasswordInput = (EditText) root.findViewById(R.id.forget_et_repeat_pwd);
		verifyCodeInput = (EditText) root.findViewById(R.id.forget_et_verify);

		confirmButton = (Button) root.findViewById(R.id.forget_btn_confirm);
		getVerifyButton = (Button) root.findViewById(R.id.forget_get_verify_num);

		switcher = (ViewSwitcher) root.findViewById(R.id.forget_switcher);
		switcher.setInAnimation(AnimationUtils.loadAnimation(activity,
				R.animator.fragment_slide_right_enter));
		switcher.setOutAnimation(AnimationUtils.loadAnimation(activity,
				R.animator.fragment_slide_left_exit));
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		getVerifyButton.setOnClickListener(this);
	}

	private void checkVerifyCode() {
		final String verifyCode = verifyCodeInput.getText().toString().trim();
		if (validateVerifyCode()) {
			// The comparison is with the locally stored reply code, and the step switches only on
			// an exact match.
			if (this.verifyCode.equals(verifyCode)) {
				switcher.setDisplayedChild(1);
				resetStep = true;
			} else {
				UiUtil.showToast(getString(R.string.verif_num_error));
			}
		}
	}

	private void submitNewPassword() {
		if (validatePasswords()) {
			final String phone = phoneInput.getText().toString().trim();
			final String verifyCode = verifyCodeInput.getText().toString()
					.trim();
			final String password = passwordInput.getText().toString().trim();
			final String repeatPassword = repeatPasswordInput.getText()
					.toString().trim();
		}
	}

	private void requestVerifyCode() {
		if (validatePhone()) {
			getVerifyButton.setEnabled(false);
			handler.postDelayed(countdownTask, 1000L);
			// 获取验证码
			UserRequests.sendVerifyCode(phoneInput.getText().toString()
					.trim(), "", new VerifyCodeCallback2(this));
		}
	}

	private boolean validatePhone() {
		boolean isCheck = false;
		final String tel = phoneInput.getText().toString().trim();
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

	private boolean validateVerifyCode() {
		boolean isCheck = false;
		// The phone is validated again, so a cleared or malformed phone blocks the code check with
		// its own toast.
		if (!validatePhone()) {
		} else {
			final String verifyCode = verifyCodeInput.getText().toString()
					.trim();
			// Only a trimmed code of exactly four characters passes.
			if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 4) {
				UiUtil.showToast(getResources().getString(
						R.string.verif_num_error));
			} else {
				isCheck = true;
			}
		}

		return isCheck;
	}

	private boolean validatePasswords() {
		boolean isCheck = false;
		final String password = passwordInput.getText().toString().trim();
		final String repeatPassword = repeatPasswordInput.getText().toString()
				.trim();
		if (!AppUtils.isValidPassword(password)) {
			UiUtil.showToast(getResources().getString(
					R.string.input_account_password_hint_s));
		} else if (TextUtils.isEmpty(repeatPassword)) {
			UiUtil.showToast(getResources().getString(
					R.string.input_account_password_repeat));
		} else if (!repeatPassword.equals(password)) {
			UiUtil.showToast(getString(R.string.password_no_equals));
		} else {
			isCheck = true;
		}
		return isCheck;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.forget_btn_confirm:
			if (!resetStep) {
				checkVerifyCode();
			} else {
				submitNewPassword();
			}
			break;
		case R.id.forget_get_verify_num:
			requestVerifyCode();
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_forget_password, container,
				false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so the task stops touching the button once the fragment is
		// destroyed.
		handler.removeCallbacks(countdownTask);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		bindListeners();
		// Watches the SMS content URI and its descendants, handing verifyCodeInput to
		// SmsCodeObserver; the observer is kept so onDestroyView can unregister it.
		activity.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true,
				smsObserver = new SmsCodeObserver(activity, new Handler(), verifyCodeInput));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.getContentResolver().unregisterContentObserver(smsObserver);
	}

}
