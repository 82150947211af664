package com.jalrizo.yupbao.net.response;

/** 退票规则 */
public class ReruleResponse extends BaseResponse {
	/** 电话 */
	private String tel;
	/** 内容 */
	private String txt;

	/**
	 * @return the tel
	 */
	public String getTel() {
		// tel and txt stay null until set, and the getters pass null through to callers.
		return tel;
	}

	/**
	 * @return the txt
	 */
	public String getTxt() {
		return txt;
	}

	/**
	 * @param tel
	 *            the tel to set
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * @param txt
	 *            the txt to set
	 */
	public void setTxt(String txt) {
		this.txt = txt;
	}

}
