/*
 * Keeps MainActivity's tab host and its shown content in step: on each tab change it selects the
 * tab by tag, then passes the matching tab object to switchTab.
 */
package com.jalrizo.yupbao.ui;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
  final MainActivity activity;

  MainTabChangeListener(MainActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onTabChanged(String tabId) {
      activity.tabHost.setCurrentTabByTag(tabId);
      // Only the tags project, message, search and more switch content; any other tag only selects
      // the tab.
      if (tabId.equals("project")) {
          activity.switchTab(activity.projectTab);
      } else if (tabId.equals("message")) {
          activity.switchTab(activity.messageTab);
      } else if (tabId.equals("search")) {
          activity.switchTab(activity.searchTab);
      } else if (tabId.equals("more")) {
          activity.switchTab(activity.moreTab);
      }
  }
}
