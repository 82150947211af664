/*
 * Reuses the base title bar setup and then binds the left icon's click to
 * BaseFragmentCloseClickListener for this activity.
 */
package com.jalrizo.yupbao.ui;

/**
 * 包含Fragment的页面的基类（Fragment 为 android.app.Fragment，由 getFragmentManager() 管理）
 */
public class BaseFragmentActivity extends BaseActivity {

    /**
     * 初始化通用标题栏，左边按钮关闭页面
     */
    @Override
    public void initBaseViews(String title, boolean leftFlag, boolean rightFlag) {
        super.initBaseViews(title, leftFlag, rightFlag);
        // Runs after the super call, so it replaces any listener that call put on the left icon.
        mLeftImageView.setOnClickListener(new BaseFragmentCloseClickListener(this));
    }
}
