/*
 * Shows three wheels and returns either a province-city-district address or a yyyy-MM-dd date,
 * chosen by the action_select extra (1 address, 2 date). onCreate finds the wheels, fills them
 * from the intent, then attaches listeners. onChanged routes each wheel move to the address or
 * date handler, which keep the selected* fields in step with the wheels. Address data is parsed
 * from an asset XML into name-keyed maps that the city and district wheels read from. Confirm
 * packs the current choice into the result intent, while cancel or a touch not handled by a view
 * finishes without setting a result.
 */
package com.jalrizo.yupbao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolia.wheel.widget.OnWheelChangedListener;
import com.alnolia.wheel.widget.OnWheelClickedListener;
import com.alnolia.wheel.widget.WheelView;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.model.CityModel;
import com.jalrizo.yupbao.model.DistrictModel;
import com.jalrizo.yupbao.model.ProvinceModel;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import data.db.AreaXmlHandler;
import wheel.ArrayWheelAdapter;
import wheel.NumericWheelAdapter;

public class SelectActionActivity extends Activity implements OnWheelChangedListener,
		OnWheelClickedListener, View.OnClickListener {

	private static final String TAG = SelectActionActivity.class.getName();

	/**
	 * Intent extra key for the starting date, expected in yyyy-MM-dd form.
	 */
	public static final String CUR_DATE = "cur_date";
	/* 可见项数 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * The year wheel holds YEAR_RANGE + 1 items, from currentYear - 100 at index 0 up to
	 * currentYear at index 100.
	 */
	private static final int YEAR_RANGE = 100;
	private int currentYear;
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	
	private WheelView firstWheel;
	private WheelView secondWheel;
	private WheelView thirdWheel;
	
	private TextView confirmView;
	private TextView cancelView;
	
	private int actionType;//1.选择地址 2.选择日期
	
	/**
	 * Default index on the year wheel when no date is given: index 70 shows the year 30 before the
	 * current one.
	 */
	private int yearOffset = 70;
	
	/**
	 * Wheel indexes to start on. monthIndex is zero-based like Calendar.MONTH, dayIndex is the day
	 * of month minus one, and provinceIndex comes from the position extra.
	 */
	private int monthIndex = 0;
	private int dayIndex = 0;
	private int provinceIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_action);
		
		Window window = getWindow();
		// Sets the window's layout params to full width and content height.
		WindowManager.LayoutParams params = window.getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		
		// initViews must run first because parseIntent fills the wheels it finds. Listeners are
		// bound last, so this activity's onChanged only sees changes made after the wheels are set
		// up.
		initViews();
		parseIntent();
		bindListeners();
	}

	/**
	 * 绑定事件处理
	 */
	private void bindListeners() {
		firstWheel.addChangingListener(this);
		secondWheel.addChangingListener(this);
		thirdWheel.addChangingListener(this);
		
		firstWheel.addClickingListener(this);
		secondWheel.addClickingListener(this);
		thirdWheel.addClickingListener(this);
		
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	/**
	 * 初始化View
	 */
	private void initViews(){
		firstWheel = (WheelView)findViewById(R.id.select_address_np_first);
		secondWheel = (WheelView)findViewById(R.id.select_address_np_second);
		thirdWheel = (WheelView)findViewById(R.id.select_address_np_third);
		
		confirmView = (TextView)findViewById(R.id.select_address_tv_confirm);
		cancelView = (TextView)findViewById(R.id.select_address_tv_cancel);
		
		firstWheel.setDrawShadows(false);
		secondWheel.setDrawShadows(false);
		thirdWheel.setDrawShadows(false);
		
		firstWheel.setWheelForeground(R.drawable.wheel_val);
	}

	/**
	 * 解析Intent内容
	 */
	private void parseIntent() {
		Intent data = getIntent();
		// Without an action_select extra, actionType stays 0 and no wheel is filled.
		if(data != null && data.hasExtra("action_select")){
			actionType = data.getIntExtra("action_select", 1);
			if(actionType == 1){
				// The position extra is a String holding a decimal province index, the same form
				// confirmSelection writes back.
				String pos = data.getStringExtra("position");
				if(!TextUtils.isEmpty(pos)){
					provinceIndex = Integer.parseInt(pos);
				}
				setupAddressWheels();
			} else if(actionType == 2){
				String curDate = data.getStringExtra(CUR_DATE);
				initDate(curDate);
			}
		}
	}

	/**
	 * 初始化时间Wheel
	 */
	@SuppressLint("SimpleDateFormat")
	private void initDate(String curDate) {
		// currentYear sets the year wheel bounds and is used to convert between wheel index and
		// year.
		Calendar cal = Calendar.getInstance();
		currentYear = cal.get(Calendar.YEAR);
		//解析日期
		if(!TextUtils.isEmpty(curDate)){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				final Date date = format.parse(curDate);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				
				// A date n years back maps to index 100 - n. For example, a date 25 years ago
				// gives yearOffset 75.
				int age = currentYear - calendar.get(Calendar.YEAR);
				
				yearOffset = YEAR_RANGE - age;
				// Calendar.MONTH is zero-based, so it is already the month wheel's index. The day
				// index is the day minus one.
				monthIndex = calendar.get(Calendar.MONTH);
				dayIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1;
				
			} catch (ParseException e) {
				// A string not in yyyy-MM-dd form is only logged, and the defaults stay: year
				// index 70 and January 1.
				Log.e(TAG, e.getMessage());
			}
		}
		
		// 年
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, currentYear - YEAR_RANGE, currentYear);
		firstWheel.setViewAdapter(numericWheelAdapter);
		firstWheel.setCurrentItem(yearOffset);
		firstWheel.setVisibleItems(VISIBLE_ITEMS);
		// Turns the index back into a year: index 75 gives currentYear - 25.
		selectedYear = currentYear - (YEAR_RANGE - firstWheel.getCurrentItem());
		
		// 月
		numericWheelAdapter = new NumericWheelAdapter(this, 1, 12);
		numericWheelAdapter.setLabel(getString(R.string.month));
		secondWheel.setViewAdapter(numericWheelAdapter);
		secondWheel.setCurrentItem(monthIndex);
		secondWheel.setVisibleItems(VISIBLE_ITEMS);
		// The wheel shows 1 to 12, so the month is the index + 1.
		selectedMonth = secondWheel.getCurrentItem() + 1;
		// 日
		updateDayWheel();
	}

	/**
	 * 初始化地址选择Wheel
	 */
	private void setupAddressWheels(){
		// Must run before the province adapter is made, since it fills provinces and the maps.
		loadAddressData();
		
		ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<String>(this, provinces);
		firstWheel.setViewAdapter(provinceAdapter);
		firstWheel.setCurrentItem(provinceIndex);
		firstWheel.setVisibleItems(VISIBLE_ITEMS);
		
		// 市
		secondWheel.setVisibleItems(VISIBLE_ITEMS);
		// 县
		thirdWheel.setVisibleItems(VISIBLE_ITEMS);
		
		// updateCityWheel takes the province from the first wheel and then rebuilds the districts
		// itself.
		updateCityWheel();
		updateDistrictWheel();
	}
	
	// 省
	protected String[] provinces;
	// 市的内容
	protected Map<String, String[]> cityMap = new HashMap<String, String[]>();
	// 区县的内容
	protected Map<String, String[]> districtMap = new HashMap<String, String[]>();
	// 区县对应的邮政编码
	protected Map<String, String> zipcodeMap = new HashMap<String, String>();
	// 当前省 的名称
	protected String selectedProvince;
	// 当前市的名称
	protected String selectedCity;
	// 当前区的名称
	protected String selectedDistrict = "";
	// 当前区的邮政编码
	protected String selectedZipcode = "";
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Every wheel move arrives here and is routed by actionType. Other action types are
		// ignored.
		switch (actionType) {
		case 1:
			onAddressWheelChanged(wheel, newValue);
			break;
		case 2:
			onDateWheelChanged(wheel);
			break;
		}
	}

	/**
	 * 日期变化时
	 * @param wheel 变化的Wheel
	 */
	private void onDateWheelChanged(WheelView wheel) {
		// Only a month change affects another wheel: it rebuilds the day wheel, which starts again
		// at the 1st.
		if(wheel == firstWheel){//年
			selectedYear = currentYear - (YEAR_RANGE - firstWheel.getCurrentItem());
		} else if(wheel == secondWheel){//月
			selectedMonth = secondWheel.getCurrentItem() + 1;
			dayIndex = 0;
			updateDayWheel();
		} else if(wheel == thirdWheel){//日
			selectedDay = thirdWheel.getCurrentItem() + 1;
		}
	}

	/**
	 * 地址变化时
	 * @param wheel 地址变化的wheel
	 * @param newValue 变化的wheel新的值
	 */
	private void onAddressWheelChanged(WheelView wheel, int newValue) {
		// Moving a higher wheel resets the ones below it. A new province reloads cities and
		// districts, and a new city reloads districts.
		if (wheel == firstWheel) {// 滚轮改变为第一个
			updateCityWheel();
		} else if (wheel == secondWheel) {
			updateDistrictWheel();
		} else if (wheel == thirdWheel) {
			// The district comes from the list of the currently selected city, and its zipcode is
			// looked up by district name.
			selectedDistrict = districtMap.get(selectedCity)[newValue];
			selectedZipcode = zipcodeMap.get(selectedDistrict);
		}
	}
	
	/**
	 * 根据天数量重绘天数
	 */
	private void updateDayWheel() {
		Calendar cal = Calendar.getInstance();
		// 先设为1号，避免月份溢出到下个月
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, secondWheel.getCurrentItem());
		// The calendar keeps the current year, since no year is set here, so month index 1 yields
		// 28 or 29 days depending on that year.
		int monthMaxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, monthMaxDays);
		numericWheelAdapter.setLabel(getString(R.string.day));

		thirdWheel.setViewAdapter(numericWheelAdapter);
		// After a month change dayIndex is 0, so the wheel restarts at day 1.
		thirdWheel.setCurrentItem(dayIndex);
		thirdWheel.setVisibleItems(VISIBLE_ITEMS);
		selectedDay = thirdWheel.getCurrentItem() + 1;
	}
	/**
	 * 更新county Wheel
	 */
	private void updateDistrictWheel() {
		// Picks the city by the second wheel's index from the list of selectedProvince, which
		// updateCityWheel sets first.
		int district = secondWheel.getCurrentItem();
		selectedCity = cityMap.get(selectedProvince)[district];
		String[] areas = districtMap.get(selectedCity);
		
		// A city with no district entry gets one blank item so the wheel still has something to
		// show.
		if (areas == null) {
			areas = new String[] { "" };
		}
		
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, areas);
		thirdWheel.setViewAdapter(adapter);
		// The district wheel always restarts at its first item.
		thirdWheel.setCurrentItem(0);
	}

	/**
	 * 更新city Wheel
	 */
	private void updateCityWheel() {
		// The first wheel's index picks the province by its position in provinces.
		int cities = firstWheel.getCurrentItem();
		selectedProvince = provinces[cities];
		
		String[] citiesStr = cityMap.get(selectedProvince);
		
		if (citiesStr == null) {
			citiesStr = new String[] { "" };
		}
		
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, citiesStr);
		secondWheel.setViewAdapter(adapter);
		// The city wheel is reset to the first city before districts are rebuilt, because
		// updateDistrictWheel reads that index.
		secondWheel.setCurrentItem(0);
		
		updateDistrictWheel();
	}
	
	protected void loadAddressData(){
		AssetManager asset = getAssets();
		try {
			// Reads the asset province_data.xml with a SAX parser, and AreaXmlHandler turns it
			// into province, city and district models.
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			AreaXmlHandler xmlHandler = new AreaXmlHandler();
			parser.parse(input, xmlHandler);
			input.close();
			// 获取解析出来的数据
			List<ProvinceModel> provinceList = xmlHandler.getProvinces();
			
			// Seeds the selected names with the province at provinceIndex and its first city and
			// district, matching where the wheels will start.
			if (provinceList!= null && !provinceList.isEmpty()) {
				selectedProvince = provinceList.get(provinceIndex).getName();
				List<CityModel> cityList = provinceList.get(provinceIndex).getCityList();
				if (cityList!= null && !cityList.isEmpty()) {
					selectedCity = cityList.get(0).getName();
					List<DistrictModel> districtList = cityList.get(0).getDistrictList();
					selectedDistrict = districtList.get(0).getName();
					selectedZipcode = districtList.get(0).getZipcode();
				}
			}
			// Flattens the model tree into name lists: provinces in file order, cityMap from
			// province name to city names, districtMap from city name to district names, and
			// zipcodeMap from district name to zipcode. Since all maps are keyed by name, a
			// repeated city or district name keeps the data of the last one read.
			provinces = new String[provinceList.size()];
			for (int i=0; i< provinceList.size(); i++) {
				// 遍历所有省的数据
				provinces[i] = provinceList.get(i).getName();
				List<CityModel> cityList = provinceList.get(i).getCityList();
				String[] cities = new String[cityList.size()];
				for (int j=0; j< cityList.size(); j++) {
					// 遍历省下面的所有市的数据
					cities[j] = cityList.get(j).getName();
					List<DistrictModel> districtList = cityList.get(j).getDistrictList();
					String[] distrinctArray = new String[districtList.size()];
					DistrictModel[] districtArray = new DistrictModel[districtList.size()];
					for (int k=0; k<districtList.size(); k++) {
						// 遍历市下面所有区/县的数据
						DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
						// 区/县对于的邮编，保存到zipcodeMap
						zipcodeMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
						districtArray[k] = districtModel;
						distrinctArray[k] = districtModel.getName();
					}
					// 市-区/县的数据，保存到districtMap
					districtMap.put(cities[j], distrinctArray);
				}
				// 省-市的数据，保存到cityMap
				cityMap.put(provinceList.get(i).getName(), cities);
			}
			input.close();
		} catch (Exception e) {
			// A failure is only logged, and the fields keep whatever was filled before it.
			Log.e(TAG, e.getMessage());
		}
	}
	
	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		// Tapping a visible item scrolls that wheel to it with animation.
		switch (wheel.getId()) {
		case R.id.select_address_np_first:
			firstWheel.setCurrentItem(itemIndex, true);
			break;
		case R.id.select_address_np_second:
			secondWheel.setCurrentItem(itemIndex, true);
			break;
		case R.id.select_address_np_third:
			thirdWheel.setCurrentItem(itemIndex, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_address_tv_cancel://取消
			finish();
			break;
		case R.id.select_address_tv_confirm://确认
			confirmSelection();
			break;
		}
	}

	/**
	 * 确认选择
	 */
	private void confirmSelection() {
			Intent data = new Intent();
			// The address is the three names joined with no separator. The district is added only
			// when the city has more than one, so a city with a single district returns province
			// plus city.
			if(actionType == 1){
				String area = "";
				if(districtMap.get(selectedCity).length > 1){
					area = districtMap.get(selectedCity)[thirdWheel.getCurrentItem()];
				}
				String content = selectedProvince + selectedCity + area;
				// The province the wheel shows is returned, as a String, so the next open starts there.
				data.putExtra("position", String.valueOf(firstWheel.getCurrentItem()));
				data.putExtra("address", content);
			} else if(actionType == 2){
				// Builds yyyy-MM-dd with month and day padded to two digits; for example, month 3
				// and day 7 give ...-03-07.
				StringBuilder b = new StringBuilder();
				b.append(selectedYear).append("-");
				if (selectedMonth < 10) {
					b.append("0" + selectedMonth);
				} else {
					b.append(selectedMonth);
				}
				b.append("-");
				if (selectedDay < 10) {
					b.append("0" + selectedDay);
				} else {
					b.append(selectedDay);
				}
				data.putExtra("date", b.toString());
			}
			// Any other actionType still returns RESULT_OK, with an empty intent.
			setResult(RESULT_OK, data);
			finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity instead of one of its views close it without setting a
		// result, so the caller gets RESULT_CANCELED.
		finish();
		return true;
	}
}
