/*
 * Form to create or edit a passenger (name, ID type, ID number, birthday, phone), returned as a
 * Serializable Passenger under EXTRA_PASSENGER. idTypeKey holds the 1-based ID type as a string,
 * matching the order of the document_id_type_value array. Type 1 hides the birthday row, is
 * checked with IdCardUtil, and takes its birthday from the ID number. The ID type comes from
 * SelectIdTypeActivity (request 10) and the birthday from SelectActionActivity (request 160). The
 * traveller type is derived from the age on save. onCreate must load idTypeNames before initViews,
 * which reads entry 0, and run fillPassenger last so an edited passenger overrides the defaults.
 */
package com.jalrizo.yupbao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.ui.more.AccountActivity;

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
 * 新增乘机人
 */
public class AddPassengersActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_PASSENGER = "passenger";
    private static final String TAG = AddPassengersActivity.class.getName();

    private List<String> idTypeNames;

    private EditText nameEdit;
    private TextView idTypeView;
    private EditText idNumberEdit;
    private TextView birthView;
    private EditText phoneEdit;
    private View birthLayout;
    private View passengerView;
    private View passengerLayout;
    private Button confirmButton;
    private Passenger passenger;

    //证件类型
    private String idTypeKey = "1";

    private String name;
    private String idNumber;
    private String birthday;
    private String phone;

    /**
     * True when the launching intent carries EXTRA_PASSENGER; savePassenger then updates that
     * object instead of creating a new one.
     */
    private boolean isEditing = false;


    private void initViews() {
        confirmButton = (Button) findViewById(R.id.confirm);
        nameEdit = (EditText) findViewById(R.id.add_passengers_et_name);
        idTypeView = (TextView) findViewById(R.id.add_passengers_tv_id_type);
        idNumberEdit = (EditText) findViewById(R.id.add_passengers_tv_id_number);
        phoneEdit = (EditText) findViewById(R.id.add_passengers_et_phone);
        birthView = (TextView) findViewById(R.id.add_passengers_tv_date_birth);
        birthLayout = findViewById(R.id.add_passengers_ll_date_birth);
        passengerView = findViewById(R.id.add_passengers_tv_passenger);
        passengerLayout = findViewById(R.id.add_passengers_ll_passenger);

        idTypeView.setText(idTypeNames.get(0));
        // The passenger-list row is hidden when a user is signed in. It shows only for guests,
        // where tapping it opens AccountActivity.
        if (CrashApplication.getCurrentUser() != null) {
            passengerLayout.setVisibility(View.GONE);
        } else {
            passengerLayout.setVisibility(View.VISIBLE);
        }
        idTypeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        birthView.setOnClickListener(this);
        passengerView.setOnClickListener(this);
    }

    private void fillPassenger() {
        isEditing = getIntent().hasExtra(EXTRA_PASSENGER);
        if (isEditing) {
            passenger = (Passenger) getIntent().getSerializableExtra(EXTRA_PASSENGER);
            setMiddleTitle("编辑乘机人");
            nameEdit.setText(passenger.getName());
            idNumberEdit.setText(passenger.getCertificateNo());
            phoneEdit.setText(passenger.getMobileNo());
            birthView.setText(passenger.getBirthday());
            // Maps the 1-based type to an array index: type 2 shows the second name in
            // document_id_type_value.
            idTypeView.setText(idTypeNames.get(passenger.getCertificateType() - 1) + "");
            if (passenger.getCertificateType() == 1) {
                birthLayout.setVisibility(View.GONE);
            } else {
                birthLayout.setVisibility(View.VISIBLE);
            }
            // Keeps the key in step with the edited passenger, so the ID type picker and the
            // validation use its type.
            idTypeKey = passenger.getCertificateType() + "";
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.add_passengers_tv_id_type:
                intent = new Intent(this, SelectIdTypeActivity.class);
                intent.putExtra("select_id_type_key", idTypeKey);
                startActivityForResult(intent, 10);
                break;
            case R.id.add_passengers_tv_date_birth:
                intent = new Intent(getApplicationContext(), SelectActionActivity.class);
                intent.putExtra("action_select", 2);
                startActivityForResult(intent, 160);
                break;
            case R.id.add_passengers_tv_passenger:
                openPassengerList();
                break;
            case R.id.confirm:
                savePassenger();
                break;
            default:
                break;
        }
    }

    private void openPassengerList() {
        Intent intent = null;
        if (CrashApplication.getCurrentUser() != null) {
            intent = new Intent(this, SelectPassengerListActivity.class);
        } else {
            startActivity(new Intent(this, AccountActivity.class));
        }
    }

    /**
     * Runs only if validateInput passes, using the fields it stored. The ID number is also used as
     * the traveller id.
     */
    private void savePassenger() {
        if (validateInput()) {
            if (!isEditing) {
                passenger = new Passenger();
            }
            passenger.setName(name);
            passenger.setCertificateNo(idNumber);
            passenger.setCertificateType(Integer.parseInt(idTypeKey));
            passenger.setMobileNo(phone);
            passenger.setTravellerId(idNumber);
            passenger.setApp(true);

            // The age comes from the picked birthday or, if that is empty, from the ID number
            // through resolveBirthday.
            int age = AppUtils.calculateAge(resolveBirthday(), null);
            // Over 12 gives traveller type 1 (adult), 12 or under gives type 2 (child).
            if (age > 12) {
                passenger.setTravellerType(1);
            } else {
                passenger.setTravellerType(2);
            }

            // When editing, a child result is refused with a toast and the screen stays open; a
            // new passenger is returned whatever its type.
            if (isEditing && passenger.getTravellerType() == 2) {
                UiUtil.showToast("暂不支持儿童票");
            } else {
                // The birthday is stored only when the row is shown (types other than 1); for type
                // 1 it is used only to compute the age.
                if (birthLayout.getVisibility() == View.VISIBLE) {
                    passenger.setBirthday(birthday);
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_PASSENGER, passenger);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Stores the trimmed inputs in members and checks them in order, returning false at the first
     * failure. A birthday is required only while its row is visible. The ID card check runs last
     * and only for type 1.
     */
    private boolean validateInput() {
        name = nameEdit.getText().toString().trim();
        idNumber = idNumberEdit.getText().toString().trim();
        birthday = birthView.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();

        if (!AppUtils.validateName(nameEdit,name)) {
            return false;
        } else if (TextUtils.isEmpty(idNumber)) {
            UiUtil.showToast(getResources().getString(R.string.input_id_number));
            return false;
        } else if (birthLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(birthday)) {
            UiUtil.showToast(getString(R.string.input_date_birth));
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            UiUtil.showToast(getResources().getString(R.string.input_account_number_hint));
            return false;
        }
        else if (!AppUtils.isValidPhone(phone)) {
            UiUtil.showToast(getResources().getString(R.string.phone_error));
            return false;
        } else if (Integer.parseInt(idTypeKey) == 1 && !IdCardUtil.isValidIdCard(idNumber)) {
            UiUtil.showToast(getResources().getString(R.string.id_number_error));
            return false;
        }
        return true;
    }

    @SuppressLint("SimpleDateFormat")
    private String resolveBirthday() {
        String birthday = birthView.getText().toString().trim();
        if (TextUtils.isEmpty(birthday)) {
            birthday = IdCardUtil.parseBirthday(idNumberEdit.getText()
                    .toString().trim());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            try {
                Date date = sdf.parse(birthday);
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                birthday = sdf.format(date);
            } catch (ParseException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return birthday;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 160 && data != null) {
                String date = data.getStringExtra("date");
                birthView.setText(date);
            } else if (requestCode == 10 && data != null) {
                // The picker returns the key as an int, and it is stored as a string like the
                // default.
                idTypeKey = data.getIntExtra("select_id_type_key", -1) + "";
                idTypeView.setText(data.getStringExtra("select_id_type_value"));
                // The number and birthday belong to the previous ID type, so they are cleared when
                // the type changes.
                idNumberEdit.setText("");
                birthView.setText("");
                // Only type 1 hides the birthday row, matching fillPassenger and validateInput.
                if (Integer.parseInt(idTypeKey) != 1) {
                    birthLayout.setVisibility(View.VISIBLE);
                } else {
                    birthLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_passenger);

        // Must be filled before initViews, which reads entry 0, and before fillPassenger, which
        // indexes it by certificate type.
        idTypeNames = new ArrayList<String>();
        String[] strings = getResources().getStringArray(R.array.document_id_type_value);
        idTypeNames.addAll(Arrays.asList(strings));

        initBaseViews(getString(R.string.add_passengers_title), true, false);
        initViews();
        fillPassenger();
    }

}
