package com.jalrizo.yupbao.ui;

import android.os.Bundle;

import com.jalrizo.yupbao.R;

import app.agency.FlightSubscribeFragment;

/**
 * Adds a flight plan, or edits the plan given as "data" (with "isQueryArea"), in the plan form of
 * FlightSubscribeFragment.
 */
public class FlightPlanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_plan);
		Bundle extras = getIntent().getExtras();
		// Edit mode depends only on whether the "data" extra is present, whatever its value.
		boolean modify = extras != null && extras.containsKey("data");
		initBaseViews(getString(modify ? R.string.modify_flight_plan : R.string.add_flight_plan), true, false);
		// On re-creation the framework restores the fragment, so adding it again would make two.
		if (savedInstanceState == null) {
			FlightSubscribeFragment fragment = new FlightSubscribeFragment();
			// Arguments that are not null put the form in plan mode; null would make it the search form.
			fragment.setArguments(extras != null ? extras : new Bundle());
			getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}
}
