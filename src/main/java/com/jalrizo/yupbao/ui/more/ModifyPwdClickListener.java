/*
 * Forwards a click on the submit button to the password fragment's submitPwdChange, which
 * validates the form and sends the change.
 */
package com.jalrizo.yupbao.ui.more;

import android.view.View;

class ModifyPwdClickListener implements View.OnClickListener {

    final ModifyPwdFragment fragment;

    ModifyPwdClickListener(ModifyPwdFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.submitPwdChange();
    }
}
