/*
 * Adapts a list of City objects for a sticky-header list, grouping rows under headers keyed by the
 * first character of getCityName, which is the province name or, when that is empty, the country
 * name. The constructor keeps the caller's list and builds letterIndex from it once, so
 * getPositionForLetter can find the first row for a letter. getView shows the name and code on one
 * line and a styled country line below it.
 */
package ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.bean.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CityListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * The constructor replaces this empty list with the caller's list object, so later edits to
     * that list change getCount and getItem but not letterIndex.
     */
    private List<City> cities = new ArrayList<City>();
    private LayoutInflater inflater;

    public CityListAdapter(Context context, List<City> result) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        cities = result;

        letterIndex = buildLetterIndex();
    }

    private Context context;
    private Map<String, Integer> letterIndex;  //city name 's first letter, the first index of all cities

    /**
     * get city name, the sort key if present, else the full name
     */
    private String getCityName(City city) {
        // Callers take charAt(0) of the result, so the chosen name must not be empty.
        return TextUtils.isEmpty(city.getProvinceName()) ? city.getCountryName() : city.getProvinceName();
    }

    /**
     * build a map, first letter of city and it's first index
     */
    private Map<String, Integer> buildLetterIndex() {
        Map<String, Integer> letterIndex = new HashMap<String, Integer>();
        // An empty list yields an empty map, so every getPositionForLetter call returns -1.
        if (cities.size() > 0) {
            char firstLetter = getCityName(cities.get(0)).charAt(0);
            letterIndex.put(String.valueOf(firstLetter), 0);
            // Records where each run of a new first character starts: for "Aa", "Ab", "Ba" the map
            // becomes {A=0, B=2}. A character that appears again later is overwritten with the
            // start of its last run.
            for (int index = 1; index < cities.size(); index++) {
                String cityName = getCityName(cities.get(index));
                if (cityName.charAt(0) != firstLetter) {
                    firstLetter = cityName.charAt(0);
                    letterIndex.put(String.valueOf(firstLetter), index);
                }
            }
        }
        return letterIndex;
    }

    public int getPositionForLetter(String letter) {
        Integer index = letterIndex.get(letter);
        // The key must be the one-character string of a name's first character.
        return index == null ? -1 : index;
    }

    /**
     * headerId as the first letter of city name
     */
    @Override
    public long getHeaderId(int position) {
        // The char widens to a long, so 'B' gives id 66, and consecutive rows with the same first
        // character share one header.
        return getCityName((City) getItem(position)).charAt(0);
    }

    /**
     * Header is any city, it's first letter
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;
        if (convertView == null) {
            textView = (TextView) inflater.inflate(R.layout.select_city_header, parent, false);
        } else {
            textView = (TextView) convertView;
        }

        //first letter of city name for header text
        String letterText = String.valueOf(getCityName((City) getItem(position)).charAt(0));

        // The "热" group gets the label "热门城市" and its own colours. Every other header sets its
        // colours again, because a recycled view may still carry that style.
        if ("热".equals(letterText)) {
            letterText = "热门城市";
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.parseColor("#936cff"));
        } else {
            textView.setTextColor(0xFF929292);
            textView.setBackgroundColor(context.getResources().getColor(R.color.app_base_bg_color));
        }

        textView.setText(letterText);
        return textView;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;
        if (convertView == null) {
            textView = (TextView) inflater.inflate(R.layout.select_city_item, parent, false);
        } else {
            textView = (TextView) convertView;
        }

        City city = (City) getItem(position);

        String cityString = null;

        // For these four codes the trimmed country name is cut to its first 7 or 8 characters, and
        // substring throws if it is shorter.
        if (city.getCityCode().equals("PEK") || city.getCityCode().equals("NAY")) {
            cityString = new StringBuilder(String.valueOf(city.getCityName()))
                    .append("（").append(city.getCityCode()).append("）").append("\n").append(city.getCountryName().trim().substring(0, 7))
                    .toString();
        } else if (city.getCityCode().equals("SHA") || city.getCityCode().equals("PVG")) {
            cityString = new StringBuilder(String.valueOf(city.getCityName()))
                    .append("（").append(city.getCityCode()).append("）").append("\n").append(city.getCountryName().trim().substring(0, 8))
                    .toString();
        } else {
            cityString = new StringBuilder(String.valueOf(city.getCityName()))
                    .append("（").append(city.getCityCode()).append("）").append("\n").append(city.getCountryName())
                    .toString();
        }

        SpannableString spanString = new SpannableString(cityString);
        // Both spans run from just after the first full-width closing bracket to the end. For
        // "Name（ABC）\nCountry", only the newline and the country line get base_text_color and the
        // default font size.
        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_text_color)), cityString.indexOf("）") + 1, cityString.length(), (Spannable.SPAN_EXCLUSIVE_EXCLUSIVE));

        spanString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(R.dimen.base_font_size_default)), cityString.indexOf("）") + 1, cityString.length(), (Spannable.SPAN_EXCLUSIVE_EXCLUSIVE));
        textView.setText(spanString);
        return textView;
    }

}
