/*
 * Collects a delivery address (name, phone, city, street address, optional postcode) and either
 * returns it to the caller or sends it to the server for an existing order. Extras set the mode:
 * "address" prefills the form from a newline-joined string, "contact_name"/"contact_phone" prefill
 * name and phone, and the presence of "orderno" switches to order editing. The city comes from
 * SelectActionActivity under request code 170, which also hands back a position value. On confirm,
 * validateInput copies the trimmed fields into members, and onClick joins them with newlines;
 * without an order that string is the result, with an order the newlines become colons and the
 * string goes to OrderRequests.updateDeliveryAddress. initViews must run before loadExtras, which
 * writes into the views.
 */
package com.jalrizo.yupbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrizo.yupbao.R;

import api.grab.OrderRequests;
import app.util.AppUtils;
import app.util.UiUtil;

/**
 * 添加配送地址
 */
public class AddDeliveryAddressActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText postcodeEdit;
    private EditText addressEdit;
    private TextView cityView;
    private Button confirmButton;

    private String name;
    private String phone;
    private String postcode;
    private String city;
    private String address;
    /**
     * Reused for every confirm; onClick empties it with setLength(0) first, so repeated taps don't
     * pile fields onto the previous text.
     */
    private StringBuilder addressBuilder = new StringBuilder();
    /**
     * Set only by loadExtras from the presence of the "orderno" extra. It decides whether confirm
     * returns a result or submits to the server.
     */
    private boolean hasOrder = false;
    private String orderNo = "";
    /**
     * Position value returned by the city picker and sent back to it on the next open; null until
     * a city has been picked.
     */
    private String position;

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.add_delivery_address_et_name);
        phoneEdit = (EditText) findViewById(R.id.add_delivery_address_et_phone);
        postcodeEdit = (EditText) findViewById(R.id.add_delivery_address_et_postcode);
        addressEdit = (EditText) findViewById(R.id.add_delivery_address_et_address);
        cityView = (TextView) findViewById(R.id.add_delivery_address_tv_city);
        confirmButton = (Button) findViewById(R.id.confirm);

        initListeners();
        cityView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        UiUtil.bindClearButton(null, nameEdit);
        UiUtil.bindClearButton(null, phoneEdit);
        UiUtil.bindClearButton(null, addressEdit);
        UiUtil.bindClearButton(null, postcodeEdit);
    }

    private void initListeners() {

    }

    /**
     * Expects "address" as name, phone, city and street on separate lines, with an optional fifth
     * line for the postcode. For example, "A\nB\nC\nD" fills four fields and leaves the postcode
     * empty.
     */
    private void loadExtras() {
        Intent intent = getIntent();
        String address = "";
        if (intent != null) {
            address = intent.getStringExtra("address");
            // Only the presence of the extra is tested, not its value, and the button label
            // changes to show edit mode.
            hasOrder = intent.hasExtra("orderno");
            if (hasOrder) {
                orderNo = intent.getStringExtra("orderno");
                confirmButton.setText("修改");
            }
            if (!TextUtils.isEmpty(address)) {
                String[] addressPart = address.split("\n");
                if (addressPart == null || addressPart.length == 0) {
                    return;
                }
                nameEdit.setText(addressPart[0]);
                phoneEdit.setText(addressPart[1]);
                cityView.setText(addressPart[2]);
                addressEdit.setText(addressPart[3]);
                if (addressPart.length == 5) {
                    postcodeEdit.setText(addressPart[4]);
                }
            } else if (!hasOrder) {
                nameEdit.setText(intent.getStringExtra("contact_name"));
                phoneEdit.setText(intent.getStringExtra("contact_phone"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 170 is the request code that onClick uses to launch the city picker.
            if (requestCode == 170 && data != null) {
                cityView.setText(data.getStringExtra("address"));
                position = data.getStringExtra("position");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (validateInput()) {
                    addressBuilder.setLength(0);
                    // With name N, phone P, city C, street S and postcode 100000, the result is
                    // "N\nP\nC\nS\n100000"; without a postcode it ends at "S".
                    addressBuilder.append(name).append("\n").append(phone).append("\n").append(city).append("\n").append(address);
                    if (!TextUtils.isEmpty(postcode)){
                        addressBuilder.append("\n").append(postcode);
                    }
                    // Plain mode returns the newline form to the caller and closes; the break
                    // skips the server call.
                    if (!hasOrder) {
                        Intent intent = new Intent();
                        intent.putExtra("address", addressBuilder.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    }
                    // A trailing ":" keeps five colon-separated fields when there is no postcode.
                    // For example, "N:P:C:S:" versus "N:P:C:S:100000".
                    if (TextUtils.isEmpty(postcode)){
                        addressBuilder.append(":");
                    }
                    String addressForApi=addressBuilder.toString().replace("\n",":");
                    // The activity stays open here; the outcome is handled by
                    // AddDeliveryAddressCallback.
                    submitAddress(orderNo, addressForApi);
                }
                break;
            case R.id.add_delivery_address_tv_city:
                Intent intent = new Intent(this, SelectActionActivity.class);
                intent.putExtra("action_select", 1);
                intent.putExtra("position", position);
                startActivityForResult(intent, 170);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the member fields that onClick reads, then checks them in order and stops at the first
     * failure with a toast. The name needs at least 4 bytes in the default charset: in UTF-8 two
     * CJK characters (6 bytes) pass and "abc" (3 bytes) fails. The postcode may be empty, but if
     * given it must be exactly 6 characters.
     */
    private boolean validateInput() {
        name = nameEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        address = addressEdit.getText().toString().trim();
        city = cityView.getText().toString().trim();
        postcode = postcodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UiUtil.showToast(getResources().getString(R.string.input_name));
            return false;
        } else if (name.getBytes().length < 4) {
            UiUtil.showToast(getResources().getString(R.string.input_name_short_error));
            return false;
        } else if (!AppUtils.isValidNameChars(name)) {
            UiUtil.showToast(getResources().getString(R.string.name_has_cross_script));
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            UiUtil.showToast(getResources().getString(R.string.input_account_number_hint));
            return false;
        } else if (!AppUtils.isValidPhone(phone)) {
            UiUtil.showToast(getResources().getString(R.string.phone_error));
            return false;
        } else if (TextUtils.isEmpty(city)) {
            UiUtil.showToast(getString(R.string.select_province));
            return false;
        } else if (TextUtils.isEmpty(address)) {
            UiUtil.showToast(getResources().getString(R.string.input_detail_address));
            return false;
        } else if (!TextUtils.isEmpty(postcode) && postcode.length() != 6) {
            UiUtil.showToast(getResources().getString(R.string.post_code_error));
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery_address);
        initBaseViews(getString(R.string.delivery_address), true, false);
        this.initViews();
        // Must follow initViews, since it sets text on the views and on the confirm button.
        this.loadExtras();
    }

    private void submitAddress(final String orderNo,final String address){
        UiUtil.showProgressInCurrent();
        OrderRequests.updateDeliveryAddress(orderNo,address,new AddDeliveryAddressCallback(this));
    }

}
