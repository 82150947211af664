/*
 * Hosts two pages in a ViewPager: a passenger list and an add-passenger form. Two tab buttons
 * switch between them, and the button order matches the fragment order, so index 0 is the list and
 * 1 is the form. onCreate must create both lists before bindViews fills tabButtons and
 * initViewPager fills fragments. selectPage keeps the pager page and the button selection in step.
 * Activity results go only to the form page, and only while it is showing.
 */
package com.jalrizo.yupbao.ui.more;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.ui.BaseFragmentActivity;

import ui.adapter.FragmentTabAdapter;
import ui.adapter.PassengerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订票人
 */
public class PassengerActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/** viewpager适配器 */
	private FragmentTabAdapter pagerAdapter;
	/** viewpager的page集合 */
	public List<Fragment> fragments;
	/**
	 * Index-aligned with fragments; selectPage uses one index for both the page and the button to
	 * highlight.
	 */
	public List<View> tabButtons;
	public ViewPager viewPager;
	private Button passengerListButton;
	private Button addPassengerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passenger);
		fragments = new ArrayList<Fragment>();
		tabButtons = new ArrayList<View>();
		initBaseViews(getString(R.string.often_passenger), true,
				false);
		bindViews();
		initViewPager();
	}

	private void bindViews() {
		passengerListButton = (Button) findViewById(R.id.passenger_btn_passenger_list);
		addPassengerButton = (Button) findViewById(R.id.passenger_btn_add_passenger);
		tabButtons.add(passengerListButton);
		tabButtons.add(addPassengerButton);

		passengerListButton.setOnClickListener(this);
		addPassengerButton.setOnClickListener(this);
	}

	/**
	 * 设置选择的页面
	 * 
	 * @param index
	 *            要跳转的页面下标
	 */
	void selectPage(int index) {
		if (index == 0) {
			// When the static PassengerAdapter.editMode flag is set, returning to the list clears
			// the flag, empties the form on page 1 and puts back the add button's original label.
			if (PassengerAdapter.editMode) {
				PassengerAdapter.editMode = false;
				// 清空添加乘机人的页面
				AddPassengerFragment fragmentAdd = (AddPassengerFragment) fragments.get(1);
				fragmentAdd.clearForm();
				addPassengerButton.setText(R.string.add_new_often_passenger);
			}
		}
		viewPager.setCurrentItem(index);
		for (View button : tabButtons) {
			((Button) button).setSelected(false);
		}
		tabButtons.get(index).setSelected(true);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.passenger_viewpage);
		// 设置viewpager的页面数量
		viewPager.setOffscreenPageLimit(tabButtons.size());
		// 添加页面
		Fragment f1 = new PassengerListFragment();
		Fragment f2 = new AddPassengerFragment();
		fragments.add(f1);
		fragments.add(f2);
		pagerAdapter = new FragmentTabAdapter(getFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		passengerListButton.setSelected(true);
		viewPager.setOnPageChangeListener(new PassengerPageChangeListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only page 1 receives the result; a result that arrives while the list is showing is not
		// passed on.
		int currentItem = viewPager.getCurrentItem();
		if (currentItem == 1) {
			fragments.get(1).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passenger_btn_passenger_list:
	      selectPage(0);
			break;
		case R.id.passenger_btn_add_passenger:
			selectPage(1);
			break;
		}
	}
}
