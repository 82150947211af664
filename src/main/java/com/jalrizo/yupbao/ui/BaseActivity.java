/*
 * Supplies shared behaviour for the app's screens. It locks orientation to portrait, registers
 * each screen with UiUtil on create and removes it on destroy, and reports page start and end to
 * analytics under the class's simple name. Subclasses call initBaseViews after setContentView to
 * bind the common title bar, which setMiddleTitle and setActionButton then use.
 */
package com.jalrizo.yupbao.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrizo.yupbao.R;

import analytics.Analytics;
import app.util.UiUtil;

public class BaseActivity extends Activity {
    public View mLeftImageView;
    public ImageView mRightImgBtnView;
    public TextView mMiddleText;
    protected Button actionButton;

    protected String activityName = "";

    protected void setMiddleTitle(String title) {
        mMiddleText.setText(title);
    }

    /**
     * Requires initBaseViews to have run first, because actionButton is bound there.
     */
    protected void setActionButton(String text, View.OnClickListener listener) {
        actionButton.setText(text);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(listener);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 初始化通用标题栏
     */
    public void initBaseViews(String title, boolean leftFlag, boolean rightFlag) {
        mRightImgBtnView = (ImageView) findViewById(R.id.common_bar_right);
        mLeftImageView = findViewById(R.id.common_bar_left);
        mMiddleText = (TextView) findViewById(R.id.common_bar_head_title);
        actionButton = (Button) findViewById(R.id.common_btn_action);
        mMiddleText.setText(title);
        mLeftImageView.setVisibility(leftFlag ? View.VISIBLE : View.GONE);
        mRightImgBtnView.setVisibility(rightFlag ? View.VISIBLE : View.GONE);
        mLeftImageView.setOnClickListener(new BaseActivityCloseClickListener(this));
    }

    @TargetApi(19)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class's simple name is used as the page name in onPause and onResume.
        activityName = getClass().getSimpleName();
        // 禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        UiUtil.pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress indicator and unregisters the screen, matching the push in
        // onCreate.
        UiUtil.dismissProgress();
        UiUtil.popActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(activityName);
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(activityName);
        Analytics.onResume(this);
    }
}
