/*
 * Picks a city from a list fragment, with a search fragment laid over the same container while the
 * user searches. Tapping the search field enters search mode and shows the search fragment, and
 * each text change is passed to its filterCities. The clear button leaves search mode: it empties
 * the field and hides the search fragment and the keyboard. searchMode and the clear icon track
 * which of the two states is shown.
 */
package com.jalrizo.yupbao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jalrizo.yupbao.R;

import app.agency.CitySearchFragment;
import app.agency.SelectCityFragment;

/**
 * 选择城市
 * 
 */
public class SelectCityActivity  extends BaseFragmentActivity implements TextWatcher, View.OnClickListener {

	private EditText searchEdit;
	private ImageButton clearButton;
	
	private SelectCityFragment cityListFragment;
	
	private CitySearchFragment searchFragment;
	
	/**
	 * True while the search fragment is shown. It decides what taps on the field and on the clear
	 * button do.
	 */
	private boolean searchMode;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city_layout);
        initBaseViews(getResources().getString(R.string.choice_city), true, false);
        
        searchEdit = (EditText) findViewById(R.id.et_filter);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnClickListener(this);
        

        clearButton = (ImageButton) findViewById(R.id.ib);
        clearButton.setOnClickListener(this);
        
        cityListFragment = new SelectCityFragment();
        getFragmentManager().beginTransaction().add(R.id.container, cityListFragment).commit();
    }
	
	private void showSearchFragment(){
		// The search fragment is created once and reused: it is added on first use and shown again
		// after clearSearch has hidden it.
		if(searchFragment == null){
			searchFragment = new CitySearchFragment();
		}
		if(searchFragment.isHidden()){
			getFragmentManager().beginTransaction().show(searchFragment).commit();
		} else {
			getFragmentManager().beginTransaction().add(R.id.container, searchFragment).commit();
		}
		clearButton.setImageResource(R.drawable.icon_clear);
		searchMode = true;
	}
	
	/**
	 * 隐藏输入法
	 */
	private void hideKeyboard() {
		InputMethodManager service = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (service != null) {
			service.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}
	
	/**
	 * Needs showSearchFragment to have run, since it hides searchFragment. Setting the text to
	 * null fires afterTextChanged with an empty string before the fragment is hidden.
	 */
	public void clearSearch(){
		searchEdit.setText(null);
		getFragmentManager().beginTransaction().hide(searchFragment).commit();
		hideKeyboard();
		clearButton.setImageResource(0);
		searchMode = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Before the first tap on the field there is no search fragment, so typed text is not
		// filtered.
		if(searchFragment != null){
			searchFragment.filterCities(s.toString());
		}
	}

	@Override
	public void onClick(View v) {
		// Taps on the field count only outside search mode, and taps on the clear button only
		// inside it.
		if(v.getId() == R.id.et_filter && !searchMode){
			showSearchFragment();
		} else if(v.getId() == R.id.ib && searchMode){
			clearSearch();
		}
	}
}
