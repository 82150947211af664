/*
 * Orders FlightDetailInfoToSub items by one of three keys chosen at construction: departure time,
 * summed exceed-ticket price, or cabin price. compare casts both raw arguments and hands them to
 * compareBySortType, which switches on sortType and delegates to one private comparison. Each
 * comparison reads the order field to pick ascending or descending, so one instance always gives
 * one fixed ordering.
 */
package app.util;

import android.text.TextUtils;

import com.mileno.data.FlightDetailInfoToSub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FlightComparator implements Comparator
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
	 * 航班信息列表
	 * 
	 */
	private List<FlightDetailInfoToSub> flights;

	/**
	 * sortType should be a SORT_BY_ constant and order a matching ORDER_ constant; nothing checks
	 * the pair, so SORT_BY_TIME with ORDER_EXCEED_ASC sorts descending, because only
	 * ORDER_TIME_ASC selects ascending for time.
	 */
	public FlightComparator(int sortType, int order)
	{
		this.sortType = sortType;
		this.order = order;
		flights = new ArrayList<FlightDetailInfoToSub>();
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
		String obj1_protocolAmt = obj1.getSumExceedTicket();
		String obj2_protocolAmt = obj2.getSumExceedTicket();
		// Null or empty totals count as zero, so such flights compare as price 0; any other
		// non-numeric text makes Double.parseDouble throw NumberFormatException out of the sort.
		if(TextUtils.isEmpty(obj1_protocolAmt))
		{
			obj1_protocolAmt = "0";
		}
		if(TextUtils.isEmpty(obj2_protocolAmt))
		{
			obj2_protocolAmt = "0";
		}
		double obj1_double = Double.parseDouble(obj1_protocolAmt);
		double obj2_double = Double.parseDouble(obj2_protocolAmt);
		// Only ORDER_EXCEED_ASC gives ascending and every other order value falls to descending;
		// for example, totals "120" and "80" in descending order give -1, so the 120 flight sorts
		// first.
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
		// Times are compared as strings, not parsed, so the order is lexicographic: "08:30" comes
		// before "10:15" ascending because '0' < '1'. A null time becomes "", which sorts ahead of
		// every non-empty time ascending and after them descending.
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
			// Swapping the operands reverses the order for any order value other than
			// ORDER_TIME_ASC.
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
		// Null or empty cabin prices are mapped to "0".
		_obj1 = Double.parseDouble(TextUtils.isEmpty(obj1.getNdCabinPrice()) ? "0" : obj1.getNdCabinPrice());
		_obj2 = Double.parseDouble(TextUtils.isEmpty(obj2.getNdCabinPrice()) ? "0" : obj2.getNdCabinPrice());
		// Same null-or-empty-to-zero rule and parse failure as the exceed-price comparison; only
		// ORDER_CABIN_ASC is ascending.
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

	public int compareBySortType(FlightDetailInfoToSub obj1, FlightDetailInfoToSub obj2)
	{
		int result = 0;
		// A sortType outside the three constants leaves result at 0, so every pair compares equal
		// and the sort imposes no order.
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
		// Both elements must be FlightDetailInfoToSub, or the cast throws ClassCastException.
		FlightDetailInfoToSub obj1 = (FlightDetailInfoToSub) arg0;
		FlightDetailInfoToSub obj2 = (FlightDetailInfoToSub) arg1;
		return compareBySortType(obj1, obj2);
	}

	/**
	 * Returns a new empty list on each call, separate from the flights field built in the
	 * constructor.
	 */
	public List<FlightDetailInfoToSub> newFlightList()
	{
		return new ArrayList<FlightDetailInfoToSub>();
	}
}
