/*
 * Edits the logged-in user's profile: Chinese name, certificate type and number, email and gender.
 * bindViews fills the form from CrashApplication's current user and records the original values.
 * updateConfirmButton enables confirm only when a value differs from its original. Confirm runs
 * validateInput, which also copies the trimmed inputs into package fields; submitInfo then sends
 * them, and PerfectInformationCallback writes them into the cached user. The certificate type is
 * chosen in SelectIdTypeActivity and comes back through onActivityResult.
 */
package com.jalrizo.yupbao.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.UserInfo;
import com.jalrizo.yupbao.ui.SelectIdTypeActivity;

import api.grab.UserRequests;
import app.agency.BaseTitleFragment;
import app.util.AppUtils;
import app.util.IdCardUtil;
import app.util.UiUtil;

/**
 * 完善个人资料
 * 
 */
public class PerfectInformationFragment extends BaseTitleFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Display labels for certificate types; a type code n is shown as idTypes[n-1].
	 */
	private String[] idTypes;
	private TextView idTypeText;

	private String certificateType;
	Button confirmButton;
	private EditText chineseNameEdit;
	private EditText englishNameEdit;
	private EditText emailEdit;
	private EditText idNumberEdit;
	private RadioButton femaleRadio;
	private RadioButton maleRadio;
	private RadioGroup genderGroup;
	/**
	 * 性别，1是男，0是女
	 */
	private int gender = 1;
	/**
	 * Package-visible so PerfectInformationCallback can read them; validateInput overwrites them
	 * with the trimmed field text.
	 */
	String chineseName;
	String email;
	String certificateNo;
	/**
	 * Originals are set by fillForm and compared by updateConfirmButton. With no logged-in user,
	 * gender stays 1 and the strings stay null.
	 */
	private int originalGender = 1;
	private String originalChineseName;
	private String originalEmail;

	private String originalCertificateNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		idTypes = getResources().getStringArray(R.array.document_id_type_value);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_perfect_information,
				container, false);
	}

	/**
	 * 详细信息赋值
	 * 
	 * @param info
	 */
	private void fillForm(UserInfo info) {
		originalChineseName = info.getChineseName();
		originalEmail = info.getEmail();
		originalCertificateNo = info.getCertificateNo();
		// certificateNo starts equal to the original, so updateConfirmButton sees no change in it
		// before any edit.
		certificateNo = originalCertificateNo;

		chineseNameEdit.setText(info.getChineseName());
		englishNameEdit.setText(info.getEnglishName());
		idNumberEdit.setText(info.getCertificateNo());
		emailEdit.setText(info.getEmail());

		// type stays 0 when the stored type is not a number, and that leads to the placeholder
		// text. Example: "2" shows idTypes[1], while "0" or a value above the array length shows
		// R.string.id_type.
		int type = 0;
		try {
			type = Integer.parseInt(info.getCertificateType());
		} catch (NumberFormatException e) {
			Log.e(tag, e.getMessage());
		}
		if (type > 0 && type <= idTypes.length) {
			idTypeText.setText(idTypes[type-1]);
		} else {
			idTypeText
					.setText(getResources().getString(R.string.id_type));
		}
		// The raw stored string is kept as it is; submit and the type picker both use it.
		this.certificateType = info.getCertificateType();

		// Male is the default. Only a stored sex of "0" switches to female, and it sets both
		// gender and originalGender to 0, so the loaded state counts as unchanged.
		maleRadio.setChecked(true);
		if (!TextUtils.isEmpty(info.getSex())) {
			if ((Integer.parseInt(info.getSex())) == 0) {
				originalGender = 0;
				gender = originalGender;
				femaleRadio.setChecked(true);
			}
		}
	}

	/**
	 * 提交用户的详细信息
	 */
	private void submitInfo() {
		if (validateInput()) {
			// Gender is read again from the radio buttons here rather than taken from the gender
			// field.
			int gender = 0;
			if (maleRadio.isChecked()) {
				gender = 1;
			} else {
				gender = 0;
			}
			String certificateType = this.certificateType;

			UserInfo userInfo = CrashApplication.getCurrentUser();
			if (userInfo == null) {
				UiUtil.showToast(getString(R.string.please_login));
			} else {
				UiUtil.showProgressInCurrent();
				// The values sent are the ones validateInput just stored. The callback gets the
				// same type and gender so it can write them into userInfo on a matching reply.
				UserRequests.addOrUpdateUserInfo(String.valueOf(userInfo
						.getUserId()), userInfo.getMobileNo(), chineseName, "",
						gender, certificateType, certificateNo, email,
						new PerfectInformationCallback(this, userInfo,
								certificateType, gender));
			}

		}
	}

	/**
	 * 检测用户的输入
	 * 
	 * @return false：验证失败 true：通过验证
	 */
	private boolean validateInput() {
		// The checks stop at the first failure, each with its own toast, in this order: name (only
		// if non-empty), type present, number present, ID card check for type 1, minimum length 5,
		// email format (only if non-empty).
		boolean result = false;
		UserInfo userInfo = CrashApplication.getCurrentUser();
		if (userInfo == null) {
			UiUtil.showToast(getString(R.string.please_login));
		} else {
			chineseName = chineseNameEdit.getText().toString().trim();
			certificateNo = idNumberEdit.getText().toString().trim();
			email = emailEdit.getText().toString().trim();
			// An invalid non-empty name ends validation with result false; this branch has an
			// empty body, so this method shows no toast for it.
			if (!TextUtils.isEmpty(chineseName)
					&& !AppUtils
							.validateName(chineseNameEdit, chineseName)) {
			} else if (TextUtils.isEmpty(certificateType)) {
				UiUtil.showToast(getString(R.string.input_id_type));
			} else if (!TextUtils.isEmpty(certificateType)
					&& TextUtils.isEmpty(certificateNo)) {
				UiUtil.showToast(getString(R.string.input_id_number));
			} else if (!TextUtils.isEmpty(certificateNo)
					&& Integer.parseInt(certificateType) == 1
					&& !IdCardUtil.isValidIdCard(certificateNo)) {
				// Only type code 1 goes through IdCardUtil; other types go on to the length check.
				UiUtil.showToast(getResources().getString(
						R.string.id_number_error));
			} else if (!TextUtils.isEmpty(certificateNo)
					&& certificateNo.length() < 5) {
				// Example: a 4-character number fails here, and a 5-character number passes.
				UiUtil.showToast(getResources().getString(
						R.string.id_card_error));
			} else if (!TextUtils.isEmpty(email)
					&& !AppUtils.isValidEmail(email)) {
				UiUtil.showToast(getResources().getString(R.string.mail_box_error));
			} else {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		bindListeners();
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		idTypeText.setOnClickListener(this);
		genderGroup.setOnCheckedChangeListener(this);
		chineseNameEdit.addTextChangedListener(new ChineseNameTextWatcher(this));
		emailEdit.addTextChangedListener(new EmailTextWatcher(this));
		idNumberEdit.addTextChangedListener(new IdNumberTextWatcher(this));
	}

	/**
	 * 绑定控件，并对控件赋值（编辑过这步赋值）
	 * 
	 * @param view
	 */
	private void bindViews(View view) {
		chineseNameEdit = (EditText) view.findViewById(R.id.perfect_et_ch_name);
		englishNameEdit = (EditText) view.findViewById(R.id.perfect_et_en_name);
		idNumberEdit = (EditText) view
				.findViewById(R.id.perfect_et_id_number);
		emailEdit = (EditText)view.findViewById(R.id.perfect_et_mailbox);
		maleRadio = (RadioButton) view.findViewById(R.id.account_rb_male);
		femaleRadio = (RadioButton) view.findViewById(R.id.account_rb_female);
		confirmButton = (Button) view.findViewById(R.id.perfect_btn_confirm);
		idTypeText = (TextView) view.findViewById(R.id.account_tv_id_type);
		genderGroup = (RadioGroup) view.findViewById(R.id.account_rg_gender);

		// With no logged-in user, the fields stay empty and only the type placeholder is set.
		UserInfo userInfo = CrashApplication.getCurrentUser();
		if (userInfo != null) {
			fillForm(userInfo);
		} else {
			idTypeText.setText(getResources().getString(R.string.id_type));
		}
		// Confirm starts disabled because the form still matches the values just loaded.
		confirmButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.perfect_btn_confirm:
			submitInfo();
			break;
		case R.id.account_tv_id_type:
			// The current type goes to the picker. Request code 10 is the one onActivityResult
			// checks for.
			Intent intent = new Intent(activity, SelectIdTypeActivity.class);
			intent.putExtra("select_id_type_key",
					certificateType);
			startActivityForResult(intent, 10);
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The picker returns an int key and a label. The key is stored as a string, so a
			// missing key becomes "-1". The number field is cleared because it was entered for the
			// previous type.
			if (requestCode == 10 && data != null) {
				int key = data.getIntExtra(
						"select_id_type_key", -1);
				certificateType = key + "";
				String value = data
						.getStringExtra("select_id_type_value");
				idTypeText.setText(value);
				idNumberEdit.setText("");
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.account_rg_gender:
			if (checkedId == R.id.account_rb_male) {
				gender = 1;
			} else if (checkedId == R.id.account_rb_female) {
				gender = 0;
			}
			updateConfirmButton();
			break;
		}
	}

	/**
	 * 用户更改信息后，改变确定按钮的不可点击状态
	 */
	final void updateConfirmButton() {
		boolean chineseChanged = false;
		if (!TextUtils.isEmpty(chineseName)) {
			chineseChanged = !chineseName.equals(originalChineseName);
		} else if (!TextUtils.isEmpty(originalChineseName)
				&& TextUtils.isEmpty(chineseName)) {
			chineseChanged = true;
		}

		boolean emailChanged = false;
		if (!TextUtils.isEmpty(email)) {
			emailChanged = !email.equals(originalEmail);
		} else if (!TextUtils.isEmpty(originalEmail) && TextUtils.isEmpty(email)) {
			emailChanged = true;
		}

		boolean certificateNoChanged = false;
		if (!TextUtils.isEmpty(certificateNo)) {
			certificateNoChanged = !certificateNo.equals(originalCertificateNo);
		} else if (!TextUtils.isEmpty(originalCertificateNo)
				&& TextUtils.isEmpty(certificateNo)) {
			certificateNoChanged = true;
		}

		boolean genderChanged = (originalGender != gender);

		if (!genderChanged && !chineseChanged && !emailChanged && !certificateNoChanged) {
			confirmButton.setEnabled(false);
		} else {
			confirmButton.setEnabled(true);
		}
	}
}
