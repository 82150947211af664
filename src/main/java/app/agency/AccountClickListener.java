/*
 * Opens the account screen on click, started for a result with request code 256 so the outcome
 * returns to the owning MessageListFragment.
 */
package app.agency;

import android.content.Intent;
import android.view.View;

import com.jalrizo.yupbao.ui.more.AccountActivity;

class AccountClickListener implements View.OnClickListener {
    final MessageListFragment owner;

    AccountClickListener(MessageListFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(View v) {
        Intent intent = new Intent(owner.activity, AccountActivity.class);
        owner.startActivityForResult(intent, 256);
    }
}
