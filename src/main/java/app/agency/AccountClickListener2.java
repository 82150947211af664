/*
 * Click handler for a search screen's avatar icon: it opens the account screen for a result under
 * request code 256, which SearchFragment's onActivityResult checks before it refreshes the user
 * icon.
 */
package app.agency;

import android.content.Intent;
import android.view.View;

import com.jalrizo.yupbao.ui.more.AccountActivity;

class AccountClickListener2 implements View.OnClickListener {
	final SearchFragment owner;
	AccountClickListener2(SearchFragment searchFragment) {
		this.owner = searchFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, AccountActivity.class);
		owner.startActivityForResult(intent, 256);
	}
}
