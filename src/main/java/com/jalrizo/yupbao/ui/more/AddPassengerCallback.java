/*
 * Handles the reply to AddPassengerFragment's add-or-update traveller request. It hides the
 * progress indicator and shows the server message. Only on return code "999999" does it clear the
 * form, switch the host activity's pager to page 0 and start a refresh of the passenger list
 * there.
 */
package com.jalrizo.yupbao.ui.more;

import android.text.TextUtils;

import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.net.response.BaseResponse;

import net.rentarex.VolleyErrorListener;
import app.util.ImageFiles;
import app.util.UiUtil;

class AddPassengerCallback extends VolleyErrorListener {
	final AddPassengerFragment fragment;

	AddPassengerCallback(final AddPassengerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void handleResponse(final BaseResponse response) {
		UiUtil.dismissProgress();
		if (response != null) {
			UiUtil.showToast(response.returnMsg);
			if (response.returnCode.equals("999999")) {
				final Passenger passenger = ImageFiles.getSavedPassenger();
				// The saved passenger is set to null only when its non-empty traveller id equals
				// the one the form edited; during an add, fragment.travellerId is "" and never
				// matches.
				if (passenger != null && !TextUtils.isEmpty(passenger.getTravellerId())
						&& passenger.getTravellerId().equals(fragment.travellerId)) {
					ImageFiles.saveLastPassenger(null);
				}

				fragment.clearForm();
				// 切换到乘客列表
				fragment.activity2.viewPager.setCurrentItem(0);
				((PassengerListFragment) fragment.activity2.fragments.get(0)).refreshLayout.autoRefresh();
			}
		}

	}

	@Override
	public void onResponse(final Object response) {
		handleResponse((BaseResponse) response);
	}
}
