/*
 * Shows a sticky-header list of cities with a letter scroll bar and returns the tapped city to the
 * calling activity. onCreateView inflates the layout and finds the list and the bar.
 * onActivityCreated needs those views and the activity, and builds the repository, the adapter and
 * the listeners.
 */
package app.agency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.bean.City;
import com.jalrizo.yupbao.view.SelectCityScrollBar;

import java.util.ArrayList;
import java.util.List;

import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import ui.adapter.CityListAdapter;

public class SelectCityFragment extends BaseTitleFragment implements AdapterView.OnItemClickListener {

	private CityRepository cityRepository;
	private SelectCityScrollBar scrollBar;
	StickyListHeadersListView cityListView;
	CityListAdapter cityAdapter;

	/**
	 * Hot cities come first, then all cities, so a city in both lists appears twice. The list is
	 * sized for both up front.
	 */
	private List<City> getCities() {
		List<City> hostList = cityRepository.getHotCities();
		List<City> total = cityRepository.getAllCities();
		ArrayList<City> contentList = new ArrayList<City>(hostList.size() + total.size());
		contentList.addAll(hostList);
		contentList.addAll(total);
		return contentList;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The repository must exist before getCities runs on the next line.
		cityRepository = new CityRepositoryImpl(activity);
		cityAdapter = new CityListAdapter(activity, getCities());
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(this);
		scrollBar.setOnSelectListener(new ScrollBarListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View findViewById = inflater.inflate(R.layout.select_city_fragment_layout, container, false);
		cityListView = (StickyListHeadersListView) findViewById.findViewById(android.R.id.list);
		scrollBar = (SelectCityScrollBar) findViewById.findViewById(R.id.address_scrollbar);
		return findViewById;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		City item = (City) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("city", item);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
