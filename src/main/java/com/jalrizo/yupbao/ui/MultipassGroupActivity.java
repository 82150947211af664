/*
 * Shows a multi-pass flight search between two cities, the departure and arrival City passed in
 * the Intent. It starts in group mode with MultiPassFragment; the "自由模式" action button's listener
 * can switch to TicketListFragment. Both modes swap into the same R.id.content container and get
 * the launching Intent as their "intent" argument.
 */
package com.jalrizo.yupbao.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.jalrizo.yupbao.R;
import app.agency.MultiPassFragment;
import app.agency.TicketListFragment;
import com.jalrizo.yupbao.bean.City;

public class MultipassGroupActivity extends BaseFragmentActivity {

    private static final String GROUP_FRAGMENT_TAG = "MULT_GROUP";
    private static final String FREE_FRAGMENT_TAG = "MULT_FREE";
    /**
     * Assigned only when the Intent is non-null, and both show methods depend on it.
     */
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_list);
        initBaseViews("", true, false);
        Intent i = getIntent();
        if (i != null) {
            City dep = (City) i.getParcelableExtra("dep_city");
            City arr = (City) i.getParcelableExtra("arr_city");
            // The title bar shows the two city names joined by a tab-padded dash, for example
            // "Beijing\t—\tShanghai".
            mMiddleText.setText(dep.getCityName() + "\t—\t" + arr.getCityName());
            fragmentManager = getFragmentManager();
            showGroupFragment();
        }
        setActionButton("自由模式", new MultipassGroupClickListener(this));
    }

    /**
     * Replaces whatever fragment is in R.id.content, so switching modes leaves only one fragment
     * there.
     */
    final void showGroupFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MultiPassFragment multiPassFragment = new MultiPassFragment();
        Bundle bundle = new Bundle();
        // The whole launching Intent is passed on, so the fragment reads the same extras this
        // activity received.
        bundle.putParcelable("intent", getIntent());
        multiPassFragment.setArguments(bundle);
        transaction.replace(R.id.content, multiPassFragment, GROUP_FRAGMENT_TAG);
        transaction.commit();
    }

    /**
     * Mirrors showGroupFragment with TicketListFragment and its own tag.
     */
    final void showFreeFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        TicketListFragment ticketListFragment = new TicketListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent", getIntent());
        ticketListFragment.setArguments(bundle);
        transaction.replace(R.id.content, ticketListFragment, FREE_FRAGMENT_TAG);
        transaction.commit();
    }

}
