/*
 * Extends PlanDetailInfoBean with a user id and a flight time, and carries the SQLite schema for
 * the planinfo table. Running DROP_TABLE_SQL and then CREATE_TALBE_SQL yields an empty table with
 * the current columns, since "if not exists" alone never alters a table that already exists.
 */
package com.jalrizo.yupbao.model;

import com.mileno.data.PlanDetailInfoBean;

public class PlanInfo extends PlanDetailInfoBean {

	private static final long serialVersionUID = 1L;

	public static final String TABLE_NAME = "planinfo";

	public static final String PLAN_ID = "planId";
	public static final String PTYPE = "pType";
	public static final String FLIGHT_NO = "flightNo";
	public static final String AIRLINE_CODE = "airlineCode";
	public static final String EQUIPMENT_CODE = "equipmentCode";
	public static final String DISCOUNT = "discount";
	public static final String EQUIPMENT_AGE = "equipmentAge";
	public static final String TAKEOFF_BEGIN = "takeoffBegin";
	public static final String TAKEOFF_END = "takeoffEnd";
	public static final String DEPARTURE_AIRPORT = "departureAirport";
	public static final String ARRIVAL_AIRPORT = "arrivalAirport";
	public static final String FLIGHT_DATE = "flightDate";
	public static final String CLAZZ = "clazz";

	public static final String SUMEXCEED_TICKET = "sumExceedTicket";
	public static final String FEXCEED_TICKET = "fExceedTicket";
	public static final String CEXCEED_TICKET = "cExceedTicket";
	public static final String YEXCEED_TICKET = "yExceedTicket";

	public static final String NETTO_DISCOUNT = "nettoDiscount";// 国际机票原始仓位折扣
	public static final String NDEXCEED_TICKET = "ndExceedTicket";// 国际机票超售票类型
	public static final String NETTO_DISCOUNT_CABIN = "nettoDiscountCabin";// 指定仓位原始仓位折扣类型（国际）
	public static final String NDCABIN_PRICE = "ndCabinPrice";// 国际机票指定仓位原始仓位价格类型
	public static final String RETURN_TIME = "returnTime";// 最迟退票时间

	/**
	 * Every column is varchar, so numbers, discounts and dates are stored and compared as text
	 * ("10" sorts before "9"). There is no primary key or unique constraint, so inserting the same
	 * plan twice for one user gives two rows. userId is varchar here but integer in the passenger
	 * table.
	 */
	public static final String CREATE_TALBE_SQL = "create table if not exists "
			+ TABLE_NAME + "(userId varchar,"

			+ PLAN_ID + " varchar," + PTYPE + " varchar," + FLIGHT_NO
			+ " varchar," + AIRLINE_CODE + " varchar," + EQUIPMENT_CODE
			+ " varchar," + DISCOUNT + " varchar," + EQUIPMENT_AGE
			+ " varchar," + TAKEOFF_BEGIN + " varchar," + TAKEOFF_END
			+ " varchar," + DEPARTURE_AIRPORT + " varchar," + ARRIVAL_AIRPORT
			+ " varchar," + FLIGHT_DATE + " varchar," + CLAZZ + " varchar,"

			+ SUMEXCEED_TICKET + " varchar," + FEXCEED_TICKET + " varchar,"
			+ CEXCEED_TICKET + " varchar," + YEXCEED_TICKET + " varchar,"

			+ NETTO_DISCOUNT + " varchar," + NDEXCEED_TICKET + " varchar,"
			+ NETTO_DISCOUNT_CABIN + " varchar," + NDCABIN_PRICE + " varchar,"
			+ RETURN_TIME + " varchar );";

	/**
	 * Drops every user's stored plans at once, since userId is only a column inside the one table.
	 */
	public static final String DROP_TABLE_SQL = "drop table if exists "
			+ TABLE_NAME;

	/**
	 * flightTime has no column in the table, so it is not kept there. userId fills the table's
	 * first column.
	 */
	private String flightTime;
	private String userId;

	public String getFlightTime() {
		return flightTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setFlightTime(String flightTime) {
		this.flightTime = flightTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
