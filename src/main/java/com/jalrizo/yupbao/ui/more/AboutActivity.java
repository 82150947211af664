/*
 * Shows the about screen, with a header titled by the base class and a label that joins the app
 * name, the letter V and the version name.
 */
package com.jalrizo.yupbao.ui.more;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.ui.BaseActivity;

import app.util.AppUtils;

public class AboutActivity extends BaseActivity {

	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initBaseViews(getString(R.string.about_us), true, false);
		versionText = (TextView) findViewById(R.id.tv_package_name);
		// For example, a version name of 2.1 shows the app name followed by V2.1.
		versionText.setText(new StringBuilder().append(
				getString(R.string.app_name)).append("V").append(
				AppUtils.getVersionName()).toString());
	}
}
