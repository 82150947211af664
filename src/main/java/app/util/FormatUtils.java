/*
 * Static helpers that turn server strings into display text: carrier codes into logo resources,
 * seat counts, discounts and durations into labels, and yyyy-MM-dd or HH:mm:ss strings into
 * reformatted dates, weekday names and styled spans. The class also copies streams and checks for
 * nulls. Parsing helpers such as formatTimeRange, parseDate, getWeekdayName and toDateOnly catch
 * their exception, log it under TAG and return a fallback instead of throwing: an empty string,
 * the input unchanged or the current date. Several date checks compare zero-padded strings
 * lexicographically instead of parsing them. Resources come either from a passed Context or from
 * CrashApplication.appContext.
 */
package app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;

import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * <pre>
 *  格式化工具类
 * </pre>
 * 
 */
public class FormatUtils {
	/**
	 * Private constructor, because the class only holds static methods.
	 */
	private FormatUtils() {

	}

	/**
	 * Log tag for each Log.e call here except addDaysToDate, which logs under its own literal tag.
	 */
	private static final String TAG = FormatUtils.class.getName();

	/**
	 * 获取航班公司LOGO资源ID
	 * 
	 * @param flightCorp
	 *            航班公司
	 * @return 航班公司LOGO资源ID
	 */
	public static int getAirlineLogo(String flightCorp) {
		// Fallback logo for an empty, null or unrecognised carrier code. The chain below compares
		// case-insensitively, so "ca" and "CA" both map to aircorp_ca, and the first matching
		// branch wins.
		int res = R.drawable.noairport;
		if (!TextUtils.isEmpty(flightCorp)) {
			if ("ca".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_ca;
			} else if ("cz".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_cz;
			} else if ("hu".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_hu;
			} else if ("mu".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_mu;
			} else if ("3u".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_3u;
			} else if ("8l".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_8l;
			} else if ("9c".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_9c;
			} else if ("bk".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_bk;
			} else if ("br".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_br;
			} else if ("ci".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_ci;
			} else if ("cn".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_cn;
			} else if ("cx".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_cx;
			} else if ("cy".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_cy;
			} else if ("eu".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_eu;
			} else if ("fm".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_fm;
			} else if ("g5".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_g5;
			} else if ("gs".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_gs;
			} else if ("ho".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_ho;
			} else if ("jd".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_jd;
			} else if ("ka".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_ka;
			} else if ("kn".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_kn;
			} else if ("ky".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_ky;
			} else if ("mf".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_mf;
			} else if ("ns".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_ns;
			} else if ("nx".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_nx;
			} else if ("oq".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_oq;
			} else if ("pn".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_pn;
			} else if ("sc".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_sc;
			} else if ("vd".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_vd;
			} else if ("zh".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_zh;
			} else if ("tv".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_tv;
			} else if ("aa".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_aa;
			} else if ("hx".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_hx;
			} else if ("jr".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_jr;
			} else if ("kl".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_kl;
			} else if ("lh".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_lh;
			} else if ("nh".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_nh;
			} else if ("sk".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_sk;
			} else if ("tv".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_tv;
			} else if ("dl".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_dl;
			} else if ("jl".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_jl;
			} else if ("nz".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_nz;
			} else if ("qf".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_qf;
			} else if ("tk".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_tk;
			} else if ("ua".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_ua;
			} else if ("dz".equalsIgnoreCase(flightCorp)) {
				res = R.drawable.aircorp_dz;
			}

		}
		return res;
	}

	/**
	 * 获取用于请求的舱位简写字符
	 * 
	 * @param cabinType
	 *            舱位类型
	 * @return 舱位简写字符
	 */
	public static String getCabinLabel(int cabinType) {
		// Any cabin type other than 1 or 2, including 0 or a negative value, maps to "ALL"; 1
		// gives "Y" and 2 gives "F".
		String param = "ALL";
		switch (cabinType) {
		case 1:
			param = "Y";
			break;
		case 2:
			param = "F";
			break;
		}
		return param;
	}

	/**
	 * 获取座位级别
	 * 
	 * @param seatCount
	 *            可定座位数
	 */
	public static String getSeatLevel(int cabinType, String seatCount) {
		// An unparsable or null seatCount is logged and treated as 0, which yields level "0".
		int count = 0;
		try {
			count = Integer.parseInt(seatCount);
		} catch (NumberFormatException e) {
			Log.e(TAG, e.getMessage());
		}
		String level = "D";
		// Buckets: 0–9 return the digit itself, 10–19 give "A", 20–29 "B" and 30–49 "C". From 50
		// up, cabin type 1 gives "D" below 100 and "E" from 100, and any other cabin type stays
		// "D". A negative count falls through to its own digits, so -3 gives "-3". Example:
		// cabinType 1 with "120" gives "E", while cabinType 2 with "120" gives "D".
		if (count >= 0 && count < 10) {
			level = String.valueOf(count);
		} else if (count >= 10 && count < 20) {
			level = "A";
		} else if (count >= 20 && count < 30) {
			level = "B";
		} else if (count >= 30 && count < 50) {
			level = "C";
		} else if (count >= 50 && cabinType != 1) {
			level = "D";
		} else if ((cabinType == 1 && (count >= 50 && count < 100))) {
			level = "D";
		} else if ((cabinType == 1 && count >= 100)) {
			level = "E";
		} else {
			level = String.valueOf(count);
		}
		return level;
	}

	/**
	 * 格式化时间段<br>
	 * 例如：15:00:00至17:00:00格式化为15:00-17:00，如果格式不对，则返回空字符串
	 * 
	 * @param start
	 *            开始时间 HH:mm:ss
	 * @param end
	 *            结束时间 HH:mm:ss
	 * @return 格式化为 HH:mm-HH:mm形式的时间段
	 */
	public static String formatTimeRange(String start, String end) {
		String time = "";
		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			// Both inputs must be HH:mm:ss: "15:00:00" and "17:00:00" become "15:00—17:00", joined
			// with an em dash. If either value is empty or fails to parse, the result stays the
			// empty string.
			SimpleDateFormat yf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
			SimpleDateFormat yd = new SimpleDateFormat("HH:mm", Locale.CHINA);
			try {
				start = yd.format(yf.parse(start));
				end = yd.format(yf.parse(end));
				time = new StringBuilder(start).append("—").append(end).toString();
			} catch (ParseException e) {
				Log.e(TAG, "时间格式不对");
			}
		}
		return time;
	}

	/**
	 * 格式化日期
	 * 
	 * @param dateformat
	 *            格式化日期的形式
	 * @param date
	 *            日期
	 * @return 格式化的日期字符串
	 */
	public static String formatDate(String dateformat, Date date) {
		// A new formatter is built on each call, so no SimpleDateFormat state is shared between
		// threads.
		SimpleDateFormat formatter = new SimpleDateFormat(dateformat, Locale.CHINA);
		return formatter.format(date);
	}

	/**
	 * 安全格式化日期
	 */
	public static String formatDateSafe(Date date, String pattern) {
		String dateStr = "";
		// A null date or pattern returns "" before any formatter is built, and a failure inside
		// format is logged and also yields "".
		if (anyNull(date, pattern)) {
			return dateStr;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
		try {
			dateStr = sdf.format(date);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return dateStr;
	}

	/**
	 * 格式化日期，标注显示为工作日
	 * 
	 * @param isFormat
	 *            是否保留年份
	 * @param date
	 *            日期字符串 yyyy-MM-dd
	 * @return 格式化的日期字符串及工作日，解析失败返回 null
	 */
	public static String formatDateLabel(boolean isFormat, String date) {
		// Indexed by Calendar.DAY_OF_WEEK - 1, since Calendar numbers Sunday as 1 through Saturday
		// as 7.
		String[] daysNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cl = Calendar.getInstance();
		Date time = null;
		String dateresult = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		SimpleDateFormat nextTime;
		// isFormat true keeps the full yyyy-MM-dd form; false drops the year and gives MM-dd.
		if (isFormat) {
			nextTime = df;
		} else {
			nextTime = new SimpleDateFormat("MM-dd", Locale.getDefault());
		}
		try {
			time = df.parse(date);
			dateresult = nextTime.format(time);
			cl.setTime(time);
			int day = cl.get(Calendar.DAY_OF_WEEK);

			// 明天
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			String dateTmorrow = df.format(calendar.getTime());

			// 今天
			calendar.setTime(new Date());
			String dateToday = df.format(calendar.getTime());

			String dateDay = daysNames[day - 1];
			if (dateresult.equals(dateTmorrow)) {
				dateDay = "明天";
			} else if (dateresult.equals(dateToday)) {
				dateDay = "今天";
			}
			// Example: "2014-05-08" with isFormat true gives "2014-05-08 周四", unless that date is
			// today or tomorrow.
			dateresult = dateresult + " " + dateDay;
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
		}
		return dateresult;
	}

	/**
	 * Toast 显示消息
	 */
	public static void showToastByResId(Context context, int id) {
		// Resolves the string resource, then shows it through showToastByText, which passes only
		// the text to ToastUtil.
		String msg = context.getString(id);
		showToastByText(context, msg);
	}

	/**
	 * 显示 toast
	 */
	public static void showToast(Context context, String msg) {
		ToastUtil.showToast(msg);
	}

	/**
	 * 关闭可关闭对象
	 * 
	 * @param closeable
	 *            可关闭对象
	 */
	public static void closeQuietly(Closeable closeable) {
		// A null argument is ignored, and an IOException from close is logged, so callers can use
		// this in finally blocks without handling it.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * 复制文件
	 * 
	 * @param toFile
	 *            目标文件
	 * @param fromFile
	 *            源文件
	 */
	public static boolean copyFile(File toFile, File fromFile) {
		boolean result = false;
		try {
			// Both files are wrapped in buffered streams that copyStream closes. A missing source
			// or an unwritable target is logged and returns false.
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(fromFile));
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(toFile));
			result = FormatUtils.copyStream(in, out);
		} catch (FileNotFoundException e) {
			Log.e(FormatUtils.TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * 复制输入流到输出文件
	 * 
	 * @param stream
	 *            输入流
	 * @param toFile
	 *            目标文件
	 */
	public static boolean copyStreamToFile(InputStream stream, File toFile) {
		boolean result = false;
		BufferedOutputStream out;
		try {
			// The caller's stream is closed by copyStream after the copy, so it must not be reused
			// afterwards; this happens only once the target file has opened.
			out = new BufferedOutputStream(new FileOutputStream(toFile));
			BufferedInputStream in = new BufferedInputStream(stream);
			result = FormatUtils.copyStream(in, out);
		} catch (FileNotFoundException e) {
			Log.e(FormatUtils.TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * 复制流内容
	 * 
	 * @param in
	 *            输入流
	 * @param out
	 *            输出流
	 */
	public static boolean copyStream(InputStream in, OutputStream out) {
		// Starts true and turns false only when an IOException occurs during read, write or flush.
		boolean result = true;
		try {
			try {
				// Copies in 1024-byte chunks until read returns -1, writing only the i bytes
				// actually read each time.
				byte[] buffer = new byte[1024];
				int i = 0;
				while ((i = in.read(buffer)) != -1) {
					out.write(buffer, 0, i);
				}
				// Flush pushes the buffered bytes out before the finally block closes both
				// streams.
				out.flush();
			} catch (IOException e) {
				result = false;
				Log.e(TAG, e.getMessage());
			}
		} finally {
			// Both streams are closed whether or not the copy succeeded, so the caller gives up
			// ownership of in and out.
			FormatUtils.closeQuietly(in);
			FormatUtils.closeQuietly(out);
		}
		return result;
	}

	/**
	 * 是否为空引用
	 */
	public static boolean isNull(Object o) {
		return o == null;
	}

	/**
	 * 是否其一为空引用
	 */
	public static boolean anyNull(Object... values) {
		// Stops at the first null. Calling it with no arguments returns false.
		boolean result = false;
		for (Object o : values) {
			if (isNull(o)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 格式化日期，标注显示为加亮工作日
	 */
	public static SpannableString formatDateSpan(boolean isFormat, String date) {
		// Reformats the date to yyyy-MM-dd when it parses, so a lenient input like "2014-5-8"
		// becomes "2014-05-08". Otherwise the raw string is kept.
		String dateString = date;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			Date time = df.parse(date);
			dateString = formatDate("yyyy-MM-dd", time);
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
		}

		String label = formatDateLabel(isFormat, dateString);
		// formatDateLabel returns null when parsing fails, so the bare date string is shown
		// instead.
		if (label == null) {
			label = dateString;
		}
		SpannableString span = new SpannableString(label);
		if (isFormat) {
			// extractDate returns the leading date, so both spans run from just after it to the
			// end. For "2014-05-08 周四" they cover " 周四", colouring it and setting the small font
			// size.
			String datePart = extractDate(dateString);
			span.setSpan(
					new ForegroundColorSpan(CrashApplication.appContext.getResources().getColor(
							R.color.base_text_color)), datePart.length(), span.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(new AbsoluteSizeSpan(CrashApplication.appContext.getResources()
					.getDimensionPixelOffset(R.dimen.base_font_size_default_small), false),
					datePart.length(), span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			// Without the year, the colour span starts after the last space in dateString. A
			// yyyy-MM-dd value has no space, so the span starts at 0 and colours the whole label,
			// and no size span is added.
			span.setSpan(new ForegroundColorSpan(CrashApplication.appContext.getResources().getColor(
					R.color.base_text_color)), dateString.lastIndexOf(" ") + 1, span.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		return span;
	}

	/**
	 * 日期延长对应日期天数
	 * 
	 * @param strDate
	 *            原始日期
	 * @param day
	 *            延长天数
	 */
	public static String addDaysToDate(String strDate, String day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String value = "";
		try {
			// parseDateStrict yields null for an unparsable date. The resulting
			// NullPointerException is caught, as is a non-numeric day count, and both give an
			// empty string.
			Date date = parseDateStrict(strDate);
			// Shifts the date by whole 86400-second days in epoch seconds: "2014-05-08" plus "3"
			// gives "2014-05-11", and a negative day count moves the date backwards.
			long time = (date.getTime() / 1000) + Integer.parseInt(day) * 24 * 60 * 60;
			date.setTime(time * 1000);
			value = sdf.format(date);
		} catch (Exception e) {
			Log.e("getOtherDay", e.getMessage());
		}

		return value;
	}

	/**
	 * 解析日期<br>
	 * 
	 * @param strDate
	 *            日期字符串
	 * @return 解析日期
	 */
	private static Date parseDateStrict(String strDate) {
		// Parses from index 0 without throwing: a failure returns null, and any characters after a
		// valid date are ignored.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		ParsePosition pos = new ParsePosition(0);
		return sdf.parse(strDate, pos);
	}

	/**
	 * 解析 yyyy-MM-dd 格式日期，失败时返回当前时间
	 */
	public static Date parseDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// Starts as the current time, so an unparsable string returns now instead of null.
		Date d = new Date();
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
		}
		return d;
	}

	/**
	 * Toast 显示消息
	 */
	public static void showToastByResIdAlt(Context context, int id) {
		String msg = context.getString(id);
		showToastByText(context, msg);
	}

	/**
	 * 显示 toast
	 */
	public static void showToastByText(Context context, String msg) {
		ToastUtil.showToast(msg);
	}

	public static String getCabinTypeName(Context context, String ctId) {
		String cabinSize = "大";
		// An empty or null id uses the first entry of R.array.flight_type. "0", "1" and "2" map to
		// 小, 中 and 大, and any other id keeps the default 大.
		if (TextUtils.isEmpty(ctId)) {
			cabinSize = context.getResources().getStringArray(R.array.flight_type)[0];
		} else if ("0".equalsIgnoreCase(ctId)) {
			cabinSize = "小";
		} else if ("1".equalsIgnoreCase(ctId)) {
			cabinSize = "中";
		} else if ("2".equalsIgnoreCase(ctId)) {
			cabinSize = "大";
		}
		return cabinSize;
	}

	/**
	 * 舱等
	 */
	public static String getCabinClassName(String classCode) {
		// Unrecognised or null codes fall back to tourist class, and Y, C and F match
		// case-insensitively. Strings come from CrashApplication.appContext, so no Context
		// parameter is needed.
		String cabinClass = CrashApplication.appContext.getResources()
				.getString(R.string.tourist_class);
		if ("Y".equalsIgnoreCase(classCode)) {
			cabinClass = CrashApplication.appContext.getResources().getString(R.string.tourist_class);
		} else if ("C".equalsIgnoreCase(classCode)) {
			cabinClass = CrashApplication.appContext.getResources().getString(R.string.business_class);
		} else if ("F".equalsIgnoreCase(classCode)) {
			cabinClass = CrashApplication.appContext.getResources().getString(R.string.first_class);
		}
		return cabinClass;
	}

	/**
	 * 判断一个日期是否早于另一个日期
	 * 
	 * @param date
	 *            指定日期 格式 2014-05-11
	 * @param beforeDate
	 *            判断的日期,判断此日期是否早于date 格式 2014-05-11
	 * 
	 * @return true 早,false 晚,或同一天
	 */
	public static boolean isBefore(String date, String beforeDate) {
		// Plain string comparison, which follows date order only for zero-padded yyyy-MM-dd
		// values. isBefore("2014-05-11", "2014-05-10") is true, and the same day gives false.
		boolean result = beforeDate.compareTo(date) < 0;

		return result;
	}

	/**
	 * 去除时间秒位，(1H20M:15S截取为1H20M)
	 */
	public static String truncateTime(String date) {
		String result = "";
		if (TextUtils.isEmpty(date)){
			result = "";
		}else{
			// Keeps the first five characters, so "12:30:45" becomes "12:30". Shorter strings are
			// returned whole, and null or empty input gives "".
			if(date.length()>=5){
				result = date.substring(0, 5);
			}else{
				result = date;
			}
		}
		return result;
	}

	/**
	 * 是否即将到来
	 * 
	 * @param dptDate
	 *            日期部分 格式 2014-03-20
	 * @param dptTime
	 *            时间部分 格式 06:10
	 * @return 即将到来 true，否则 false
	 */
	public static boolean isUpcoming(String dptDate, String dptTime) {
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String curDate = sdf.format(new Date());
		// The departure date is compared with today as strings. A later date counts as upcoming
		// and an earlier one does not; only today goes on to compare times.
		int flag = dptDate.compareTo(curDate);

		if (flag >= 0) {
			if (flag == 0) {
				// On the same day, dptTime is compared as a string with the current HH:mm:ss. At
				// 06:10:30, "06:11" is upcoming but "06:10" is not, because a prefix sorts before
				// the longer string.
				sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
				String curTime = sdf.format(new Date());
				flag = dptTime.compareTo(curTime);
				// 在当前时刻之后
				if (flag > 0) {
					result = true;
				}
			} else {
				result = true;
			}
		}

		return result;
	}

	/**
	 * 持续时间格式化
	 * 
	 * @param strTime
	 *            持续时间
	 * @return 格式化后的时间(X小时X分钟)
	 */
	public static String formatDuration(String strTime) {
		String duration = "";
		if (!TextUtils.isEmpty(strTime)) {
			// Takes the two hour digits, dropping a leading zero: "0120" becomes "1小时20分钟".
			// The input needs at least 2 characters.
			StringBuffer buffer = new StringBuffer()
					.append(strTime.charAt(0) == '0' ? strTime.substring(1, 2) : strTime.substring(0, 2))
					.append("小时")
					.append(strTime.substring(2)).append("分钟");
			duration = buffer.toString();
		}
		return duration;
	}

	/**
	 * 格式化折扣数据
	 * 
	 * @param discount
	 *            折扣数据 如 9.5
	 * @return 格式化的折扣,如9.5折 全价
	 */
	public static String formatDiscount(String discount) {
		String result = "";
		if (TextUtils.isEmpty(discount)) {
			result = "";
		} else {
			try {
				// Values of 10 or more show as full price. Other values print through the double,
				// so "9.5" gives "9.5折" and "9" gives "9.0折". Unparsable input is logged and
				// returns "".
				double d = Double.parseDouble(discount);
				if (d >= 10) {
					result = "全价";
				} else {
					result = new StringBuilder().append(d).append("折").toString();
				}
			} catch (NumberFormatException e) {
				Log.e(TAG, e.getMessage());
			}

		}
		return result;
	}

	/**
	 * 是否是过期日期
	 * 
	 * @param date
	 *            日期，格式： 2014-05-08
	 * @return 过去日期,是 true,否则 false
	 */
	public static boolean isPastDate(String date) {
		boolean result = false;
		if (!TextUtils.isEmpty(date)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			String curDate = sdf.format(new Date());
			// Compares the string with today's yyyy-MM-dd date. Only strictly earlier dates count
			// as past, so today and empty input give false.
			int flag = date.compareTo(curDate);
			if (flag < 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 格式化座位张数字符串
	 * 
	 * @param seatCount
	 *            座位数
	 * @return 格式化后的座位张数
	 */
	public static String formatSeatCount(String seatCount) {
		String result = "--张";
		if (TextUtils.isEmpty(seatCount)) {
			result = "--张";
		} else {
			// Preset for input that fails to parse: a value such as "A" shows as "9张以上", while "5"
			// gives "5张".
			result = "9张以上";
			try {
				int count = Integer.parseInt(seatCount);
				result = new StringBuilder().append(count).append("张").toString();
			} catch (NumberFormatException e) {

			}
		}
		return result;
	}

	/**
	 * 根据日期获取星期数
	 * 
	 * @param date
	 *            日期 ,格式 2014-05-08
	 * @return 星期数，如"星期一"
	 */
	public static String getWeekdayName(String date) {
		String[] daysNames = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar cl = Calendar.getInstance();
		// Defaults to now, so an unparsable date yields today's weekday name.
		Date d = new Date();
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
		}
		cl.setTime(d);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, which gives indexes 0 to 6 into daysNames.
		int index = cl.get(Calendar.DAY_OF_WEEK) - 1;
		if (index < 0) {
			index = 0;
		}
		return daysNames[index];
	}

	/**
	 * 根据字符串查询出日期信息,例如2004年12月24日
	 */
	public static String extractDate(String str) {
		try {
			List<String> result = new ArrayList<String>();
			// Matches a date with -, /, . or 年/月 separators, followed by an optional time and an
			// optional AM/PM part. Group 1 wraps the whole match.
			String regex = "(\\d{1,4}[-|\\/|年|\\.]\\d{1,2}[-|\\/|月|\\.]\\d{1,2}([日|号])?(\\s)*"
					+ "(\\d{1,2}([点|时])?((:)?\\d{1,2}(分)?((:)?\\d{1,2}(秒)?)?)?)?(\\s)*(PM|AM)?)";

			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
			Matcher matcher = pattern.matcher(str);
			// Only the first match is used, and only group 1 is returned, trimmed: "出发 2014-05-08
			// 周四" gives "2014-05-08". With no match the input is returned unchanged; any exception
			// is logged and str is returned as given.
			if (matcher.find() && matcher.groupCount() >= 1) {
				for (int i = 1; i <= matcher.groupCount(); i++) {
					result.add(matcher.group(i));
				}
			} else {
				result = Collections.emptyList();
			}
			str = result.isEmpty() ? str : result.get(0).trim();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return str;
	}

	/**
	 * 获取三字码对应机场名称中城市名之后的部分
	 * 
	 * @param threeCode
	 *            三字码
	 * @return 去掉城市名前缀的机场名称
	 */
	public static String getAirportSuffix(String threeCode) {
		String result;
		if (TextUtils.isEmpty(threeCode)) {
			result = "";
		} else {
			// A new repository is built on each call, with the current activity as its context.
			CityRepository cityRepository = new CityRepositoryImpl(UiUtil.currentActivity());
			result = cityRepository.getCityByCode(threeCode).getCityName();
			String cityName = cityRepository.getCityByCode(threeCode).getCityName();
			// City holds one Chinese name (e.g. 北京首都), so the two are equal: the listed Beijing
			// and Shanghai codes drop their two-character city prefix, others keep the whole name.
			if (result.equals(cityName)) {
				if ("PEK".equals(threeCode) || "NAY".equals(threeCode)) {
					result = cityName.substring("北京".length());
				} else if ("SHA".equals(threeCode) || "PVG".equals(threeCode)) {
					result = cityName.substring("上海".length());
				}
			} else {
				result = cityName.substring(result.length());
			}
		}
		return result;
	}

	/**
	 * 根据三字码获取城市名称
	 * 
	 * @param threeCode
	 *            三字码
	 */
	public static String getCityName(String threeCode) {
		String result;
		if (TextUtils.isEmpty(threeCode)) {
			result = "";
		} else {
			CityRepository cityRepository = new CityRepositoryImpl(UiUtil.currentActivity());

			// The two Beijing codes and the two Shanghai codes return the bare city name without a
			// repository lookup. Any other code returns the repository's city name.
			if ("PEK".equals(threeCode) || "NAY".equals(threeCode)) {
				result = "北京";
			} else if ("SHA".equals(threeCode) || "PVG".equals(threeCode)) {
				result = "上海";
			} else {
				result = cityRepository.getCityByCode(threeCode).getCityName();
			}
		}
		return result;
	}

	/**
	 * 按位数向下取整，舍去低位数字
	 * 
	 * @param num
	 *            目标数字
	 * @return 整数
	 */
	public static String roundNumber(String num) {
		String result;
		int iNum;
		// Empty input gives "0", and an unparsable string is logged and returned as it came.
		if (TextUtils.isEmpty(num)) {
			result = "0";
		} else {
			try {
				iNum = Integer.parseInt(num);
			} catch (NumberFormatException e) {
				Log.e(TAG, e.getMessage());
				return num;
			}
			// Keeps the leading digits and sets the rest to zero: it divides by 10^(digits-1),
			// floors the quotient and scales back. One- and two-digit numbers keep one digit ("56"
			// becomes "50"), three digits keep two ("987" becomes "980"), and longer numbers keep
			// digits minus 2 ("1234" becomes "1200", "12345" becomes "12300").
			String strNum = String.valueOf((int) iNum);// 当前数字字符串
			double divisor = Math.pow(10, strNum.length() - 1);// 除数
			double dividend = iNum / divisor;// 商
			// The BigDecimal is built from the decimal string, so flooring acts on the printed
			// digits and not on the binary double.
			BigDecimal bdd = new BigDecimal(String.valueOf(dividend));
			if (strNum.length() == 1 || strNum.length() == 2) {
				dividend = bdd.setScale(0, BigDecimal.ROUND_FLOOR)
						.doubleValue();
			} else if (strNum.length() == 3) {
				dividend = bdd.setScale(1, BigDecimal.ROUND_FLOOR)
						.doubleValue();
			} else {
				dividend = bdd.setScale(strNum.length() - 3,
						BigDecimal.ROUND_FLOOR).doubleValue();
			}
			// Math.round absorbs small double errors that come from multiplying back by the
			// divisor.
			iNum = (int) Math.round(dividend * divisor);
			if(iNum < 10){
				result = String.valueOf(iNum);
			}else{
				result = new StringBuilder(String.valueOf(iNum)).toString();
			}
		}
		return result;
	}

	/**
	 * 去掉时刻信息，保留日期
	 * 
	 * @param date
	 *            日期 ，格式 yyyy-MM-dd HH:mm:ss
	 * @return 日期, 格式 yyyy-MM-dd
	 */
	public static String toDateOnly(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		try {
			// Parses the full timestamp and keeps only the date, so "2014-05-08 06:10:00" becomes
			// "2014-05-08". On a ParseException the input is returned unchanged.
			date = sdf2.format(sdf.parse(date));
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
		}
		return date;
	}

	/**
	 * 去掉秒信息，保留到分钟
	 * 
	 * @param date
	 *            日期 ，格式 yyyy-MM-dd HH:mm:ss
	 * @return 日期, 格式 yyyy-MM-dd HH:mm
	 */
	public static String toMinuteString(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.getDefault());
		try {
			// Drops only the seconds, so "2014-05-08 06:10:00" becomes "2014-05-08 06:10".
			// Unparsable input comes back unchanged.
			date = sdf2.format(sdf.parse(date));
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
		}
		return date;
	}
}
