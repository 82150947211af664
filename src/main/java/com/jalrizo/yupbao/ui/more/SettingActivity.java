/*
 * Shows the settings screen with the installed version, feedback and about entries, and starts an
 * update check as soon as it is created. checkForUpdate shows a progress bar and sets
 * checkingVersion. VersionCheckCallback calls refreshVersionState on a non-null reply or an error,
 * which clears both. On a "999999" code it also fills versionContent and appAddress and shows the
 * new-version icon. Tapping the version row then offers the download, which passes the URL to
 * DownloadService.
 */
package com.jalrizo.yupbao.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.service.DownloadService;
import com.jalrizo.yupbao.ui.BaseActivity;

import api.grab.UserRequests;
import app.util.AppUtils;
import app.util.UiUtil;

public class SettingActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView versionText;
	private TextView feedbackText;
	private TextView aboutText;
	private TextView currentVersionText;
	private View versionView;
	private ProgressBar progressBar;
	ImageView newVersionIcon;
	/**
	 * True from the request until refreshVersionState runs; while it is set, taps on the version
	 * row only show a toast.
	 */
	private boolean checkingVersion = false;

	/**
	 * Filled by VersionCheckCallback. A non-empty appAddress is what makes the version row offer
	 * an update.
	 */
	String versionContent;
	String appAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initBaseViews(getString(R.string.setting), true,false);
		bindViews();
		refreshVersionState();
		bindClickListeners();
		checkForUpdate();
	}

	private void bindClickListeners() {
		versionView.setOnClickListener(this);
		aboutText.setOnClickListener(this);
		feedbackText.setOnClickListener(this);
	}

	private void bindViews() {
		versionText = (TextView) findViewById(R.id.setting_tv_version);
		feedbackText = (TextView) findViewById(R.id.setting_tv_feedback);
		aboutText = (TextView) findViewById(R.id.setting_tv_about);
		currentVersionText = (TextView) findViewById(R.id.setting_tv_cur_version);
		versionView = findViewById(R.id.setting_view_version);
		progressBar = (ProgressBar) findViewById(R.id.setting_progress);
		progressBar.setVisibility(View.GONE);
		newVersionIcon = (ImageView) findViewById(R.id.iv_new_version);
	}

	final void refreshVersionState() {
		checkingVersion = false;
		// Replaces the checking text that checkForUpdate set with the installed version name.
		currentVersionText.setText("" + AppUtils.getVersionName());
		progressBar.setVisibility(View.GONE);
	}

	private void requestVersionInfo() {
		checkingVersion = true;
		UserRequests.checkVersion(new VersionCheckCallback(this));
	}

	public void checkForUpdate() {
		currentVersionText.setText("正在检测版本");
		progressBar.setVisibility(View.VISIBLE);
		requestVersionInfo();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_view_version:
			if (checkingVersion) {
				UiUtil.showToast("正在检查版本");
			} else {
				// An empty appAddress, whether no check matched or the reply had none, is reported
				// as already up to date.
				if (!TextUtils.isEmpty(appAddress)) {
					showUpdateDialog(versionContent, appAddress);
				} else
					UiUtil.showToast("已是最新版本");
			}
			break;
		case R.id.setting_tv_feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.setting_tv_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}
	}

	private void showUpdateDialog(String message, final String url) {
		// The update dialog is UiUtil.showDeleteHint on the current activity, with the version
		// notes as its message and DownloadClickListener as its listener.
		UiUtil.showDeleteHint(UiUtil.currentActivity(), "", message, null,
				new DownloadClickListener(url), "", "");

	}

	private class DownloadClickListener implements View.OnClickListener {

		String url;

		public DownloadClickListener(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			// The service is started from the application context and gets the URL under the
			// "download_url" extra.
			Intent intent = new Intent(CrashApplication.appContext,
					DownloadService.class);
			intent.putExtra("download_url", url);
			CrashApplication.appContext.startService(intent);
		}
	}
}
