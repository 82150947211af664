/*
 * Hosts a single AgencyTicketInfoFragment in R.id.container and passes it the whole launching
 * Intent as the Parcelable argument "intent". The fragment is tagged "mult_fragment" when
 * EXTRA_MULT_GROUP is present and "fragment" otherwise. Looking up the tag before adding keeps a
 * fragment restored after recreation from being added twice. The activity forwards
 * onActivityResult to the fragment and calls its returnResult inside finish, before the activity
 * itself finishes.
 */
package com.jalrizo.yupbao.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.jalrizo.yupbao.R;

import app.agency.AgencyTicketInfoFragment;

public class AgencyTicketInfoActivity extends BaseFragmentActivity {

    public static final String EXTRA_MULT_GROUP = "mult_group";
    public static final String EXTRA_FLIGHT_TYPE = "flight_type";
    public static final String EXTRA_OUTWARD_VOYAGE = "is_outward_voyage";
    public static final String EXTRA_BACK_TRACKING = "is_back_tracking";

    private static final String TAG_MULT_FRAGMENT = "mult_fragment";
    private static final String TAG_FRAGMENT = "fragment";

    private FragmentManager fragmentManager;

    /**
     * Begun once in onCreate and committed by whichever add method runs, only when it actually
     * adds a fragment.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_ticket_info);
        Intent intent = getIntent();
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // Only the presence of EXTRA_MULT_GROUP is tested; its value is left for the fragment to
        // read from the forwarded intent.
        if (intent != null) {
            if (intent.hasExtra(EXTRA_MULT_GROUP)) {
                addMultFragment();
            } else {
                addSingleFragment();
            }
        }
    }

    private void addMultFragment(){
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_MULT_FRAGMENT);
        if (null == fragment){
            fragment = new AgencyTicketInfoFragment();
            Bundle bundle = new Bundle();
            // Intent is Parcelable, so the fragment gets every launch extra through this one
            // argument instead of separate keys.
            bundle.putParcelable("intent",getIntent());
            fragment.setArguments(bundle);
            fragmentTransaction.add(R.id.container,fragment,TAG_MULT_FRAGMENT);
            fragmentTransaction.commit();
        }
    }

    private void addSingleFragment(){
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_FRAGMENT);
        if (null == fragment){
            fragment = new AgencyTicketInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent",getIntent());
            fragment.setArguments(bundle);
            fragmentTransaction.add(R.id.container,fragment,TAG_FRAGMENT);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results and returnResult reach the fragment under either tag; the single tag is
        // looked up first, then the mult tag.
        AgencyTicketInfoFragment fragment = (AgencyTicketInfoFragment) fragmentManager.findFragmentByTag(TAG_FRAGMENT);
        if (null == fragment){
            fragment = (AgencyTicketInfoFragment) fragmentManager.findFragmentByTag(TAG_MULT_FRAGMENT);
        }
        if (null != fragment){
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void finish() {
        AgencyTicketInfoFragment fragment = (AgencyTicketInfoFragment) fragmentManager.findFragmentByTag(TAG_FRAGMENT);
        if (null == fragment){
            fragment = (AgencyTicketInfoFragment) fragmentManager.findFragmentByTag(TAG_MULT_FRAGMENT);
        }
        if (null != fragment){
            fragment.returnResult();
        }
        super.finish();
    }
}
