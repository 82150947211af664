/*
 * Base fragment that wires a shared title bar and reports page views to Analytics. onCreate sets
 * tag to the concrete subclass's simple name, and onResume and onPause send it as page start and
 * page end, so each subclass is tracked under its own class name. initTitleBar must run on the
 * inflated view before setActionButton, because initTitleBar is where actionButton is looked up.
 */
package app.agency;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrizo.yupbao.R;

import analytics.Analytics;

public class BaseTitleFragment extends Fragment {
    /**
     * Empty until onCreate replaces it, so a page event sent before then would carry an empty
     * name.
     */
    protected String tag = "";

    /**
     * Set in onAttach; subclasses and helper callbacks use it as the Context for toasts, intents
     * and activity results.
     */
    public Activity activity;

    public TextView titleText; // 标题栏文字部分

    public ImageView rightIcon;

    protected ImageView leftIcon;

    protected Button actionButton; // 活动按钮

    public View titleBar;

    /**
     * 初始化标题栏
     * 
     * @param title 只有标题文字
     * @param isShowBack 是否显示返回按钮
     * @param isShowRightIcon 是否显示右边图标
     */
    public void initTitleBar(final View view, final String title, final boolean isShowBack,
            final boolean isShowRightIcon) {
        rightIcon = (ImageView) view.findViewById(R.id.common_bar_right);
        leftIcon = (ImageView) view.findViewById(R.id.common_bar_left_icon);
        titleBar = view.findViewById(R.id.common_bar_left);
        titleText = (TextView) view.findViewById(R.id.common_bar_head_title);
        titleText.setText(title);
        // GONE rather than INVISIBLE, so the back area gives up its space when isShowBack is
        // false.
        titleBar.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        rightIcon.setVisibility(isShowRightIcon ? View.VISIBLE : View.GONE);
        actionButton = (Button) view.findViewById(R.id.common_btn_action);
    }

    protected void setActionButton(final String label, final View.OnClickListener listener) {
        actionButton.setText(label);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(listener);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = this.getClass().getSimpleName();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart(tag);
    }

}
