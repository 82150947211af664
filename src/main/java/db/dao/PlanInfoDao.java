/*
 * Caches trip plans in the local planinfo table, keyed by user id and plan id, through the
 * DatabaseManager singleton. Writes go through PlanValuesWriter, which calls toContentValues, and
 * reads go through PlanCursorReader, which calls cursorToPlans. Those two static methods therefore
 * define the column mapping in both directions and must match the table AppDbHelper creates.
 * savePlan replaces a plan by deleting it and then inserting it again. queryPlans returns plans
 * from today onward, upcoming ones first, with each group in ascending flight-date order.
 */
package db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.util.FormatUtils;

import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.PlanInfo;
import com.mileno.data.PlanDetailInfoBean;

import data.db.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * PlanInfoDao
 */
public class PlanInfoDao {

	/**
	 * Shared mappers with no state of their own, handed to DatabaseManager on every insert and
	 * query.
	 */
	private static DatabaseManager.CursorMapper<PlanDetailInfoBean> PLAN_READER = new PlanCursorReader();
	private static DatabaseManager.ContentValuesMapper<PlanDetailInfoBean> PLAN_WRITER = new PlanValuesWriter();

	private PlanInfoDao() {
	}

	/**
	 * Returns the insert result, or -1 when plan is null, in which case the table is not touched.
	 */
	public static long savePlan(String userId, PlanDetailInfoBean plan) {

		long id = -1;
		if (plan == null) {
			return id;
		}

		// String.valueOf turns a null userId into the text "null", which then matches no real row.
		String[] args = { String.valueOf(userId), plan.getPlanId() };
		DatabaseManager.getInstance().delete("planinfo", "userId = ? and planId = ? ", args);
		// The inserted row takes its userId from CrashApplication.getCurrentUserId() inside
		// toContentValues, not from the userId argument, so the delete above and this insert refer
		// to the same rows only when the two agree.
		id = DatabaseManager.getInstance().insert("planinfo", plan, PLAN_WRITER);

		return id;
	}

	public static List<PlanDetailInfoBean> queryPlans(String userId) {
		
		// 获取今天
		String today = FormatUtils.formatDate("yyyy-MM-dd", new Date());
		// flightDate is stored as text, so the >= filter is a string comparison; it follows date
		// order only while stored dates use the same zero-padded yyyy-MM-dd form as today.
		String[] args = { String.valueOf(userId), today };
		// 查询今天起的所有行程
		List<PlanDetailInfoBean> plans = DatabaseManager.getInstance().queryList("select * from planinfo where userId = ? and flightDate >= ? ", args, PLAN_READER);
		List<PlanDetailInfoBean> pastPlans = new ArrayList<PlanDetailInfoBean>();
		List<PlanDetailInfoBean> futurePlans = new ArrayList<PlanDetailInfoBean>();

		for (PlanDetailInfoBean plan : plans) {
			// The split into past and future uses FormatUtils.isPastDate, so which rows count as
			// past depends on that rule, not on the SQL filter.
			if(FormatUtils.isPastDate(plan.getFlightDate())){
				//已过期
				pastPlans.add(plan);
			}else{
				//未过期
				futurePlans.add(plan);
			}
		}

		//重新排序
		Collections.sort(pastPlans, new FlightDateComparator());
		Collections.sort(futurePlans, new FlightDateComparator());

		// The list from queryList is reused: it is emptied and refilled with future plans first
		// and past plans after them.
		plans.clear();
		plans.addAll(futurePlans);
		plans.addAll(pastPlans);

		return plans;
	}

	/**
	 * 逐条缓存行程，已有的同一行程先删除
	 */
	public static void saveAllPlans(List<PlanDetailInfoBean> plans) {
		// Each plan costs one delete and one insert with no enclosing transaction, and a null list
		// throws NullPointerException.
		for (PlanDetailInfoBean pl : plans) {
			savePlan(CrashApplication.getCurrentUserId(), pl);
		}
	}

	public static boolean deletePlan(String userId, String planId) {
		String[] whereArgs = { String.valueOf(userId), planId };
		int count = DatabaseManager.getInstance().delete("planinfo", " userId = ? and planId = ? ", whereArgs);
		// True when at least one row matched both the user id and the plan id.
		return count == 0 ? false : true;
	}

	public static int updatePlan(String userId, PlanDetailInfoBean plan) {
		if (plan == null) {
			return -1;
		}
		String[] whereArgs = { String.valueOf(userId), plan.getPlanId() };
		// Returns the number of rows changed, or -1 for a null plan; the userId in the new values
		// comes from the current user, not from the argument.
		return DatabaseManager.getInstance().update("planinfo", toContentValues(plan), " userId = ? and planId = ? ", whereArgs);
	}

	/**
	 * 行程缓存对象转values
	 * @param plan 行程
	 * @return ContentValues
	 */
	static ContentValues toContentValues(PlanDetailInfoBean plan) {

		ContentValues values = new ContentValues();

		values.put("userId", CrashApplication.getCurrentUserId());
		values.put("airlineCode", plan.getAirlineCode());// 航空公司
		values.put("arrivalAirport", plan.getArrivalAirport());// 到达机场
		values.put("cExceedTicket", plan.getcExceedTicket());// 商张
		values.put("clazz", plan.getClazz());// 舱位编码
		values.put("departureAirport", plan.getDepartureAirport());// 出发机场
		values.put("discount", plan.getDiscount());// 折扣
		values.put("equipmentAge", plan.getEquipmentAge());// 机龄
		values.put("equipmentCode", plan.getEquipmentCode());// 机型编码
		values.put("fExceedTicket", plan.getfExceedTicket());// 头张
		values.put("flightDate", plan.getFlightDate());// 航班日期
		values.put("flightNo", plan.getFlightNo());// 航班编号
		values.put("ndCabinPrice", plan.getNdCabinPrice());// 特惠价格
		values.put("ndExceedTicket", plan.getNdExceedTicket());// 特惠张
		values.put("nettoDiscount", plan.getNettoDiscount());// 特惠折扣
		values.put("nettoDiscountCabin", plan.getNettoDiscountCabin());// 特惠舱位
		values.put("planId", plan.getPlanId());// 行程ID
		values.put("pType", plan.getpType());// 行程类型
		values.put("returnTime", plan.getReturnTime());// 返回时间
		values.put("sumExceedTicket", plan.getSumExceedTicket());// 余票数量
		values.put("takeoffBegin", plan.getTakeoffBegin());
		values.put("takeoffEnd", plan.getTakeoffEnd());
		values.put("yExceedTicket", plan.getyExceedTicket());// 余张
		
		return values;
	}

	/**
	 * cursor -- > value object
	 * @param cursor 缓存游标
	 * @return 行程列表
	 */
	static List<PlanDetailInfoBean> cursorToPlans(Cursor cursor) {

		List<PlanDetailInfoBean> plans = new ArrayList<PlanDetailInfoBean>();

		// Iterates from the cursor's current position and leaves it open; a column name missing
		// from the table gives index -1, and getString then throws.
		while (cursor.moveToNext()) {

			PlanInfo plan = new PlanInfo();

			plan.setAirlineCode(cursor.getString(cursor.getColumnIndex("airlineCode")));
			plan.setArrivalAirport(cursor.getString(cursor.getColumnIndex("arrivalAirport")));
			plan.setcExceedTicket(cursor.getString(cursor.getColumnIndex("cExceedTicket")));
			plan.setClazz(cursor.getString(cursor.getColumnIndex("clazz")));
			plan.setDepartureAirport(cursor.getString(cursor.getColumnIndex("departureAirport")));
			plan.setDiscount(cursor.getString(cursor.getColumnIndex("discount")));
			plan.setEquipmentAge(cursor.getString(cursor.getColumnIndex("equipmentAge")));
			plan.setEquipmentCode(cursor.getString(cursor.getColumnIndex("equipmentCode")));
			plan.setfExceedTicket(cursor.getString(cursor.getColumnIndex("fExceedTicket")));
			plan.setFlightDate(cursor.getString(cursor.getColumnIndex("flightDate")));
			plan.setFlightNo(cursor.getString(cursor.getColumnIndex("flightNo")));
			plan.setNdCabinPrice(cursor.getString(cursor.getColumnIndex("ndCabinPrice")));
			plan.setNdExceedTicket(cursor.getString(cursor.getColumnIndex("ndExceedTicket")));
			plan.setNettoDiscount(cursor.getString(cursor.getColumnIndex("nettoDiscount")));
			plan.setNettoDiscountCabin(cursor.getString(cursor.getColumnIndex("nettoDiscountCabin")));
			plan.setPlanId(cursor.getString(cursor.getColumnIndex("planId")));
			plan.setpType(cursor.getString(cursor.getColumnIndex("pType")));
			plan.setReturnTime(cursor.getString(cursor.getColumnIndex("returnTime")));
			plan.setSumExceedTicket(cursor.getString(cursor.getColumnIndex("sumExceedTicket")));
			plan.setTakeoffBegin(cursor.getString(cursor.getColumnIndex("takeoffBegin")));
			plan.setTakeoffEnd(cursor.getString(cursor.getColumnIndex("takeoffEnd")));
			plan.setyExceedTicket(cursor.getString(cursor.getColumnIndex("yExceedTicket")));

			plans.add(plan);
		}

		return plans;
	}

	public static boolean deletePlans(String userId) {
		String[] args = { String.valueOf(userId) };
		int count = DatabaseManager.getInstance().delete("planinfo", " userId = ? ", args);
		return count == 0 ? false : true;
	}

	/**
	 * 按航班日期比较，空日期视为最早
	 */
	public static class FlightDateComparator implements Comparator {

		public int compareDates(PlanDetailInfoBean obj1, PlanDetailInfoBean obj2) {

			String date1 = obj1.getFlightDate(), date2 = obj2.getFlightDate();

			// Null and empty dates both become "", which compares lower than any non-empty string,
			// so undated plans sort first.
			if (TextUtils.isEmpty(date1))
				date1 = "";
			if (TextUtils.isEmpty(date2))
				date2 = "";

			return date1.compareTo(date2);
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			// Raw Comparator: any element that is not a PlanDetailInfoBean throws
			// ClassCastException here.
			return compareDates((PlanDetailInfoBean) lhs, (PlanDetailInfoBean) rhs);
		}
	}

}
