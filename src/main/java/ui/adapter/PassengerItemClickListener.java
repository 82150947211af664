/*
 * Opens a passenger for editing. It sets the static edit flag and fills the form in the hosting
 * PassengerActivity's second fragment with the tapped passenger. It then renames the second tab to
 * "修改常飞旅客" and switches the pager to that page.
 */
package ui.adapter;

import android.view.View;
import android.widget.Button;

import com.jalrizo.yupbao.ui.more.AddPassengerFragment;
import com.jalrizo.yupbao.ui.more.PassengerActivity;

class PassengerItemClickListener implements View.OnClickListener {
	final PassengerAdapter adapter;

	PassengerItemClickListener(PassengerAdapter passengerAdapter) {
		super();
		this.adapter = passengerAdapter;
	}

	@Override
	public void onClick(View v) {
		PassengerAdapter.editMode = true;
		int position = (Integer) v.getTag();
		// The adapter's context must be a PassengerActivity, or this cast throws
		// ClassCastException.
		PassengerActivity pa = (PassengerActivity) adapter.context;
		((AddPassengerFragment) pa.fragments.get(1)).fillForm(adapter.getItem(position));
		((Button) pa.tabButtons.get(1)).setText("修改常飞旅客");
		pa.viewPager.setCurrentItem(1);
	}
}
