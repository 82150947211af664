package com.jalrizo.yupbao.net.response;

import com.jalrizo.yupbao.model.Passenger;

import java.util.List;

/** 乘机人列表 */
public class PassengerListResponse extends BaseResponse {
	/** 乘机人列表 */
	public List<Passenger> traveller;
}
