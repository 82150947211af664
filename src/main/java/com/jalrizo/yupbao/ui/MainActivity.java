/*
 * Runs the main screen: four TabHost tabs whose real content is a fragment placed in main_content,
 * while each tab's own content is an empty view. switchTab hides the current fragment, shows or
 * first adds the chosen one, and then asks the server whether unread messages exist to toggle the
 * red dot on the message tab. A receiver registered in onCreate and removed in onDestroy redraws
 * the user icons and updates the plan and message tabs on a user change, and the plan tab on a new
 * grab order. onCreate also opens the guide on the first launch and starts a version check.
 */
package com.jalrizo.yupbao.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.AppConstants;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.service.DownloadService;
import com.mileno.data.c2s.impl.BindUserReq;
import com.mileno.data.s2c.impl.IfHaveUnReadMsgResp;
import com.mileno.http.callback.UmeCallback;
import com.mileno.main.MileNoManager;

import java.util.ArrayList;
import java.util.List;

import api.grab.UserRequests;
import app.agency.MessageListFragment;
import app.agency.MoreFragment;
import app.agency.PlanFragment;
import app.agency.SearchFragment;
import app.util.PreferenceStore;

/**
 * 主界面：底部四个标签（计划、搜索、消息、更多），标签页为 Fragment，显示在 main_content 中
 */
public class MainActivity extends BaseActivity {
    /**
     * The four tab fragments are created once in initTabs and reused, so switchTab can show one
     * that was already added instead of adding it again.
     */
    TabHost tabHost;
    Fragment projectTab;
    Fragment messageTab;
    Fragment searchTab;
    Fragment moreTab;
    /** 当前显示的标签页 */
    private Fragment currentTab;
    /** 标题栏左边的用户图标，用户改变时一起刷新 */
    private final List<ImageView> userIcons = new ArrayList<ImageView>();
    /** 更新提示框的“以后再说” */
    View.OnClickListener cancelListener = new MainClickListener(this);
    private final BroadcastReceiver receiver = new MainReceiver();

    /**
     * 按登录状态显示标题栏左边的用户图标
     */
    public void updateUserIcon(ImageView icon) {
        // Each icon is registered only once, so repeated calls for the same icon add no duplicates
        // to the list that the receiver redraws.
        if (!userIcons.contains(icon)) {
            userIcons.add(icon);
        }
        icon.setImageResource(CrashApplication.getCurrentUser() != null ? R.drawable.login_active : R.drawable.unlogin);
    }

    /**
     * 显示标签页
     */
    void switchTab(Fragment tab) {
        // Choosing the tab already shown does nothing, not even the unread check.
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // currentTab is null before the first switch, so nothing is hidden then.
        if (currentTab != null) {
            ft.hide(currentTab);
        }
        // Hide and show keep each fragment and its view alive across switches; a fragment is added
        // only the first time its tab is shown.
        if (tab.isAdded()) {
            ft.show(tab);
        } else {
            // Tags the fragment with tabHost's current tab tag, for example "message" for the
            // message tab.
            ft.add(R.id.main_content, tab, tabHost.getCurrentTabTag());
        }
        // Allowing state loss lets a switch that comes after the activity state was saved still
        // commit instead of throwing, though that change may then not be restored.
        ft.commitAllowingStateLoss();
        currentTab = tab;
        checkUnreadMessages();
    }

    /**
     * 查询是否有未读消息，有则在消息标签上显示红点
     */
    void checkUnreadMessages() {
        BindUserReq req = new BindUserReq();
        // The answer arrives later in UnreadCallback, which sets or clears the dot.
        req.setUserId(CrashApplication.getCurrentUserId());
        MileNoManager.getInstance(this).ifHaveUnReadMsg(req, new UnreadCallback());
    }

    private void addTab(String tag, int textId, int iconId, int viewId) {
        TextView indicator = new TextView(this);
        indicator.setId(viewId);
        indicator.setGravity(Gravity.CENTER);
        indicator.setText(textId);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The selector icon sits above the text; UnreadCallback later reuses this slot and adds
        // the red dot on the right.
        indicator.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        // EmptyTabContent gives each tab a blank view, since the fragments are placed in
        // main_content separately.
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(new EmptyTabContent()));
    }

    private void initTabs() {
        projectTab = new PlanFragment();
        searchTab = new SearchFragment();
        messageTab = new MessageListFragment();
        moreTab = new MoreFragment();

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found by id needs setup before any addTab call.
        tabHost.setup();
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
        addTab("project", R.string.tabbar_item_plan, R.drawable.tab_project_selector, R.id.tabaar_project);
        addTab("search", R.string.tabbar_item_search, R.drawable.tab_search_selector, R.id.tabaar_search);
        addTab("message", R.string.tabbar_item_message, R.drawable.tab_message_selector, R.id.tabaar_message);
        addTab("more", R.string.tabbar_item_more, R.drawable.tab_more_selector, R.id.tabaar_more);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initTabs();

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_USER_CHANGE");
        filter.addAction("ACTION_ADD_GRAB");
        // From API 33 a receiver takes an export flag; RECEIVER_NOT_EXPORTED limits it to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // 第一次启动时显示引导页
        if (!PreferenceStore.getBoolean(AppConstants.GUIDE_SHOWN_KEY)) {
            // The flag is stored before the guide opens, so the guide shows on the first launch
            // only, even if it is closed early.
            PreferenceStore.putBoolean(AppConstants.GUIDE_SHOWN_KEY, true);
            startActivity(new Intent(this, GuideActivity.class));
        }
        // 检查新版本
        UserRequests.checkVersion(new MainVersionCheckCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 标签页中以本页面启动的界面（如飞行计划、机票详情）的结果交给当前标签页处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tab current at delivery gets the result, so a result that arrives after a tab
        // switch goes to the new tab.
        if (currentTab != null) {
            currentTab.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 立即更新：下载新版本
     */
    class UpdateClickListener implements View.OnClickListener {
        final String appAddress;

        UpdateClickListener(String appAddress) {
            this.appAddress = appAddress;
        }

        @Override
        public void onClick(View v) {
            // Passes the update address to DownloadService under DOWNLOAD_URL_KEY.
            Intent intent = new Intent(MainActivity.this, DownloadService.class);
            intent.putExtra(DownloadService.DOWNLOAD_URL_KEY, appAddress);
            startService(intent);
        }
    }

    /**
     * 未读消息的红点
     */
    class UnreadCallback implements UmeCallback<IfHaveUnReadMsgResp> {
        /**
         * An ifHave of 1 puts the red dot as the message tab's right drawable; any other value
         * clears it while keeping the top icon.
         */
        @Override
        public void onSuccess(IfHaveUnReadMsgResp resp) {
            ((TextView) findViewById(R.id.tabaar_message)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_message_selector,
                    resp.getIfHave() == 1 ? R.drawable.common_myctripreddot : 0, 0);
        }

        @Override
        public void onFail(String msg) {
        }
    }

    /**
     * 标签页的内容在 main_content 中，TabHost 自己的内容为空
     */
    class EmptyTabContent implements TabHost.TabContentFactory {
        @Override
        public View createTabContent(String tag) {
            // Returns a new empty view for each tag, so the TabHost's own content area stays
            // blank.
            return new View(MainActivity.this);
        }
    }

    /**
     * 用户登录/退出时刷新用户图标、计划和消息；新建抢票单时刷新抢票计划
     */
    class MainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_USER_CHANGE".equals(intent.getAction())) {
                // Redraws every icon registered through updateUserIcon with the new login state.
                for (ImageView icon : userIcons) {
                    updateUserIcon(icon);
                }
                ((PlanFragment) projectTab).onUserStatusChange();
                // The message list is refreshed only while its view exists, that is once its tab
                // has created it.
                if (messageTab.getView() != null) {
                    ((MessageListFragment) messageTab).delayedRefresh();
                }
            } else if ("ACTION_ADD_GRAB".equals(intent.getAction())) {
                ((PlanFragment) projectTab).onGrabChange();
            }
        }
    }
}
