package com.jalrizo.yupbao;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric (robolectric.properties). Robolectric's ShadowTabHost selects no tab
 * when the first one is added and calls the tab listener again on every setCurrentTab, so MainActivity's listener,
 * which sets the tab itself, would never show the first tab and would recurse on a tab tap.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The tab spec as the framework has it. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
