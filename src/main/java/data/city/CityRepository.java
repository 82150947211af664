/*
 * Contract for looking up cities by name or code, listing all or popular cities, and searching
 * cities by input text.
 */
package data.city;

import com.jalrizo.yupbao.bean.City;

import java.util.List;

public interface CityRepository {

    City getCityByName(String name1);
    List<City> getAllCities();

    City getCityByCode(String code);

    List<City> getHotCities();

    List<City> searchCities(String input);

}
