/*
 * Implements the city contract by passing each call to a CityDao instance obtained from the
 * context. When a lookup key is null or empty, it returns the city with code "PEK" instead.
 */
package data.city.impl;

import android.content.Context;
import android.text.TextUtils;

import data.city.CityRepository;
import db.local.CityDao;

import com.jalrizo.yupbao.bean.City;

import java.util.List;

public class CityRepositoryImpl implements CityRepository {

    private CityDao cityDao;

    public CityRepositoryImpl(Context context) {
        cityDao = CityDao.getInstance(context);
    }

    @Override
    public City getCityByName(String name1) {
        // A non-empty name is passed to the DAO's code lookup. Null or empty input returns the
        // "PEK" city.
        return !TextUtils.isEmpty(name1) && name1.length() != 0 ? cityDao.findCityByCode(name1) : cityDao.findCityByCode("PEK");
    }

    @Override
    public List<City> getAllCities() {
        return cityDao.getAllCities();
    }

    @Override
    public City getCityByCode(String code) {
        // Non-empty codes go through the DAO's cached lookup. The empty-input fallback uses the
        // direct code lookup instead.
        return !TextUtils.isEmpty(code) && code.length() != 0 ? cityDao.getCachedCity(code) : cityDao.findCityByCode("PEK");
    }

    @Override
    public List<City> getHotCities() {
        return cityDao.getHotCities();
    }

    @Override
    public List<City> searchCities(String input) {
        return cityDao.searchCities(input);
    }


}
