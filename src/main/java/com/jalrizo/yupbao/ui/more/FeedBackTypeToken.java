/*
 * Gson type token for List<String> that keeps a reference to a FeedBackActivity.
 */
package com.jalrizo.yupbao.ui.more;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class FeedBackTypeToken extends TypeToken<List<String>> {
	final FeedBackActivity activity;
	FeedBackTypeToken(FeedBackActivity activity) {
		super();
		this.activity = activity;
	}
	
}
