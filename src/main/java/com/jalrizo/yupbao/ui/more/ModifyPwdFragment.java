/*
 * Shows a password change form with fields for the old, new and repeated password. Views are bound
 * in onViewCreated after onCreateView inflates the layout. The submit button's listener calls
 * submitPwdChange, which runs validateInput and then sends the change for the current user's
 * mobile number. PwdChangeResponseCallback handles the reply and calls clearInputs on success.
 */
package com.jalrizo.yupbao.ui.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;

import api.grab.UserRequests;
import app.agency.BaseTitleFragment;
import app.util.AppUtils;
import app.util.UiUtil;

/**
 * User modify password view.
 */
public class ModifyPwdFragment extends BaseTitleFragment {

    /**
     * Intent extra key, set with the value "change" when the account screen is opened after a
     * successful change.
     */
    public static final String KEY_PWD_CHANGE = "pwd_change";

    private EditText oldPwdEdit;

    private EditText newPwdEdit;

    private EditText rePwdEdit;

    private Button submitButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        oldPwdEdit = (EditText) view.findViewById(R.id.modif_et_old_pwd);
        newPwdEdit = (EditText) view.findViewById(R.id.modif_et_new_pwd);
        rePwdEdit = (EditText) view.findViewById(R.id.modif_et_re_new_pwd);
        submitButton = (Button) view.findViewById(R.id.modif_btn_modification);
        submitButton.setOnClickListener(new ModifyPwdClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modification_pwd, container, false);
    }

    /**
     * first validate user input data. then send request to change password.
     */
    final void submitPwdChange() {
        if (validateInput()) {
            String oldPwd = oldPwdEdit.getText().toString().trim();
            String newPwd = newPwdEdit.getText().toString().trim();
            String rePwd = rePwdEdit.getText().toString().trim();

            // The progress shown here is dismissed in PwdChangeResponseCallback's reply handling.
            UiUtil.showProgressInCurrent();
            // validateInput has already checked that a user is set, so getCurrentUser is non-null
            // here.
            UserRequests.changePassword(CrashApplication.getCurrentUser().getMobileNo(),
                    oldPwd, newPwd, rePwd,
                    new PwdChangeResponseCallback(this));
        }
    }

    /**
     * Empties all three fields; PwdChangeResponseCallback calls it on a successful reply.
     */
    final void clearInputs() {
        newPwdEdit.setText("");
        oldPwdEdit.setText("");
        rePwdEdit.setText("");
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast shows at a
     * time: logged in, old password present, new password present, new password accepted by
     * AppUtils.isValidPassword, repeat present, repeat equal to new.
     */
    private boolean validateInput() {
        if (CrashApplication.getCurrentUser() == null) {
            UiUtil.showToast(getString(R.string.please_login));
            return false;
        }

        // Fields are trimmed, so surrounding spaces are ignored: "abc123 " and "abc123" count as
        // equal, and a field of only spaces counts as empty.
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String newPwd = newPwdEdit.getText().toString().trim();
        String rePwd = rePwdEdit.getText().toString().trim();

        if (TextUtils.isEmpty(oldPwd)) {
            UiUtil.showToast(getString(R.string.input_account_old_password));
            return false;
        }

        if (TextUtils.isEmpty(newPwd)) {
            UiUtil.showToast(getString(R.string.input_account_new_password));
            return false;
        }

        if (!AppUtils.isValidPassword(newPwd)) {
            UiUtil.showToast(getString(R.string.input_account_password_hint_s));
            return false;
        }

        if (TextUtils.isEmpty(rePwd)) {
            UiUtil.showToast(getString(R.string.input_account_password_repeat));
            return false;
        }

        // The comparison is case-sensitive, so "Abc" and "abc" do not match.
        if (!newPwd.equals(rePwd)) {
            UiUtil.showToast(getString(R.string.password_no_equals));
            return false;
        }

        return true;
    }

}
