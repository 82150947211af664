/*
 * Form for adding or editing one traveller. The user enters name, ID number and phone, chooses a
 * gender, and picks the ID type through SelectIdTypeActivity (request 10) and the birthday through
 * SelectActionActivity (request 160). Confirm runs validateInput, then sends
 * UserRequests.addOrUpdateTraveller with an AddPassengerCallback. travellerId sets the mode: it is
 * empty for an add, fillForm sets it for an edit and clearForm empties it. onCreate must run
 * before onViewCreated because initViews reads certificateTypes.
 */
package com.jalrizo.yupbao.ui.more;

import android.annotation.SuppressLint;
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

import analytics.Analytics;
import api.grab.UserRequests;
import app.agency.BaseTitleFragment;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.model.UserInfo;
import com.jalrizo.yupbao.ui.SelectActionActivity;
import com.jalrizo.yupbao.ui.SelectIdTypeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.util.AppUtils;
import app.util.IdCardUtil;
import app.util.UiUtil;

/**
 * 添加乘客
 */
public class AddPassengerFragment extends BaseTitleFragment implements View.OnClickListener {

	private static final String TAG = AddPassengerFragment.class.getName();
	// 姓名
	private EditText nameInput;
	// 证件号
	private EditText idNumberInput;
	// 手机号
	private EditText phoneInput;
	// 性别
	private RadioGroup genderGroup;
	// 男
	private RadioButton maleButton;
	// 女
	private RadioButton femaleButton;
	// 确认按钮
	private Button confirmButton;
	// 证件类型
	private TextView idTypeView;
	// 乘客类型
	private TextView passengerTypeView;
	// 出生日期
	TextView birthdayView;
	// 证件类型数组
	private List<String> certificateTypes;
	/**
	 * ID type as a 1-based number in string form, so "1" shows certificateTypes.get(0); it must
	 * stay numeric because several methods apply Integer.parseInt to it, and type 1 is the one
	 * checked and parsed by IdCardUtil.
	 */
	String certificateType = "1";
	/**
	 * Holds the id loaded by fillForm during an edit; it is sent with the request and compared by
	 * AddPassengerCallback with the saved passenger.
	 */
	String travellerId = "";
	private String travellerType;
	/**
	 * Host cast in onCreate; AddPassengerCallback reads its viewPager and fragments list.
	 */
	PassengerActivity activity2;

	public AddPassengerFragment() {
	}

	private void initViews(final View root) {
		nameInput = (EditText) root.findViewById(R.id.passenger_et_ch_name);
		idNumberInput = (EditText) root.findViewById(R.id.passenger_et_id_number);
		phoneInput = (EditText) root.findViewById(R.id.passenger_et_phone);
		genderGroup = (RadioGroup) root.findViewById(R.id.passenger_rg_gender);
		maleButton = (RadioButton) root.findViewById(R.id.passenger_rb_male);
		femaleButton = (RadioButton) root.findViewById(R.id.passenger_rb_female);
		confirmButton = (Button) root.findViewById(R.id.passenger_btn_confirm);
		idTypeView = (TextView) root.findViewById(R.id.passenger_tv_id_type);
		passengerTypeView = (TextView) root.findViewById(R.id.passenger_tv_passenger_type);
		birthdayView = (TextView) root.findViewById(R.id.passenger_tv_birthday);
		idTypeView.setText(certificateTypes.get(Integer.parseInt(certificateType) - 1));
	}

	/**
	 * Returns true when getBirthdayText differs from the birthday IdCardUtil parses from the ID
	 * number after AppUtils.convertBirthdayFormat.
	 */
	private boolean isBirthdayMismatch(final String idNumber) {
		final String bth = getBirthdayText();
		final String bth2 = IdCardUtil.parseBirthday(idNumber);
		final String bth3 = AppUtils.convertBirthdayFormat(bth2);
		return !bth.equals(bth3);
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		idTypeView.setOnClickListener(this);
		passengerTypeView.setOnClickListener(this);
		birthdayView.setOnClickListener(this);

		idNumberInput.addTextChangedListener(new IdNumberWatcher(this));
	}

	/**
	 * 提交表单
	 */
	private void submit() {
		if (validateInput()) {
			// One request serves both modes; only the analytics event name depends on whether
			// travellerId is empty.
			if (TextUtils.isEmpty(travellerId)) {
				Analytics.onEvent(activity2, "add_passenger");
			} else {
				Analytics.onEvent(activity2, "modify_passenger");
			}
			final String name = nameInput.getText().toString();
			final String idNumber = idNumberInput.getText().toString();
			final String mobileNo = phoneInput.getText().toString();
			final int sex = maleButton.isChecked() ? 1 : 0;
			final String certificateType2 = certificateType;
			String travellerType2 = travellerType;
			// The traveller type sent comes from the birthday, not from the travellerType field:
			// an age of 13 gives "1", an age of 12 gives "2".
			final int age = AppUtils.calculateAge(getBirthdayText(), null);
			if (age > 12) {
				travellerType2 = "1";
			} else {
				travellerType2 = "2";
			}

			final UserInfo user = CrashApplication.getCurrentUser();
			// With no current user, only a toast is shown and no request goes out; progress is
			// shown only when a request is sent, and the callback dismisses it.
			if (user == null) {
				UiUtil.showToast(getResources().getString(R.string.please_login));
			} else {
				final String mUserId = String.valueOf(user.getUserId());
				UiUtil.showProgressInCurrent();
				UserRequests.addOrUpdateTraveller(mUserId, travellerId, name, "", String.valueOf(sex),
						travellerType2, certificateType2, idNumber, mobileNo, getBirthdayText(),
						new AddPassengerCallback(this));
			}
		}
	}

	/**
	 * 打开出生日期选择界面
	 */
	private void openBirthdayPicker() {
		final Intent intent = new Intent(activity, SelectActionActivity.class);
		// The current birthday text goes along as cur_date, and the picked date returns in
		// onActivityResult under request code 160.
		intent.putExtra("action_select", 2);
		intent.putExtra("cur_date", birthdayView.getText().toString());
		startActivityForResult(intent, 160);
	}

	/**
	 * 验证用户的输入的内容
	 */
	private boolean validateInput() {
		// Checks run in order and stop at the first failure with one toast: name, ID number
		// present, phone present and valid, a valid ID for type 1, a birthday for other types, and
		// for type 1 a birthday matching the ID.
		boolean isCheck = false;
		final String name = nameInput.getText().toString().trim();
		final String idNumber = idNumberInput.getText().toString().trim();
		final String mobileNo = phoneInput.getText().toString().trim();
		final String bth = birthdayView.getText().toString().trim();
		if (AppUtils.validateName(nameInput, name)) {
			if (TextUtils.isEmpty(idNumber)) {
				UiUtil.showToast(getResources().getString(R.string.input_id_number));
			} else if (TextUtils.isEmpty(mobileNo)) {
				UiUtil.showToast(getResources().getString(R.string.input_account_number_hint));
			} else if (!AppUtils.isValidPhone(mobileNo)) {
				UiUtil.showToast(getResources().getString(R.string.phone_error));
			} else if (Integer.parseInt(certificateType) == 1 && !IdCardUtil.isValidIdCard(idNumber)) {
				UiUtil.showToast(getResources().getString(R.string.id_number_error));
			} else if (Integer.parseInt(certificateType) != 1 && TextUtils.isEmpty(bth)) {
				UiUtil.showToast(getString(R.string.input_date_birth));
			} else if (Integer.parseInt(certificateType) == 1 && !TextUtils.isEmpty(bth) && isBirthdayMismatch(idNumber)) {
				UiUtil.showToast(getString(R.string.input_date_birth_error));
			} else {
				isCheck = true;
			}
		}
		return isCheck;
	}

	@SuppressLint("SimpleDateFormat")
	final String getBirthdayText() {
		String bth = birthdayView.getText().toString().trim();
		if (TextUtils.isEmpty(bth)) {
			bth = IdCardUtil.parseBirthday(idNumberInput.getText().toString().trim());
			try {
				final Date date = new SimpleDateFormat("yyyyMMdd").parse(bth);
				bth = new SimpleDateFormat("yyyy-MM-dd").format(date);
			} catch (final ParseException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		return bth;
	}

	/**
	 * The emptied travellerId makes the next submit an add; ID type, gender and travellerType are
	 * kept.
	 */
	public void clearForm() {
		nameInput.setText("");
		idNumberInput.setText("");
		phoneInput.setText("");
		birthdayView.setText("");
		travellerId = "";
		confirmButton.setText(R.string.confirm_add);
	}

	/**
	 * A certificate type below 1 falls back to "1", which keeps the certificateTypes index at 0 or
	 * above; any sex other than 1 checks the female button.
	 */
	public void fillForm(final Passenger passenger) {
		travellerId = passenger.getTravellerId();
		nameInput.setText(passenger.getName());
		idNumberInput.setText(passenger.getCertificateNo());
		phoneInput.setText(passenger.getMobileNo());
		if (passenger.getCertificateType() >= 1) {
			certificateType = passenger.getCertificateType() + "";
		} else {
			certificateType = "1";
		}

		idTypeView.setText(certificateTypes.get(Integer.parseInt(certificateType) - 1));
		travellerType = passenger.getTravellerType() + "";
		if (passenger.getSex() == 1) {
			maleButton.setChecked(true);
		} else {
			femaleButton.setChecked(true);
		}
		birthdayView.setText(passenger.getBirthday());
		confirmButton.setText(R.string.confirm_modification);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 160 && data != null) {
				final String datePicker = data.getStringExtra("date");
				birthdayView.setText(datePicker);
			} else if (requestCode == 10 && data != null) {
				certificateType = data.getIntExtra("select_id_type_key", -1) + "";
				final String certificateType2 = data.getStringExtra("select_id_type_value");
				idTypeView.setText(certificateType2);
				// certificateType is set before this clear, so IdNumberWatcher, fired by the
				// clear, sees the new type and, for type 1, empties and unlocks the birthday.
				idNumberInput.setText("");
			}
		}

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.passenger_btn_confirm:
			submit();
			break;
		case R.id.passenger_tv_birthday:
			openBirthdayPicker();
			break;
		case R.id.passenger_tv_id_type:
			// 弹出选择身份类型窗口
			final Intent intent = new Intent(activity, SelectIdTypeActivity.class);
			// The chosen key and label come back in onActivityResult under request code 10.
			intent.putExtra("select_id_type_key", certificateType);
			startActivityForResult(intent, 10);
			break;
		case R.id.passenger_tv_passenger_type:
			UiUtil.hideKeyboard(passengerTypeView);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		certificateTypes = new ArrayList<String>();
		final String[] types = getResources().getStringArray(R.array.document_id_type_value);
		certificateTypes.addAll(Arrays.asList(types));
		// Any host that is not a PassengerActivity throws ClassCastException here.
		activity2 = (PassengerActivity) activity;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_add_passenger, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		bindListeners();
	}

}
