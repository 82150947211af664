/*
 * Holds the outer request envelope that ConcreteNet serializes with Gson. init fills the fixed
 * client values and the saved client uuid, and the setters supply the per-request fields.
 */
package com.mileno.http.base;

import android.content.Context;
import android.content.SharedPreferences;

class C2sBodyWrap {
	
	private String raccesskey;
	private String rappid;
	private String rchannel;
	/**
	 * A long, so it is serialized as 0 unless set.
	 */
	private long rcid;
	private String rcuuid;
	private String rcver;
	private String rkey;
	private String rname;
	/**
	 * Request-specific parameters, such as a C2sInstall. It stays null when the caller's bundle
	 * has no rparams, and Gson omits null fields by default.
	 */
	private Object rparams;
	private String rpcode;
	private String rpid;
	private String rpver;
	private String rsid;
	
	public C2sBodyWrap(){}
	
	
	public String getRaccesskey() {
		return raccesskey;
	}
	public String getRappid() {
		return rappid;
	}
	public String getRchannel() {
		return rchannel;
	}
	public long getRcid() {
		return rcid;
	}
	public String getRcuuid() {
		return rcuuid;
	}
	public String getRcver() {
		return rcver;
	}
	public String getRkey() {
		return rkey;
	}
	public String getRname() {
		return rname;
	}
	public Object getRparams() {
		return rparams;
	}
	public String getRpcode() {
		return rpcode;
	}
	public String getRpid() {
		return rpid;
	}
	public String getRpver() {
		return rpver;
	}
	public String getRsid() {
		return rsid;
	}
	
	/**
	 * ConcreteNet calls this before setting the other fields. rcuuid is the client_uuid saved
	 * after install, or "" before one exists.
	 */
	public void init(Context context){
		
		this.rpver = "1.0";
		this.rcver = "AND_s01_01.00.100";
		this.rchannel = "10001000";
		SharedPreferences sPreferences = context.getSharedPreferences("mileNo", 0);
		String uuid = sPreferences.getString("client_uuid", "");
		setRcuuid(uuid);
		
	}


	public void setRaccesskey(String raccesskey) {
		this.raccesskey = raccesskey;
	}
	public void setRappid(String rappid) {
		this.rappid = rappid;
	}
	public void setRchannel(String rchannel) {
		this.rchannel = rchannel;
	}
	public void setRcid(long rcid) {
		this.rcid = rcid;
	}
	public void setRcuuid(String rcuuid) {
		this.rcuuid = rcuuid;
	}
	public void setRcver(String rcver) {
		this.rcver = rcver;
	}
	public void setRkey(String rkey) {
		this.rkey = rkey;
	}
	public void setRname(String rname) {
		this.rname = rname;
	}
	public void setRparams(Object rparams) {
		this.rparams = rparams;
	}
	public void setRpcode(String rpcode) {
		this.rpcode = rpcode;
	}
	public void setRpid(String rpid) {
		this.rpid = rpid;
	}
	public void setRpver(String rpver) {
		this.rpver = rpver;
	}
	public void setRsid(String rsid) {
		this.rsid = rsid;
	}
}
