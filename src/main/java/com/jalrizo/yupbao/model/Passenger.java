/*
 * Describes a saved traveller and also supplies the SQLite definition of the passenger table,
 * which stores travellers per user. The column-name constants feed CREATE_TABLE_SQL, so renaming
 * one changes that column in newly created tables. The insurance, deletable and selected flags
 * have no column and live only in the object.
 */
package com.jalrizo.yupbao.model;

import java.io.Serializable;

public class Passenger implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String TABLE_NAME = "passenger";

	public static final String TRAVELLERID = "travellerId";
	public static final String SEX = "sex";
	public static final String NAME = "name";
	public static final String ENGLISHNAME = "englishName";
	public static final String TRAVELLERTYPE = "travellerType";
	public static final String CERTIFICATETYPE = "certificateType";
	public static final String CERTIFICATENO = "certificateNo";
	public static final String MOBILENO = "mobileNo";
	/**
	 * The column is dateBirth while the field is birthday, so mapping code must use this constant
	 * rather than the field name.
	 */
	public static final String DATEBIRTH = "dateBirth";
	
	/**
	 * The composite key (userId, travellerId) allows the same traveller id under different users
	 * but only one row per pair. userId has no field in this class, so the storing code supplies
	 * it. The "if not exists" clause makes the statement harmless when the table already exists,
	 * but it never changes an existing table's columns.
	 */
	public static final String CREATE_TABLE_SQL = "create table if not exists " 
			+ TABLE_NAME + "(userId integer," 
			+ TRAVELLERID + " varchar,"
			+ SEX + " integer," 
			+ NAME + " varchar," 
			+ ENGLISHNAME + " varchar," 
			+ TRAVELLERTYPE + " integer," 
			+ CERTIFICATETYPE + " integer," 
			+ CERTIFICATENO + " varchar," 
			+ MOBILENO + " varchar," 
			+ DATEBIRTH + " varchar,"
			+ "primary key(userId," + TRAVELLERID + ")"
			+");";
	
	/**
	 * Allowed travellerType values. The field starts as ADULT (1).
	 */
	public interface TravellerType {
		public static final int ADULT = 1;
		public static final int CHILDREN = 2;
	}
	
	private String travellerId;      // 乘机人id
	private int sex = 1;         // 乘机人性别
	private String name;         // 乘机人姓名
	private String englishName;  // 乘机人英文姓名
	private int travellerType = 1;// 乘机人类型 1成人,2儿童
	/**
	 * Starts at 3 when no type is set, just as sex starts at 1.
	 */
	private int certificateType = 3;// 证件类型
	private String certificateNo;// 证件号码
	private String mobileNo;     // 手机号码
	private String birthday;     // 出生日期
	
	/**
	 * Has no column, so a Passenger built from table rows alone starts with false here.
	 */
	private boolean isInsuranceSelect = false;
	
	/*
	 * 是否可以删除
	 */
	private boolean isApp = false;
	
	/*
	 * 是否为被选中
	 */
	private boolean isSelected = false;
	
	public String getBirthday() {
		return birthday;
	}
	public String getCertificateNo() {
		return certificateNo;
	}
	public int getCertificateType() {
		return certificateType;
	}
	public String getEnglishName() {
		return englishName;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public String getName() {
		return name;
	}
	public int getSex() {
		return sex;
	}
	public String getTravellerId() {
		return travellerId;
	}
	public int getTravellerType() {
		return travellerType;
	}
	public boolean isInsuranceSelect() {
		return isInsuranceSelect;
	}
	
	/**
	 * 是否可删除
	 */
	public boolean isApp() {
		return isApp;
	}
	/**
	 * 设置是否可以删除
	 */
	public void setApp(boolean isApp) {
		this.isApp = isApp;
	}
	
	/**
	 * 是否被选中了
	 */
	public boolean isSelected() {
		return isSelected;
	}
	/**
	 * 设置是否被选中了
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}
	public void setCertificateType(int certificateType) {
		this.certificateType = certificateType;
	}
	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}
	public void setInsuranceSelect(boolean isInsuranceSelect) {
		this.isInsuranceSelect = isInsuranceSelect;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setTravellerId(String travellerId) {
		this.travellerId = travellerId;
	}
	public void setTravellerType(int travellerType) {
		this.travellerType = travellerType;
	}
	
}
