/*
 * Builds the More tab: the account, passenger, order, settings, feedback, about, QR code and
 * version-update entries, plus a title-bar user icon. Clicks on the entries go through onClick,
 * which either starts an activity, shows the QR dialog or runs the version check. The version
 * check is shared with VersionCallback: checkOrUpdateVersion sends a request while no new version
 * is known. VersionCallback then fills versionResponse and hasNewVersion and shows the hint icon,
 * so a later click opens the update dialog directly. The inflated root view is kept across view
 * recreations and detached from any old parent before reuse.
 */
package app.agency;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import api.grab.UserRequests;
import com.jalrizo.yupbao.app.CrashApplication;
import app.util.AppUtils;
import app.util.UiUtil;
import com.jalrizo.yupbao.net.response.VersionResponse;
import com.jalrizo.yupbao.service.DownloadService;
import com.jalrizo.yupbao.ui.MainActivity;
import com.jalrizo.yupbao.ui.more.AboutActivity;
import com.jalrizo.yupbao.ui.more.AccountActivity;
import com.jalrizo.yupbao.ui.more.FeedBackActivity;
import com.jalrizo.yupbao.ui.more.OrderManageActivity;
import com.jalrizo.yupbao.ui.more.PassengerActivity;
import com.jalrizo.yupbao.ui.more.SettingActivity;

/**
 * 
 * 更多模块
 *
 */
public class MoreFragment extends BaseTitleFragment implements View.OnClickListener {

	/** 根视图 */
	private View rootView;
	/** 最新版本信息 */
	VersionResponse versionResponse;
	/** 当前版本 */
	TextView currentVersionView;
	/** 版本检测进度 */
	ProgressBar progressBar;
	/** 版本更新提示 */
	ImageView versionHintView;
	/** 是否已获取到新版本信息 */
	boolean hasNewVersion = false;
	/** 二维码对话框 */
	private Dialog qrDialog;
	/** 二维码说明文字 */
	private TextView qrContentView;

	/** 初始化views */
	private void initViews(View rootView) {
		// Called from onViewCreated, so it runs after onCreateView has inflated rootView and
		// called initTitleBar.
		rootView.findViewById(R.id.my_acount_view).setOnClickListener(this);
		rootView.findViewById(R.id.passenger_view).setOnClickListener(this);
		rootView.findViewById(R.id.fill_view).setOnClickListener(this);
		rootView.findViewById(R.id.setting_view).setOnClickListener(this);
		rootView.findViewById(R.id.feedback_view).setOnClickListener(this);
		rootView.findViewById(R.id.about_view).setOnClickListener(this);
		rootView.findViewById(R.id.version_update_view).setOnClickListener(this);

		rootView.findViewById(R.id.iv_more_qr_code).setOnClickListener(this);

		currentVersionView = (TextView) rootView.findViewById(R.id.more_tv_cur_version);
		currentVersionView.setText("当前版本：" + AppUtils.getVersionName());
		progressBar = (ProgressBar) rootView.findViewById(R.id.setting_progress);
		versionHintView = (ImageView) rootView.findViewById(R.id.more_iv_version_hint);
		// hasNewVersion lives on the fragment rather than the view, so a detected update keeps its
		// hint when the view is rebuilt.
		versionHintView.setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);

		progressBar.setVisibility(View.GONE);
		//监听登录后的回调
		((MainActivity)activity).updateUserIcon(leftIcon);
		// The listener starts the account screen with request code 256, which onActivityResult
		// below handles to refresh this icon.
		leftIcon.setOnClickListener(new AccountResultClickListener(this));
	}

	/** 请求版本信息 */
	private void requestVersionInfo(){
		UserRequests.checkVersion(new VersionCallback(this));
	}

	/** 显示二维码 */
	@SuppressLint("InflateParams")
	private void showQrCodeDialog() {
		// The dialog and its text view are built on the first call and reused afterwards; only the
		// text is set again on each call.
		if (qrDialog == null) {
			qrDialog = new Dialog(activity, R.style.dialog_shade_style);
			View view = LayoutInflater.from(activity).inflate(R.layout.view_qrcode_dialog, null);
			qrContentView = (TextView) view.findViewById(R.id.tv_qrcode_content);
			qrDialog.setContentView(view);
			qrDialog.getWindow().getAttributes().width = activity.getResources()
					.getDimensionPixelOffset(R.dimen.dialog_width);
			qrDialog.setCanceledOnTouchOutside(true);
		}
		if (qrContentView != null) {
			qrContentView.setText("扫一扫上面的图案，下载"+getString(R.string.app_name));
		}
		qrDialog.show();
	}

	/** 检查版本更新 */
	public void checkOrUpdateVersion() {
		// A request is sent unless an earlier check stored a newer version; VersionCallback
		// restores the label and hides the progress bar on both success and error.
		if (!hasNewVersion || versionResponse == null) {
			currentVersionView.setText("正在检测版本");
			progressBar.setVisibility(View.VISIBLE);
			requestVersionInfo();
		} else {
			UiUtil.showDeleteHint(UiUtil.currentActivity(), "更新提示", versionResponse.vesionContent, null,
					new DownloadClickListener(versionResponse.appAddress),
					"以后再说", "立即更新");
		}
	}

	/**
	 * Starts DownloadService with the application context and passes the URL under "download_url",
	 * so the download does not depend on this fragment's activity.
	 */
	class DownloadClickListener implements View.OnClickListener {
		String downloadUrl;

		public DownloadClickListener(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

		@Override
		public void onClick(View v) {
			Intent it = new Intent(CrashApplication.appContext, DownloadService.class);
			it.putExtra("download_url", downloadUrl);
			CrashApplication.appContext.startService(it);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the account screen result (code 256, also used by AccountResultClickListener) is
		// handled, and only when it finished with RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 256) {
				((MainActivity) activity).updateUserIcon(leftIcon);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.my_acount_view:
			intent = new Intent(activity,AccountActivity.class);
			break;
		case R.id.passenger_view:
			// Without a logged-in user, the passenger entry opens the account screen instead of
			// the passenger list.
			if(CrashApplication.getCurrentUser()==null){
				intent = new Intent(activity, AccountActivity.class);
			}else{
				intent = new Intent(activity, PassengerActivity.class);
			}
			break;
		case R.id.fill_view:
			intent = new Intent(activity, OrderManageActivity.class);
			break;
		case R.id.setting_view:
			intent = new Intent(activity, SettingActivity.class);
			break;
		case R.id.feedback_view:
			intent = new Intent(activity, FeedBackActivity.class);
			break;
		case R.id.about_view:
			intent = new Intent(activity, AboutActivity.class);
			break;
		// The QR and version cases leave intent null, so the startActivity step below is skipped
		// for them.
		case R.id.iv_more_qr_code:
			showQrCodeDialog();
			break;
		case R.id.version_update_view:
			checkOrUpdateVersion();
			break;
		}
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and reused; if it is still attached to an earlier parent
		// it is removed first, because a view cannot be added to a second parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_more, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		initTitleBar(rootView, getString(R.string.more_title), true, false);
		return rootView;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

}
