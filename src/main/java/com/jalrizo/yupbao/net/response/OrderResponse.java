package com.jalrizo.yupbao.net.response;

import android.text.TextUtils;

import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.model.TicketDetailInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Several string fields hold comma-joined values for a two-leg (go/back) order, and the getters
 * split them at the first comma. For example, orderno "A1,B2" gives getOrderno() "A1" and
 * getBackOrderno() "B2".
 */
public class OrderResponse extends BaseResponse implements Serializable {
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/** 单据Id */
	private String orderno;
	/** 付款总金额 */
	private String sum;
	/** 支付类型 */
	private String[] payType;
	/** 三方支付帐号 */
	private String[] payId;

	/** PNR号 */
	private String pnrNo;

	/** P_CODE */
	private String P_CODE;
	/** PJ_XSJ */
	private double PJ_XSJ;

	/** 联系人 */
	private String contactName;
	/** 联系电话 */
	private String contactPhone;
	/** 地址 */
	private String address;

	/** 去程回程邮递费 */
	private String postCost = "";

	/** 是否从订单界面直接进入支付 */
	private boolean fromOrder = false;

	/** 订单备注信息 */
	private String disc;

	/** 乘机人列表 */
	private List<Passenger> passengers = new ArrayList<Passenger>();

	/** 去程返程信息 */
	private List<TicketDetailInfo> ticketList = new ArrayList<TicketDetailInfo>();

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * 获取反程单据Id
	 * 
	 * @return
	 */
	public String getBackOrderno() {
		if (!TextUtils.isEmpty(orderno) && orderno.contains(",")) {
			// Everything after the first comma is returned, so "A,B,C" yields "B,C". Returns null
			// when the field is empty or has no comma.
			return orderno.substring(orderno.indexOf(",") + 1, orderno.length());
		}
		return null;
	}

	/**
	 * 获取返程邮递费用
	 * 
	 * @return
	 */
	public String getBackPostCost() {
		if (!TextUtils.isEmpty(postCost) && postCost.contains(",")) {
			// Same split as getBackOrderno; null when postCost has no comma.
			return postCost.substring(postCost.indexOf(",") + 1, postCost.length());
		}
		return null;
	}

	/**
	 * 获取返程支付金额
	 * 
	 * @return
	 */
	public String getBackSum() {
		if (!TextUtils.isEmpty(sum) && sum.contains(",")) {
			// Same split as getBackOrderno; null when sum has no comma.
			return sum.substring(sum.indexOf(",") + 1, sum.length());
		}
		return null;
	}

	/**
	 * @return the contactName
	 */
	public String getContactName() {
		return contactName;
	}

	/**
	 * @return the contactPhone
	 */
	public String getContactPhone() {
		return contactPhone;
	}

	/**
	 * @return the disc
	 */
	public String getDisc() {
		return disc;
	}

	/**
	 * 联程只返回订单单据Id的第一个
	 * 
	 * @return
	 */
	public String getOrderno() {
		// With no comma the raw value is returned as is, including null or empty.
		if (!TextUtils.isEmpty(orderno) && orderno.contains(",")) {
			return orderno.substring(0, orderno.indexOf(","));
		} else {
			return orderno;
		}
	}

	/**
	 * getPCode/getpCode and setPCode/setpCode all use the same P_CODE field, so either spelling
	 * reads or writes the same value.
	 */
	public String getPCode() {
		return P_CODE;
	}

	public double getPJ_XSJ() {
		return PJ_XSJ;
	}

	/**
	 * @return the passengers
	 */
	public List<Passenger> getPassengers() {
		return passengers;
	}

	/**
	 * @return the payId
	 */
	public String[] getPayId() {
		return payId;
	}

	/**
	 * @return the payType
	 */
	public String[] getPayType() {
		return payType;
	}

	/**
	 * @return the pnrNo
	 */
	public String getPnrNo() {
		return pnrNo;
	}

	/**
	 * 去程邮递费用
	 * 
	 * @return
	 */
	public String getPostCost() {
		// postCost starts as "", so this returns "" until a value is set.
		if (!TextUtils.isEmpty(postCost) && postCost.contains(",")) {
			return postCost.substring(0, postCost.indexOf(","));
		} else {
			return postCost;
		}
	}

	/**
	 * 联程返回订单支付的第一个
	 */
	public String getSum() {
		if (!TextUtils.isEmpty(sum) && sum.contains(",")) {
			return sum.substring(0, sum.indexOf(","));
		} else {
			return sum;
		}

	}

	public List<TicketDetailInfo> getTicketList() {
		return ticketList;
	}

	/**
	 * Adds both legs exactly with BigDecimal: "120.50, 80" gives "200.50". Each part is trimmed
	 * first, and a non-numeric part throws NumberFormatException. With no comma the raw sum comes
	 * back unchanged, possibly null.
	 */
	public String getTotalSum() {
		if (!TextUtils.isEmpty(sum) && sum.contains(",")) {
			String total = "";
			String go = sum.substring(0, sum.indexOf(","));
			String back = sum.substring(sum.indexOf(",") + 1, sum.length());
			BigDecimal dGO = new BigDecimal(go.trim());
			BigDecimal dBack = new BigDecimal(back.trim());
			dGO = dGO.add(dBack);
			total = dGO.toPlainString();
			return total;
		} else {
			return sum;
		}

	}

	public String getpCode() {
		return P_CODE;
	}

	/**
	 * @return the fromOrder
	 */
	public boolean isFromOrder() {
		return fromOrder;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @param contactName
	 *            the contactName to set
	 */
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	/**
	 * @param contactPhone
	 *            the contactPhone to set
	 */
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	/**
	 * @param disc
	 *            the disc to set
	 */
	public void setDisc(String disc) {
		this.disc = disc;
	}

	/**
	 * @param fromOrder
	 *            the fromOrder to set
	 */
	public void setFromOrder(boolean fromOrder) {
		this.fromOrder = fromOrder;
	}

	/**
	 * @param orderno
	 *            the orderno to set
	 */
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public void setPCode(String pCode) {
		P_CODE = pCode;
	}

	public void setPJ_XSJ(double pJ_XSJ) {
		PJ_XSJ = pJ_XSJ;
	}

	/**
	 * @param passengers
	 *            the passengers to set
	 */
	public void setPassengers(List<Passenger> passengers) {
		// Replacing the list with null drops the empty default, and getPassengers then returns
		// null.
		this.passengers = passengers;
	}

	/**
	 * @param payId
	 *            the payId to set
	 */
	public void setPayId(String[] payId) {
		this.payId = payId;
	}

	/**
	 * @param payType
	 *            the payType to set
	 */
	public void setPayType(String[] payType) {
		this.payType = payType;
	}

	/**
	 * @param pnrNo
	 *            the pnrNo to set
	 */
	public void setPnrNo(String pnrNo) {
		this.pnrNo = pnrNo;
	}

	/**
	 * @param postCost
	 *            the postCost to set
	 */
	public void setPostCost(String postCost) {
		this.postCost = postCost;
	}

	/**
	 * @param sum
	 *            the sum to set
	 */
	public void setSum(String sum) {
		this.sum = sum;
	}

	/**
	 * 设置行程列表
	 * 
	 * @param ticketList
	 */
	public void setTicketList(List<TicketDetailInfo> ticketList) {
		this.ticketList = ticketList;
	}

	public void setpCode(String pCode) {
		P_CODE = pCode;
	}

	@Override
	public String toString() {
		// Prints the raw comma-joined orderno and sum, not the split getter results.
		return "OrderResponse [orderno=" + orderno + ", sum=" + sum + ", payType=" + Arrays.toString(payType)
				+ ", payId=" + Arrays.toString(payId) + "]";
	}

}
