/*
 * Sorts MultFlightDetailInfoToSub items by departure time, exceed-ticket total or cabin price,
 * with the same key and direction rules as FlightComparator. compare casts both arguments to
 * MultFlightDetailInfoToSub, and compareBySortType passes them to private comparisons typed for
 * FlightDetailInfoToSub, which compiles only because the former can be used as the latter. The
 * sortType and order fields, set once in the constructor, pick the key and the direction.
 */
package app.util;

import android.text.TextUtils;

import com.mileno.data.FlightDetailInfoToSub;
import com.mileno.data.MultFlightDetailInfoToSub;

import java.util.Comparator;

/**
 * 
 *	类说明:比较器
 */
public class MultFlightComparator implements Comparator
{
	/**
	 * 排序方式
	 * 
	 */
	private int sortType;

	/**
	 * 排序顺序
	 * 
	 */
	private int order;

	/**
	 * 根据起飞时间
	 * 
	 */
	public final static int SORT_BY_TIME = 1;

	/**
	 * 根据超售价格的排序
	 * 
	 */
	public final static int SORT_BY_EXCEED_PRICE = 2;

	/**
	 * 根据舱位价格的排序
	 * 
	 */
	public final static int SORT_BY_CABIN_PRICE = 3;

	/**
	 * 超售价格升序
	 * 
	 */
	public final static int ORDER_EXCEED_ASC = 1;

	/**
	 * 超售价格降序
	 * 
	 */
	public final static int ORDER_EXCEED_DESC = 2;

	/**
	 * 舱位价格降序
	 * 
	 */
	public final static int ORDER_CABIN_DESC = 3;

	/**
	 * 舱位价格升序
	 * 
	 */
	public final static int ORDER_CABIN_ASC = 4;

	/**
	 * 时间降序
	 * 
	 */
	public final static int ORDER_TIME_DESC = 5;

	public final static int ORDER_EXTRA_6 = 6;

	/**
	 * 时间升序
	 * 
	 */
	public final static int ORDER_TIME_ASC = 7;

	public final static int ORDER_EXTRA_8 = 8;

	public final static int ORDER_EXTRA_9 = 9;

	/**
	 * Only ORDER_EXCEED_ASC, ORDER_TIME_ASC and ORDER_CABIN_ASC select ascending for their key;
	 * any other order value, including the ORDER_EXTRA_ constants, yields descending.
	 */
	public MultFlightComparator(int sortType, int order)
	{
		this.sortType = sortType;
		this.order = order;
	}

	/**
	 * 超售比较器比较方法.
	 * 
	 * @param obj1
	 * @param obj2
	 */
	private int compareExceedPrice(FlightDetailInfoToSub obj1, FlightDetailInfoToSub obj2)
	{
		int result = 0;
		String obj1_price = obj1.getSumExceedTicket();
		String obj2_price = obj2.getSumExceedTicket();
		// Empty or null totals are treated as 0; text that is neither empty nor numeric throws
		// NumberFormatException from Double.parseDouble.
		if(TextUtils.isEmpty(obj1_price))
		{
			obj1_price = "0";
		}
		if(TextUtils.isEmpty(obj2_price))
		{
			obj2_price = "0";
		}
		double obj1_double = Double.parseDouble(obj1_price);
		double obj2_double = Double.parseDouble(obj2_price);
		// Example in descending order: totals 50.5 and 200 give 1, which places the 200 flight
		// ahead.
		if(this.order == ORDER_EXCEED_ASC)
		{
			// 升序排序
			if(obj1_double < obj2_double)
			{
				result = -1;
			}
			else if(obj1_double == obj2_double)
			{
				result = 0;
			}
			else
			{
				result = 1;
			}
		}
		else
		{
			// 降序排序
			if(obj1_double < obj2_double)
			{
				result = 1;
			}
			else if(obj1_double == obj2_double)
			{
				result = 0;
			}
			else
			{
				result = -1;
			}
		}
		return result;
	}

	/**
	 * 起飞时间比较器
	 * 
	 * @param obj1
	 * @param obj2
	 * @return
	 */
	private int compareDepartureTime(FlightDetailInfoToSub obj1, FlightDetailInfoToSub obj2)
	{
		int result = 0;
		// Plain string comparison; a null departure time becomes "" and sorts first when ascending
		// and last when descending.
		if(this.order == ORDER_TIME_ASC)
		{
			String _obj1 = obj1.getDepartureTime() == null ? "" : obj1.getDepartureTime();
			String _obj2 = obj2.getDepartureTime() == null ? "" : obj2.getDepartureTime();
			result = _obj1.compareTo(_obj2);
		}
		else
		{
			String _obj1 = obj1.getDepartureTime() == null ? "" : obj1.getDepartureTime();
			String _obj2 = obj2.getDepartureTime() == null ? "" : obj2.getDepartureTime();
			result = _obj2.compareTo(_obj1);
		}
		return result;
	}

	/**
	 * 舱位价格比较器
	 * 
	 * @param obj1
	 * @param obj2
	 * @return
	 */
	private int compareCabinPrice(FlightDetailInfoToSub obj1, FlightDetailInfoToSub obj2)
	{
		int result = 0;
		double _obj1 = 0, _obj2 = 0;
		// Null or empty becomes "0" here, as in the exceed-price path.
		_obj1 = Double.parseDouble(TextUtils.isEmpty(obj1.getNdCabinPrice()) ? "0" : obj1.getNdCabinPrice());
		_obj2 = Double.parseDouble(TextUtils.isEmpty(obj2.getNdCabinPrice()) ? "0" : obj2.getNdCabinPrice());
		// Example in ascending order: cabin prices "" and "300" become 0 and 300 and give -1, so
		// the flight without a price comes first.
		if(this.order == ORDER_CABIN_ASC)
		{
			if(_obj1 < _obj2)
			{
				result = -1;
			}
			else if(_obj1 == _obj2)
			{
				result = 0;
			}
			else
			{
				result = 1;
			}
		}
		else
		{
			if(_obj1 < _obj2)
			{
				result = 1;
			}
			else if(_obj1 == _obj2)
			{
				result = 0;
			}
			else
			{
				result = -1;
			}
		}
		return result;
	}

	public int compareBySortType(MultFlightDetailInfoToSub obj1, MultFlightDetailInfoToSub obj2)
	{
		int result = 0;
		// Unknown sortType values return 0 for every pair, which leaves the elements unordered
		// relative to each other.
		switch (sortType)
		{
			case SORT_BY_TIME:
				result = compareDepartureTime(obj1, obj2);
				break;
			case SORT_BY_EXCEED_PRICE:
				result = compareExceedPrice(obj1, obj2);
				break;
			case SORT_BY_CABIN_PRICE:
				result = compareCabinPrice(obj1, obj2);
				break;
		}
		return result;
	}

	@Override
	public int compare(Object arg0, Object arg1)
	{
		// Elements of any other type make this cast throw ClassCastException.
		MultFlightDetailInfoToSub obj1 = (MultFlightDetailInfoToSub) arg0;
		MultFlightDetailInfoToSub obj2 = (MultFlightDetailInfoToSub) arg1;
		return compareBySortType(obj1, obj2);
	}
}
