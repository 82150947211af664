/*
 * Validates mainland resident ID numbers of 15 or 18 characters and extracts their birth-date
 * digits. isValidIdCard checks the format, then the weighted check character for 18-character IDs,
 * and finally passes the date from parseBirthday to a strict date check. getMaskPart returns the
 * same digit span as the birthday, but without any century prefix, so callers can hide it.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码工具类（15位、18位居民身份证）
 */
public class IdCardUtil {

	/** 18位号码前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 校验码，下标为加权和除以11的余数 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	private IdCardUtil() {
	}

	/**
	 * 校验身份证号码：位数、出生日期以及18位号码的校验码
	 */
	public static boolean isValidIdCard(String idNumber) {
		if (idNumber == null) {
			return false;
		}
		// Trimming and upper-casing let a lowercase trailing x and surrounding spaces pass.
		String id = idNumber.trim().toUpperCase();
		if (id.length() == 15) {
			if (!id.matches("\\d{15}")) {
				return false;
			}
		} else if (id.length() == 18) {
			if (!id.matches("\\d{17}[\\dX]")) {
				return false;
			}
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Each of the first 17 digits is multiplied by its weight and summed. A remainder
				// r of sum % 11 requires CHECK_CODES[r] as the 18th character.
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECK_CODES[sum % 11] != id.charAt(17)) {
				return false;
			}
		} else {
			return false;
		}
		return isValidDate(parseBirthday(id));
	}

	/**
	 * 从身份证号码中取出生日期
	 * 
	 * @return yyyyMMdd 格式的出生日期，号码位数不对时为空字符串
	 */
	public static String parseBirthday(String idNumber) {
		String id = idNumber == null ? "" : idNumber.trim();
		if (id.length() == 18) {
			return id.substring(6, 14);
		} else if (id.length() == 15) {
			// A 15-digit ID holds a two-digit year at positions 6–11, and "19" is prepended to
			// form yyyyMMdd.
			return "19" + id.substring(6, 12);
		}
		return "";
	}

	/**
	 * 号码中需要隐藏的部分（出生日期所在的数字）
	 * 
	 * @return 号码位数不对时为空字符串
	 */
	public static String getMaskPart(String idNumber) {
		String id = idNumber == null ? "" : idNumber.trim();
		if (id.length() == 18) {
			return id.substring(6, 14);
		} else if (id.length() == 15) {
			return id.substring(6, 12);
		}
		return "";
	}

	private static boolean isValidDate(String yyyyMMdd) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible dates such as a 30th of February. Dates after the
		// current moment are also refused.
		sdf.setLenient(false);
		try {
			Date date = sdf.parse(yyyyMMdd);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
