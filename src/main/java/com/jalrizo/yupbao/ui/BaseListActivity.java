/*
 * Gives list screens a pull-to-refresh frame around a ListView. initListViews finds both views and
 * makes this activity the frame's handler. A pull may start only when the list cannot scroll
 * further up, and each pull calls loadPassengers, which is empty here as is onListLoaded, so
 * subclasses supply the loading.
 */
package com.jalrizo.yupbao.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jalrizo.yupbao.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新列表页面的基类：布局中须有 container_refresh_listview 包着 listview
 */
public class BaseListActivity extends BaseActivity implements PtrHandler {
    protected Context context;
    protected BaseAdapter listAdapter;
    protected ListView listView;
    /** 下拉刷新，刷新开始时调用 loadPassengers，数据回来后由调用方 refreshComplete */
    protected PtrClassicFrameLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * 初始化列表控件，须在 setContentView 之后调用
     */
    protected void initListViews() {
        // findViewById returns null when the layout lacks either id, and the setPtrHandler call
        // below would then throw.
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.container_refresh_listview);
        listView = (ListView) findViewById(R.id.listview);
        refreshLayout.setPtrHandler(this);
    }

    /**
     * 加载列表数据
     */
    protected void loadPassengers() {
    }

    /**
     * 列表数据加载完成
     */
    protected void onListLoaded() {
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks listView rather than the content argument, so the list must already be set by
        // initListViews when a pull begins.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadPassengers();
    }
}
