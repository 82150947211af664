package com.jalrizo.yupbao.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.jalrizo.yupbao.R;

import app.agency.MessageListFragment;

/**
 * The messages of one plan: hosts MessageListFragment with the "planId" extra as its argument.
 */
public class MessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MessageListFragment brings its own title bar, so a bare container is enough.
		FrameLayout container = new FrameLayout(this);
		// The id lets the transaction below place the fragment in this container.
		container.setId(R.id.container);
		setContentView(container);
		// On re-creation the framework restores the fragment, so adding it again would make two.
		if (savedInstanceState == null) {
			MessageListFragment fragment = new MessageListFragment();
			Bundle args = new Bundle();
			// Null when the starting intent has no "planId" extra.
			args.putString("planId", getIntent().getStringExtra("planId"));
			fragment.setArguments(args);
			getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}
}
