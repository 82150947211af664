/*
 * Reads city records from the bundled static database file through a private helper and keeps one
 * shared instance. The helper's onCreate and onUpgrade do nothing, so the file must already be in
 * place, put there by StaticDbInstaller under the same name. Each query opens the database, reads
 * a cursor and closes both in finally. Only getCachedCity keeps results, in an in-memory map. List
 * queries go through queryCities, which also remaps some airport codes for Beijing and Shanghai.
 */
package db.local;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrizo.yupbao.bean.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市数据管理类
 */
public class CityDao {

	/** 数据库版本，不可修改 */
	private static final int DB_VERSION = 1;
	/** 表名,不可修改 */
	private static final String TABLE_NAME = "T_CITYCODE";

	/**
	 * Holds only codes that were found; a missing code is queried again on every call.
	 */
	private Map<String, City> cityCache;
	private CityDbHelper dbHelper;

	private static CityDao instance;

	private CityDao(Context context) {
		this.dbHelper = new CityDbHelper(context);
		this.cityCache = new HashMap<String, City>();
	}

	/**
	 * The context from the first call builds the helper; contexts passed later are ignored.
	 */
	public static CityDao getInstance(Context context) {
		if (instance == null) {
			instance = new CityDao(context);
		}
		return instance;
	}

	/**
	 * 城市data/data/数据库
	 */
	private static class CityDbHelper extends SQLiteOpenHelper {

		public CityDbHelper(Context context) {
			super(context, StaticDbInstaller.DB_FILE_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// NO-OP
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// NO-OP

		}
	}

	/**
	 * 执行城市查询
	 */
	private List<City> queryCities(String sql, String[] args) {

		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, args);
			// Column order from every caller's SELECT: 0 code, 1 C_CNBABLA, 2 C_CITYNAME, 3
			// upper-cased C_ENNAME.
			List<City> cities = new ArrayList<City>(cursor.getCount());
			while (cursor.moveToNext()) {
				// A NAY or PVG row is passed over by advancing the cursor once; the row after it
				// is handled by the checks below in this same pass, and the loop ends if there is
				// none.
				if (cursor.getString(0).equals("NAY")
						|| cursor.getString(0).equals("PVG")) {
					if (!cursor.moveToNext()) {
						break;
					}
				}
				// PEK and SHA get fixed Chinese and English names in place of columns 1 and 2.
				if (cursor.getString(0).equals("PEK")) {
					cities.add(new City("PEK", "北京", cursor.getString(3),
							"Beijing"));
				} else if (cursor.getString(0).equals("SHA")) {
					cities.add(new City("SHA", "上海", cursor.getString(3),
							"Shanghai"));
				} else {
					cities.add(new City(cursor.getString(0), cursor
							.getString(1), cursor.getString(3), cursor
							.getString(2)));
				}
			}
			return cities;
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 获取所有的城市
	 */
	public List<City> getAllCities() {

		String sql = "SELECT C_CITYCODE , C_CNBABLA , C_CITYNAME , UPPER(C_ENNAME) "
				+ "FROM T_CITYCODE " + "WHERE C_ISUSE = 1 "
				+ "ORDER BY UPPER(C_ENNAME)";
		return queryCities(sql, null);
	}

	/**
	 * 通过英文名称|模糊查询，获取匹配到的城市
	 */
	public List<City> searchCities(String searchStr) {

		String sql = "SELECT C_CITYCODE , C_CNBABLA , C_CITYNAME , UPPER(C_ENNAME)"
				+ " FROM T_CITYCODE "
				+ "WHERE  "
				+ "C_ISUSE = 1 "
				+ "AND  "
				+ "(C_CITYCODE like ? OR C_CNBABLA like ? OR C_ENNAME like ? OR C_INITIAL like ?)";
		// Matches the text anywhere in any of the four columns; % or _ inside searchStr act as
		// LIKE wildcards, and a null searchStr becomes "%null%".
		String pattern = "%" + searchStr + "%";

		return queryCities(sql, new String[] { pattern, pattern, pattern, pattern });
	}

	/**
	 * 通过城市三字码，查找城市
	 */
	public City findCityByCode(String cityCode) {

		SQLiteDatabase db = null;
		Cursor cursor = null;
		City city = null;
		try {
			db = dbHelper.getReadableDatabase();
			String sql = "SELECT C_CITYCODE , C_CNBABLA , C_CITYNAME , UPPER(C_ENNAME) FROM T_CITYCODE WHERE C_CITYCODE = ?";
			String[] args = { cityCode };
			cursor = db.rawQuery(sql, args);
			if (cursor.moveToNext()) {
				city = new City(cursor.getString(0), cursor.getString(1),
						cursor.getString(3), cursor.getString(2));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		// After the lookup, these four codes are relabelled so both airports of each city show the
		// same city name.
		if (cityCode.equals("PEK") || cityCode.equals("NAY")) {
			city.setCityName("北京");
		} else if (cityCode.equals("SHA") || cityCode.equals("PVG")) {
			city.setCityName("上海");
		}
		return city;
	}

	/**
	 * 获取所有热门城市
	 */
	public List<City> getHotCities() {

		String sql = "SELECT C_CITYCODE , C_CNBABLA , C_CITYNAME , UPPER(C_ENNAME)"
				+ " FROM T_CITYCODE"
				+ " WHERE C_ISHOT != 0"
				+ " AND  "
				+ "C_ISUSE = 1 " 
				+ "ORDER BY C_ISHOT DESC";//等级降序，0不是热门
		List<City> cities = queryCities(sql, null);
		
		//热门城市统一标记为“热”
		for (City city : cities) {
			// Overwrites the province name of every hot city with the fixed label, so callers see
			// them grouped under it.
			city.setProvinceName("热");
		}
		
		return cities;
	}

	/**
	 * 获取缓存中的城市
	 */
	public City getCachedCity(String cityCode) {

		City city;
		if (cityCache.containsKey(cityCode)) {
			city = cityCache.get(cityCode);
		} else {

			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getReadableDatabase();
				String sql = "SELECT C_CITYCODE , C_CNBABLA , C_CITYNAME , UPPER(C_ENNAME)"
						+ " FROM T_CITYCODE"
						+ " WHERE C_CITYCODE = ?";
				String[] args = { cityCode };
				cursor = db.rawQuery(sql, args);
				// Only a hit is cached, under the code exactly as passed in.
				if (cursor.moveToNext()) {
					city = new City(cursor.getString(0), cursor.getString(1),
							cursor.getString(3), cursor.getString(2));
					cityCache.put(cityCode, city);
				} else {
					city = null;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}

				if (db != null) {
					db.close();
				}
			}
		}
		return city;
	}
}
