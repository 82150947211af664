/*
 * Handles the version-check reply for MoreFragment and writes the outcome into that fragment's
 * fields and views. A response with return code "999999" counts as a new version: the update
 * dialog is shown, and versionResponse, hasNewVersion and the hint icon are set so that later
 * checks open the dialog directly. Any other code shows returnMsg and hides the hint. Network
 * errors restore the version label, hide the progress bar and hide the hint.
 */
package app.agency;

import android.view.View;

import com.android.volley.VolleyError;
import app.util.AppUtils;
import app.util.UiUtil;
import net.rentarex.VolleyErrorListener;
import com.jalrizo.yupbao.net.response.VersionResponse;

/**
 * 检查版本更新，返回数据处理
 */
class VersionCallback extends VolleyErrorListener {

    final MoreFragment father;

    VersionCallback(MoreFragment ft) {
        father = ft;
    }

    @Override
    public void onResponse(Object response) {
        this.handleVersionResponse((VersionResponse) response);
    }

    public void handleVersionResponse(VersionResponse response) {
        // A null response returns here, leaving the progress bar visible and the label showing the
        // checking text.
        if (response == null) {
            return;
        }
        father.currentVersionView.setText("当前版本：" + AppUtils.getVersionName());
        father.progressBar.setVisibility(View.GONE);
        if (response.returnCode.equals("999999")) {
            String versionContent = response.vesionContent;
            String appAddress = response.appAddress;

            UiUtil.showToast("检测到新版本");
            // father.new is needed because DownloadClickListener is an inner class of MoreFragment
            // and needs an enclosing instance.
            UiUtil.showDeleteHint(UiUtil.currentActivity(), "更新提示", versionContent, null, father.new DownloadClickListener(appAddress), "以后再说",
                    "立即更新");

            father.versionResponse = response;
            father.hasNewVersion = true;
            father.versionHintView.setVisibility(View.VISIBLE);
        } else {
            UiUtil.showToast(response.returnMsg);
            father.versionHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        father.currentVersionView.setText("当前版本：" + AppUtils.getVersionName());
        father.progressBar.setVisibility(View.GONE);
        father.versionHintView.setVisibility(View.GONE);
    }

}
