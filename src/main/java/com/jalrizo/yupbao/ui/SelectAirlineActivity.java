/*
 * Lists airlines for multiple choice, with a fixed Unlimited row first and the airlines from
 * AppUtils.loadAirlines after it. The incoming airlines extra becomes a map keyed by airline id,
 * which is handed to the adapter. The adapter draws checkmarks from that map and changes it on
 * each tap. Choosing Unlimited clears the map, and choosing an airline clears Unlimited. The back
 * key returns the chosen airlines in the airlines extra.
 */
package com.jalrizo.yupbao.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.AirlineModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ui.adapter.BaseHelperAdapter;
import ui.adapter.ViewHolder;
import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.UiUtil;

public class SelectAirlineActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	public static final int MAX_AIRLINES_LIMIT = 10;

	/**
	 * Adapter over the activity's airlines list. Position 0 is the Unlimited row, whose state
	 * lives in its isSelector flag, while the other rows are checked by their presence in
	 * selectedAirlines.
	 */
	class AirlineAdapter extends BaseHelperAdapter<AirlineModel>{
		
		final SelectAirlineActivity activity = SelectAirlineActivity.this;

		/**
		 * At most 5 airlines can be chosen at once, matching the toast text.
		 */
		private int MAX_SELECTION = 5;
		
		/**
		 * Keyed by airline id, so an airline can be chosen only once. loadSelectedAirlines sets it
		 * before the list is filled.
		 */
		private Map<Integer, AirlineModel> selectedAirlines;
		
		private List<AirlineModel> resultList = new ArrayList<AirlineModel>();
		
		/**
		 * @param context 上下文
		 * @param dataList 数据
		 * @param layoutResId 布局ID
		 */
		public AirlineAdapter(Context context, List<AirlineModel> dataList, int layoutResId) {
			super(context, dataList, layoutResId);
		}
		
		/**
		 * 获取选中的航司
		 * @return
		 */
		public List<AirlineModel> getSelectedAirlines(){
			// Adds the chosen airlines to resultList in the map's key order and returns that list.
			if(selectedAirlines != null){
				Set<Integer> ids = selectedAirlines.keySet();
				for (int key : ids) {
					resultList.add(selectedAirlines.get(key));
				}
			}
			return resultList;
		}

		@Override
		public void convert(ViewHolder holder, int position) {
			// 1.获取当前适配器数据源中的数据
			final AirlineModel airline = (AirlineModel) getItem(position);
			
			// 2.获取View实例，我们只要关心ViewHolder即可，它是存放这个列表项布局各个View的实例，也是优化的关键所在
			ImageView selectorView = (ImageView) holder.findView(R.id.select_airline_ls_item_iv_icon);
			ImageView imageView = (ImageView) holder.findView(R.id.select_airline_ls_item_iv_airline);
			TextView ciTextView = (TextView) holder.findView(R.id.select_airline_ls_item_tv_name);
			TextView enTextView = (TextView) holder.findView(R.id.select_airline_ls_item_tv_en_name);

			// 3.根据上面得到的数据，将其显示到合适的View上面
			if(airline != null){
				if(position == 0){//如果为不限航司
					if(airline.isSelector){
						selectorView.setImageResource(R.drawable.common_ic_checkmark);
					} else {
						selectorView.setImageResource(0);
					}
				} else {
				// 航空公司选择项
				if(selectedAirlines.containsKey(airline.getAirlineId())){
					selectorView.setImageResource(R.drawable.common_ic_checkmark);
				} else {
					selectorView.setImageResource(0);
				}}
				// The row view is stored on the icon, and the icon gets a listener that holds this
				// adapter and the position.
				selectorView.setTag(holder.getConvertView());
				selectorView.setOnClickListener(new SelectAirlineItemClickListener(this, position));
				
				enTextView.setText(airline.getAirlineEnName());//英文名
				
				// Rows with a code show the code after the name and a logo. Rows without one hide
				// the logo but keep its space.
				if(!TextUtils.isEmpty(airline.getAirlineCode())){
					ciTextView.setText(airline.getAirlineName() + "（" + airline.getAirlineCode() +"）");
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageResource(FormatUtils.getAirlineLogo(airline.getAirlineCode()));
				} else {
					ciTextView.setText(airline.getAirlineName());
					imageView.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		public void setSelectedAirlines(Map<Integer, AirlineModel> selectedAirlines) {
			this.selectedAirlines = selectedAirlines;
		}
		
		/**
		 * 选择航空公司
		 * @param view
		 * @param position
		 */
		public void toggleSelection(View view, int position) {
			// Expects the view's tag to be the ViewHolder of its row.
			ViewHolder holder = (ViewHolder) view.getTag();
			ImageView imageView = (ImageView) holder.findView(R.id.select_airline_ls_item_iv_icon);
			AirlineModel model = (AirlineModel) getItem(position);
			if(position == 0){//不限
				imageView.setImageResource(R.drawable.common_ic_checkmark);
				model.isSelector = true;
				selectedAirlines.clear();//清空选择项
				notifyDataSetChanged();//更新列表
			} else {
			if(!selectedAirlines.containsKey(model.getAirlineId())){//未选中
				// With 5 already chosen, a sixth tap only shows a toast, and the map stays at 5.
				if(selectedAirlines.size() < MAX_SELECTION){//未达到最大选择数
					selectedAirlines.put(model.getAirlineId(), model);//添加到选择项Map中
					imageView.setImageResource(R.drawable.common_ic_checkmark);
				} else {
					UiUtil.showToast(CrashApplication.appContext.getString(R.string.no_more_than_five_airline));
				}
			} else {//已选中
				selectedAirlines.remove(model.getAirlineId());//从Map中删除
				imageView.setImageResource(0);
			}
			// Any tap on an airline row, even one rejected by the limit, clears the Unlimited
			// mark. The list is redrawn only when that mark was set.
			AirlineModel topModel = (AirlineModel) getItem(0);
			if(topModel.isSelector){//取消不限
				topModel.isSelector = false;
				notifyDataSetChanged();//更新列表
			}}
		}
	}

	private ListView airlineListView;
	
	private AirlineAdapter airlineAdapter;
	
	private List<AirlineModel> airlines;
	
	/**
	 * Set from the is_search_from extra. When true, any tap returns at once.
	 */
	boolean isSearchFrom = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_airline);
		airlines = new ArrayList<AirlineModel>();
		
		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("is_search_from")){
				isSearchFrom = intent.getBooleanExtra("is_search_from", false);
			}
		}
		
		initViews();
		// Must follow initViews, since it hands the map to the adapter made there.
		loadSelectedAirlines();
	}
	
	 @Override
	    public void onBackPressed() {
		 // The result is sent as a Serializable ArrayList under airlines, the same key read on
		 // entry.
		 List<AirlineModel> airlineList = airlineAdapter.getSelectedAirlines();
		 if(airlineList != null){
			 Intent intent = new Intent();
			 ArrayList<AirlineModel> result = (ArrayList<AirlineModel>) airlineList;
			 intent.putExtra("airlines", result);
			 setResult(RESULT_OK, intent);
		 }
		 super.onBackPressed();
	 }

	/**
	 * 初始化View
	 */
	private void initViews() {
		super.initBaseViews(getString(R.string.select_airline), true, false);
		airlineListView = (ListView) findViewById(R.id.select_airline_listview);
		airlineAdapter = new AirlineAdapter(this, airlines, R.layout.view_select_airline_ls_item);
		airlineListView.setAdapter(airlineAdapter);
		airlineListView.setOnItemClickListener(this);

		setActionButton(getString(R.string.confirm), new SelectAirlineBackClickListener(this));
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		airlineAdapter.toggleSelection(view, position);
		if(isSearchFrom || position == 0){//如果是From Search，或选择不限，点击其他列表项时 。都 应该 返回上一页
			onBackPressed();
		}
	}
	
	@SuppressLint("UseSparseArrays")
	private void loadSelectedAirlines(){
		// The Unlimited row is built here and added before the database airlines, so it sits at
		// position 0.
		AirlineModel unlimited = new AirlineModel();
		unlimited.setAirlineName("不限");
		unlimited.setAirlineEnName("Unlimited");
		Intent intent = getIntent();
		Map<Integer, AirlineModel> map = new HashMap<Integer, AirlineModel>();
		// Passed airlines start checked. Unlimited is checked only when the passed list is empty;
		// without the extra, its flag stays as AirlineModel sets it.
		if(intent.hasExtra("airlines")){
			@SuppressWarnings("unchecked")
			ArrayList<AirlineModel> selected = (ArrayList<AirlineModel>) intent.getSerializableExtra("airlines");//关联其他查询条件
			for (AirlineModel airline : selected) {
				map.put(airline.getAirlineId(), airline);
			}
			if(selected != null && selected.size() > 0){
				unlimited.isSelector = false;
			} else {
				unlimited.isSelector = true;
			}
		}
		airlines.add(unlimited);
		airlineAdapter.setSelectedAirlines(map);
		loadAirlines();
	}
	
	private void loadAirlines(){
		// Database airlines are appended after Unlimited, and then the list is redrawn.
		List<AirlineModel> dbAirlines = AppUtils.loadAirlines(this);
		airlines.addAll(dbAirlines);
		airlineAdapter.notifyDataSetChanged();
	}
}
