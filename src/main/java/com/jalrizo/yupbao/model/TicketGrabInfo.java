/*
 * Holds one record with its dates, contact details, a list of FlightInfo entries and passenger
 * data kept in two parallel forms. It is Serializable together with its nested FlightInfo and
 * PassengerInfo types, so the whole object graph can be serialized at once. Payment ids and
 * payment types are stored as JSON array text and parsed into String arrays only when read.
 * Passengers live both as PassengerInfo entries in cjrArr and as Passenger objects. setPassengers
 * and setPassnegers each convert one form into the other and set both fields, while getPassengers
 * rebuilds Passenger objects from cjrArr whenever cjrArr is non-null.
 */
package com.jalrizo.yupbao.model;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TicketGrabInfo implements Serializable {

	/**
	 * Declared explicitly so the stream id does not change when the JVM would otherwise compute
	 * one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Clock times are kept as "HH:mm" text, and "24:00" is a separate string from "00:00", so a
	 * plain string comparison treats them as different values.
	 */
	public static final String CLOCK_ZERO = "00:00";

	public static final String CLOCK_TWENTY_THREE = "23:00";

	public static final String CLOCK_TWENTY_FOUR = "24:00";

	public static final String CLOCK_EIGHT = "08:00";

	public static final int MSG_TYPE_ZERO = 0;

	public static final int MSG_TYPE_EIGHT = 1;

	private String ddbh;

	private String userid;

	private String total;

	/**
	 * Holds a JSON array as text, for example "[\"a\",\"b\"]"; setPayType stores it as given and
	 * getPayType parses it again on every call.
	 */
	private String payType;

	/**
	 * Uses the same JSON-array text form as payType and is read back through getPayId.
	 */
	private String payId;

	/**
	 * If no setter has run, this is 0, which equals Status.STATUS_GRABING.
	 */
	private int status;

	private String ptype;

	private String isSpecial;

	private String memo;

	private String issend;

	private String planid;

	private String startdate;

	private String enddate;

	private String mobile;

	private String contacts;

	private String ordercreatetime;

	private String psaddress;

	private String createTime;

	/**
	 * When this is non-null, getPassengers builds its result from it instead of returning the
	 * passengers field.
	 */
	private List<PassengerInfo> cjrArr;

	private List<FlightInfo> hbhArr;

	/**
	 * Both passenger setters keep this in step with cjrArr, but getPassengers returns it only
	 * while cjrArr is null.
	 */
	private List<Passenger> passengers;
	
	/**
	 * The codes are distinct ints from 0 to 6; STATUS_FINISH is 3 even though it is declared last,
	 * so declaration order does not match numeric order.
	 */
	public static class Status {

		public static final int STATUS_GRABING = 0;

		public static final int STATUS_STAY_PAY = 1;

		public static final int STATUS_CLOSE = 2;

		public static final int STATUS_STAY_TICKET = 4;

		public static final int STATUS_PAY_SURE = 5;
		
		public static final int STATUS_DELETE = 6;

		public static final int STATUS_FINISH = 3;
	}

	/**
	 * Must be Serializable because hbhArr holds these, and every element of a serialized list must
	 * be serializable too.
	 */
	public static class FlightInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * This is a boxed Byte, so an unset value is null rather than 0, and unboxing it would
		 * throw.
		 */
		private Byte sxh;

		private String hbh;

		private String cfcity;

		private String ddcity;

		private String cfsj;

		private String ddsj;

		private String bzbz;

		private String cfTime;

		private String ddTime;

		private String clazz;

		private String fjjx;

		private String cw;

		private String hdzt;

		private String hzl;

		/**
		 * This is a boxed Double, so it stays null until it is set.
		 */
		private Double zkl;

		public String getBzbz() {
			return bzbz;
		}

		public String getCfTime() {
			return cfTime;
		}

		public String getCfcity() {
			return cfcity;
		}

		public String getCfsj() {
			return cfsj;
		}

		public String getClazz() {
			return clazz;
		}

		public String getCw() {
			return cw;
		}

		public String getDdTime() {
			return ddTime;
		}

		public String getDdcity() {
			return ddcity;
		}

		public String getDdsj() {
			return ddsj;
		}

		public String getFjjx() {
			return fjjx;
		}

		public String getHbh() {
			return hbh;
		}

		public String getHdzt() {
			return hdzt;
		}

		public String getHzl() {
			return hzl;
		}

		public Byte getSxh() {
			return sxh;
		}

		public Double getZkl() {
			return zkl;
		}

		public void setBzbz(String bzbz) {
			this.bzbz = bzbz;
		}

		public void setCfTime(String cfTime) {
			this.cfTime = cfTime;
		}

		public void setCfcity(String cfcity) {
			this.cfcity = cfcity;
		}

		public void setCfsj(String cfsj) {
			this.cfsj = cfsj;
		}

		public void setClazz(String clazz) {
			this.clazz = clazz;
		}

		public void setCw(String cw) {
			this.cw = cw;
		}

		public void setDdTime(String ddTime) {
			this.ddTime = ddTime;
		}

		public void setDdcity(String ddcity) {
			this.ddcity = ddcity;
		}

		public void setDdsj(String ddsj) {
			this.ddsj = ddsj;
		}

		public void setFjjx(String fjjx) {
			this.fjjx = fjjx;
		}

		public void setHbh(String hbh) {
			this.hbh = hbh;
		}

		public void setHdzt(String hdzt) {
			this.hdzt = hdzt;
		}

		public void setHzl(String hzl) {
			this.hzl = hzl;
		}

		public void setSxh(Byte sxh) {
			this.sxh = sxh;
		}

		public void setZkl(Double zkl) {
			this.zkl = zkl;
		}
	}

	/**
	 * Serializable for the same reason as FlightInfo, since cjrArr holds these; the five pj
	 * amounts are boxed Doubles and stay null unless set.
	 */
	public static class PassengerInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String bx;

		private String bzbz;

		private String cjr;

		private String cjrlx;

		private String cpbz;

		private Double pjHk;

		private Double pjJsf;

		private Double pjXsj;

		private Double pjMj;

		private Double pjTax;

		private String sjhm;

		private String zjlx;

		private String tkno;

		private String zjhm;

		public String getBx() {
			return bx;
		}

		public String getBzbz() {
			return bzbz;
		}

		public String getCjr() {
			return cjr;
		}

		public String getCjrlx() {
			return cjrlx;
		}

		public String getCpbz() {
			return cpbz;
		}

		public Double getPjHk() {
			return pjHk;
		}

		public Double getPjJsf() {
			return pjJsf;
		}

		public Double getPjMj() {
			return pjMj;
		}

		public Double getPjTax() {
			return pjTax;
		}

		public Double getPjXsj() {
			return pjXsj;
		}

		public String getSjhm() {
			return sjhm;
		}

		public String getTkno() {
			return tkno;
		}

		public String getZjhm() {
			return zjhm;
		}

		public String getZjlx() {
			return zjlx;
		}

		public void setBx(String bx) {
			this.bx = bx;
		}

		public void setBzbz(String bzbz) {
			this.bzbz = bzbz;
		}

		public void setCjr(String cjr) {
			this.cjr = cjr;
		}

		public void setCjrlx(String cjrlx) {
			this.cjrlx = cjrlx;
		}

		public void setCpbz(String cpbz) {
			this.cpbz = cpbz;
		}

		public void setPjHk(Double pjHk) {
			this.pjHk = pjHk;
		}

		public void setPjJsf(Double pjJsf) {
			this.pjJsf = pjJsf;
		}

		public void setPjMj(Double pjMj) {
			this.pjMj = pjMj;
		}

		public void setPjTax(Double pjTax) {
			this.pjTax = pjTax;
		}

		public void setPjXsj(Double pjXsj) {
			this.pjXsj = pjXsj;
		}

		public void setSjhm(String sjhm) {
			this.sjhm = sjhm;
		}

		public void setTkno(String tkno) {
			this.tkno = tkno;
		}

		public void setZjhm(String zjhm) {
			this.zjhm = zjhm;
		}

		public void setZjlx(String zjlx) {
			this.zjlx = zjlx;
		}
	}

	public List<PassengerInfo> getCjrArr() {
		return cjrArr;
	}

	public String getContacts() {
		return contacts;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDdbh() {
		return ddbh;
	}

	public String getEndDate() {
		return enddate;
	}

	public List<FlightInfo> getHbhArr() {
		return hbhArr;
	}

	public String getIsSend() {
		return issend;
	}

	public String getIsSpecial() {
		return isSpecial;
	}

	public String getMemo() {
		return memo;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOrdercreatetime() {
		return ordercreatetime;
	}

	/**
	 * 将TicketGrabInfo中的乘机人列表返回
	 * 
	 * @return
	 */
	public List<Passenger> getPassengers() 
	{
		// With no cjrArr, the stored passengers field is returned as it is, and it may itself be
		// null.
		if (cjrArr == null)
			return passengers;

		// A new list is built on every call, so changes to it reach neither cjrArr nor passengers.
		List<Passenger> list = new ArrayList<Passenger>();
		for (PassengerInfo passangerInfo : cjrArr) 
		{
			Passenger passenger = new Passenger();
			passenger.setName(passangerInfo.getCjr());

			// Both numbers are parsed in one try block, so if zjlx fails, cjrlx is never parsed.
			// For example, zjlx "x" with cjrlx "1" calls neither type setter; Integer.parseInt
			// also throws NumberFormatException for null.
			try
			{
				passenger.setCertificateType(Integer.parseInt(passangerInfo.getZjlx())); // 证件类型
				passenger.setTravellerType(Integer.parseInt(passangerInfo.getCjrlx()));// 乘机人类型
			}
			catch (NumberFormatException e)
			{
				Log.e("number",e.getMessage());
			}

			// These copies still run after a parse failure, so the passenger keeps its name,
			// certificate number and mobile number.
			passenger.setCertificateNo(passangerInfo.getZjhm());
			passenger.setMobileNo(passangerInfo.getSjhm());
			list.add(passenger);
		}
		return list;
	}
	
	/**
	 * 获取支付ID列表
	 * 
	 * @return
	 */
	public String[] getPayId()
	{
		// Null or empty text gives null rather than an empty array, while the text "[]" gives a
		// zero-length array.
		if (!TextUtils.isEmpty(payId))
		{
			try
			{
				JSONArray payIdArray = new JSONArray(payId);
				String strs[] = new String[payIdArray.length()];
				for (int i = 0; i < payIdArray.length(); i++)
				{
					// optString turns each element into text, so "[1,\"a\"]" yields {"1","a"}.
					strs[i] = payIdArray.optString(i);
				}
				return strs;
			} 
			catch (JSONException e)
			{
				// Malformed text is logged and then falls through to return null, the same result
				// as empty input.
				Log.e("ticketgrabinfo",e.getMessage());
			}
		}
		return null;
	}

	/**
	 * 获取支付类型列表
	 * 
	 * @return
	 */
	public String[] getPayType() {

		// Uses the same parsing as getPayId, applied to payType, so "[]" gives a zero-length array
		// and null, empty or malformed text gives null.
		if (!TextUtils.isEmpty(payType)) {
			try {
				JSONArray payTypeArray = new JSONArray(payType);
				String strs[] = new String[payTypeArray.length()];
				for (int i = 0; i < payTypeArray.length(); i++) {
					strs[i] = payTypeArray.optString(i);
				}
				return strs;
			} catch (JSONException e) {
				Log.e("ticketgrabinfo",e.getMessage());
			}
		}
		return null;

	}

	public String getPlanId() {
		return planid;
	}

	public String getPsAddress() {
		return psaddress;
	}

	public String getStartDate() {
		return startdate;
	}

	public int getStatus() {
		return status;
	}

	public String getTotal() {
		return total;
	}

	public String getUserId() {
		return userid;
	}

	public String getpType() {
		return ptype;
	}

	public void setCjrArr(List<PassengerInfo> cjrArr) {
		this.cjrArr = cjrArr;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDdbh(String ddbh) {
		this.ddbh = ddbh;
	}

	public void setEndDate(String enddate) {
		this.enddate = enddate;
	}

	public void setHbhArr(List<FlightInfo> hbhArr) {
		this.hbhArr = hbhArr;
	}

	public void setIsSend(String issend) {
		this.issend = issend;
	}

	public void setIsSpecial(String isSpecial) {
		this.isSpecial = isSpecial;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOrdercreatetime(String ordercreatetime) {
		this.ordercreatetime = ordercreatetime;
	}

	/**
	 * 将List<Passenger>设置到TicketGrafInfo的乘机人列表里面
	 * 
	 * @param passengers
	 */
	public void setPassengers(List<Passenger> passengers) {
		// A null argument throws NullPointerException at the loop, and an empty list leaves cjrArr
		// empty.
		List<PassengerInfo> list = new ArrayList<PassengerInfo>();
		for (Passenger passenger : passengers) {
			PassengerInfo info = new PassengerInfo();
			// bx is always written as "0"; bzbz, cpbz, tkno and the pj amounts are left null.
			info.setBx("0");
			info.setCjr(passenger.getName());
			// Ints become text, so a travellerType of 1 becomes cjrlx "1", which getPassengers
			// later parses back to 1.
			info.setCjrlx(String.valueOf(passenger.getTravellerType()));
			info.setSjhm(passenger.getMobileNo());
			info.setZjhm(passenger.getCertificateNo());
			info.setZjlx(String.valueOf(passenger.getCertificateType()));
			list.add(info);
		}
		// From here on cjrArr is non-null, so getPassengers rebuilds from cjrArr and never returns
		// this passengers list.
		this.cjrArr = list;
		this.passengers = passengers;
	}
	
	/**
	 * 在TicketGrafInfo设置乘机人
	 * 
	 * @param passengerInfoList
	 */
	public void setPassnegers(List<PassengerInfo> passengerInfoList)
	{
		// Performs the same conversion as getPassengers, including skipping both type setters when
		// the zjlx parse fails.
		List<Passenger> list = new ArrayList<Passenger>();
		for (PassengerInfo passengerInfo : passengerInfoList)
		{
			Passenger passenger = new Passenger();
			passenger.setName(passengerInfo.getCjr());
			try {
				passenger.setCertificateType(Integer.parseInt(passengerInfo.getZjlx()));//证件类型
				passenger.setTravellerType(Integer.parseInt(passengerInfo.getCjrlx()));//乘机人类型
			} catch (NumberFormatException e) {
				Log.e("number", e.getMessage());
			}
			passenger.setCertificateNo(passengerInfo.getZjhm());
			passenger.setMobileNo(passengerInfo.getSjhm());
			list.add(passenger);
		}
		// The argument list itself becomes cjrArr, so later changes the caller makes to it show
		// through getCjrArr and getPassengers.
		this.cjrArr = passengerInfoList;
		this.passengers = list;
	}
	
	/**
	 * 设置支付Id
	 */
	public void setPayId(String payId)
	{
		this.payId = payId;
	}

	/**
	 * 设置支付类型
	 */
	public void setPayType(String payType)
	{
		this.payType = payType;
	}

	public void setPlanId(String planid)
	{
		this.planid = planid;
	}

	public void setPsAddress(String psaddress)
	{
		this.psaddress = psaddress;
	}

	public void setStartDate(String startdate)
	{
		this.startdate = startdate;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setTotal(String total) 
	{
		this.total = total;
	}

	public void setUserId(String userid)
	{
		this.userid = userid;
	}

	public void setpType(String ptype)
	{
		this.ptype = ptype;
	}

}
