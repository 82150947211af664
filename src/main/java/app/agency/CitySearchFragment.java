/*
 * Shows a searchable list of cities and hands the tapped city back to the hosting activity as its
 * result. onCreateView finds the list and its empty view, and onActivityCreated must run after it,
 * because that is where the adapter is attached to that list. filterCities swaps the adapter's
 * data between the initial list and repository search results. The adapter renders each city as
 * its name, its code and its English name, with the English part in a smaller, differently
 * coloured style. Tapping the empty view asks the host, cast to SelectCityActivity, to clear its
 * search.
 */
package app.agency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.bean.City;
import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;
import com.jalrizo.yupbao.ui.SelectCityActivity;

import java.util.ArrayList;
import java.util.List;

public class CitySearchFragment extends BaseTitleFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	 private ListView cityListView;
	 private CityRepository cityRepository;
	 private ArrayList<City> cities;
	 private CityListAdapter adapter;

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	 View view = inflater.inflate(R.layout.search_city_fragment_layout, container, false);
	 cityListView = (ListView) view.findViewById(android.R.id.list);
	 View emptyView =  view.findViewById(android.R.id.empty);

	 // Whenever the adapter has no rows, the list shows this view instead; only this view is
	 // routed to onClick.
	 cityListView.setEmptyView(emptyView);
	 emptyView.setOnClickListener(this);
	 return view;
	 }

	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
	 super.onActivityCreated(savedInstanceState);
	 cityRepository = new CityRepositoryImpl(activity);
	 // Nothing ever adds to this list, so an empty keyword resets the adapter to zero rows.
	 cities = new ArrayList<City>();
	 adapter = new CityListAdapter(cities, activity);
	 cityListView.setAdapter(adapter);
	 cityListView.setOnItemClickListener(this);
	 }

	 /**
	  * Must run after onActivityCreated, since adapter and cityRepository are null until then;
	  * null or empty text counts as empty.
	  */
	 public void filterCities(String keywords) {
	 if (TextUtils.isEmpty(keywords)) {
	 adapter.setCities(cities);
	 } else {
	 // We need remove all the single quotes.
	 String searchStr = keywords.replace("'", "");
	 adapter.setCities(cityRepository.searchCities(searchStr));
	 }
	 }

	 /**
	  * Holds whichever list it was last given, not a copy, and redraws the ListView on every
	  * setCities call.
	  */
	 private class CityListAdapter extends BaseAdapter {
	 private List<City> cities;
	 private LayoutInflater inflater;
	 private Context context;

	 private CityListAdapter(List<City> cities, Context context) {
	 this.cities = cities;
	 this.context = context;
	 inflater = LayoutInflater.from(context);
	 }

	 public void setCities(List<City> cities) {
	 this.cities = cities;
	 notifyDataSetChanged();
	 }

	 @Override
	 public int getCount() {
	 return cities.size();
	 }

	 @Override
	 public Object getItem(int position) {
	 return cities.get(position);
	 }

	 @Override
	 public long getItemId(int position) {
	 // Row ids are plain positions, so they shift whenever the data list is replaced.
	 return position;
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	 TextView textView = null;
	 // Reuses a recycled row when the ListView supplies one; the row layout's root must be a
	 // TextView for both casts to succeed.
	 if (convertView == null) {
	 textView = (TextView) inflater.inflate(R.layout.select_city_item, parent, false);
	 } else {
	 textView = (TextView) convertView;
	 }
	 City city = (City) getItem(position);
	 String str=null;
	 // For these four codes the trimmed English name is cut to its first 7 (PEK, NAY) or 8 (SHA,
	 // PVG) characters, which requires the trimmed name to be at least that long; for example, a
	 // 12-character name keeps indexes 0 to 6 for PEK.
	 if(city.getCityCode().equals("PEK")||city.getCityCode().equals("NAY")){
		 str = city.getCityName() + "（" + city.getCityCode() + "）" + "\n" + city.getCityEnName().trim().substring(0,7);
	 }else if(city.getCityCode().equals("SHA")||city.getCityCode().equals("PVG")){
		str=city.getCityName() + "（" + city.getCityCode() + "）" + "\n" + city.getCityEnName().trim().substring(0,8);
	 }else{
		str=city.getCityName() + "（" + city.getCityCode() + "）" + "\n" + city.getCityEnName();
	 }
	
	 // Both spans run from just after the first full-width closing bracket to the end, so only the
	 // newline and the English name get the base colour and the small size.
	 SpannableString sp = new SpannableString(str);
	 sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_text_color)),
	 str.indexOf("）") + 1,
	 str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	 sp.setSpan(new AbsoluteSizeSpan(
	 context.getResources().getDimensionPixelOffset(R.dimen.base_font_size_default_small)),
	 str.indexOf("）") + 1,
	 str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	 textView.setText(sp);
	 return textView;
	 }
	 }

	 @Override
	 public void onClick(View v) {
	
	 // Only the empty view is registered with this listener, and the host must be a
	 // SelectCityActivity for the cast to succeed.
	 if (v.getId() == android.R.id.empty) {
	 ((SelectCityActivity) activity).clearSearch();
	 }
	 }

	 @Override
	 public void onItemClick(AdapterView<?> parent, View view, int position, long
	 id) {
	 // The chosen City goes into the result intent under the key "city", then the host is
	 // finished, so its caller receives it as RESULT_OK.
	 City city = (City) parent.getItemAtPosition(position);
	 Intent data = new Intent();
	 data.putExtra("city", city);
	 activity.setResult(Activity.RESULT_OK, data);
	 activity.finish();
	 }

}
