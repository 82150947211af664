/*
 * Formats list labels: a remaining-ticket count shown with a less-than or equals icon, and airline
 * names looked up by code. The airline list is loaded once, cached in a static field shared by all
 * callers, and searched linearly.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.AirlineModel;

import java.util.List;

/**
 * 余票张数、航空公司名称的显示
 */
public class CodeFormatter {

	private static final String TAG = "CodeFormatter";

	/**
	 * Filled on the first lookup. It stays null, and is retried on the next call, if loading
	 * returns null.
	 */
	private static List<AirlineModel> airlines;

	private CodeFormatter() {
	}

	/**
	 * 显示余票张数：少于 threshold 张时显示小于号图标和 threshold，否则显示等于号图标和张数
	 * 
	 * @param textView
	 *            显示张数的控件，图标在文字左边
	 * @param lessThanIcon
	 *            小于号图标
	 * @param equalIcon
	 *            等于号图标
	 * @param threshold
	 *            张数的界限
	 * @param count
	 *            余票张数
	 */
	public static void setTicketLabel(TextView textView, int lessThanIcon, int equalIcon, int threshold, String count) {
		int n = 0;
		try {
			// count must not be null, because trim on null throws a NullPointerException that is
			// not caught. Non-numeric text leaves n at 0. Example with threshold 10: "3" shows
			// "10张" with the less-than icon, and "25" shows "25张" with the equals icon.
			n = Integer.parseInt(count.trim());
		} catch (NumberFormatException e) {
			Log.e(TAG, "" + e.getMessage());
		}
		if (n < threshold) {
			textView.setText(threshold + "张");
			textView.setCompoundDrawablesWithIntrinsicBounds(lessThanIcon, 0, 0, 0);
		} else {
			textView.setText(n + "张");
			textView.setCompoundDrawablesWithIntrinsicBounds(equalIcon, 0, 0, 0);
		}
	}

	/**
	 * 根据航空公司二字码获取航空公司名称（assets 中的航空公司列表），找不到时返回二字码
	 */
	public static String getAirlineName(String airlineCode) {
		if (TextUtils.isEmpty(airlineCode)) {
			return "";
		}
		if (airlines == null) {
			airlines = AppUtils.loadAirlines(CrashApplication.appContext);
		}
		if (airlines != null) {
			for (AirlineModel airline : airlines) {
				// Codes are compared ignoring case. The first match wins, and an unknown code is
				// returned unchanged.
				if (airlineCode.equalsIgnoreCase(airline.getAirlineCode())) {
					return airline.getAirlineName();
				}
			}
		}
		return airlineCode;
	}
}
