/*
 * Static helpers for date arithmetic (age, elapsed time, birthday reformatting), validation of
 * names, email, phone and password, card type labels and ID masking, device and network queries,
 * airline data loading from an asset, and package version lookup. Many helpers read
 * CrashApplication.appContext, so it must be set before they run. validateName reports each
 * failure as a toast through UiUtil. Checked parse, I/O and lookup errors are caught, logged and
 * turned into results such as -1, an empty string or null instead of being thrown.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.AirlineModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppUtils {

    private static final String TAG = AppUtils.class.getName();

    private AppUtils() {
    }

    /**
     * Returns whole years between birthDay and now, both yyyy-MM-dd, or -1 when either fails to
     * parse; an empty now means today. Birth 2000-05-10 with now 2020-05-09 gives 20 - 1 = 19,
     * while now 2020-05-10 gives 20.
     */
    @SuppressLint("SimpleDateFormat")
    public static int calculateAge(String birthDay, String now) {

        int age = -1;
        Calendar cal = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            cal = Calendar.getInstance();
            //出生时间在当前时间之后,则异常
            Date date = sdf.parse(birthDay);
            if (cal.before(date)) {
                throw new IllegalArgumentException("The birthDay is before Now." +
                        "It's unbelievable!");
            }
            // When now is empty, cal keeps the current time set by getInstance.
            if (!TextUtils.isEmpty(now)) {
                cal.setTime(sdf.parse(now));
            }
            //当前时间
            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH) + 1;
            int dayNow = cal.get(Calendar.DAY_OF_MONTH);
            //出生时间
            cal.setTime(date);
            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH) + 1;
            int dayBirth = cal.get(Calendar.DAY_OF_MONTH);
            //计算整岁数
            age = yearNow - yearBirth;
            // An earlier month, or the same month with an earlier day, means this year's birthday
            // is still ahead, so one year comes off.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayNow < dayBirth) {
                        --age;
                    }
                } else {
                    --age;
                }
            }
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
            age = -1;
        }
        return age;
    }


    /**
     * Reads the SIM's line number only when the SIM is ready; otherwise the result is an empty
     * string.
     */
    public static String getPhoneNumber() {
        TelephonyManager tm = (TelephonyManager) CrashApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNo = "";
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            phoneNo = tm.getLine1Number();
        }
        // Every "+86" occurrence is removed, leaving the national number.
        if (!TextUtils.isEmpty(phoneNo) && phoneNo.contains("+86")) {
            phoneNo = phoneNo.replace("+86", "");
        }
        return phoneNo;
    }

    /**
     * Maps codes 1 to 7 to localized label strings; any other code returns null.
     */
    public static String getCardTypeName(int cardType) {
        String cardTypeName = null;
        Resources resource = CrashApplication.appContext.getResources();
        switch (cardType) {
            case 1:
                cardTypeName = resource.getString(R.string.card_identity);
                break;
            case 2:
                cardTypeName = resource.getString(R.string.card_passport);
                break;
            case 3:
                cardTypeName = resource.getString(R.string.card_taiwan);
                break;
            case 4:
                cardTypeName = resource.getString(R.string.card_hk_and_macau);
                break;
            case 5:
                cardTypeName = resource.getString(R.string.card_reentry_permit);
                break;
            case 6:
                cardTypeName = resource.getString(R.string.card_mrbt);
                break;
            case 7:
                cardTypeName = resource.getString(R.string.card_other);
                break;
        }
        return cardTypeName;
    }

    /**
     * Only type 1 is masked; other types, and type 1 when IdCardUtil returns an empty mask part,
     * return cardNumber unchanged.
     */
    public static String maskCardNumber(int cardType, String cardNumber) {
        String maskedCardNumber = cardNumber;
        if (cardType == 1) {
            String mask = IdCardUtil.getMaskPart(cardNumber);
            if (!TextUtils.isEmpty(mask)) {
                // replace swaps every occurrence of the mask part for eight asterisks, whatever
                // the mask part's length.
                maskedCardNumber = maskedCardNumber.replace(mask, "********");
            }
        }
        return maskedCardNumber;
    }

    /**
     * Reads the asset airline.cares as JSON, trimming each line and joining lines with no
     * separator, then has Gson build the list from AirlineListTypeToken's captured type. Returns
     * null when the asset can't be read.
     */
    public static List<AirlineModel> loadAirlines(Context context) {
        List<AirlineModel> data = null;
        try {
            InputStream is = context.getResources().getAssets().open("airline.cares");
            InputStreamReader immutable = new InputStreamReader(is);
            BufferedReader mutable = new BufferedReader(immutable);
            StringBuilder builder = new StringBuilder();
            String line;
            builder.setLength(0);
            String jsonStr;
            while ((line = mutable.readLine()) != null) {
                line = line.trim();
                builder.append(line);
            }
            jsonStr = builder.toString();
            data = new Gson().fromJson(jsonStr,
                    new AirlineListTypeToken().getType());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return data;

    }


    /**
     * Checks a passenger name rule by rule and shows a toast for the first one broken, returning
     * true only when all pass. Allowed characters are CJK ideographs U+4E00 to U+9FA5, ASCII
     * letters and '/'. A name with a slash needs letters, exactly one '/', then letters, e.g.
     * "Zhang/San". A name without a slash passes only if it isn't all ASCII letters, so "ZhangSan"
     * is rejected.
     */
    public static boolean validateName(EditText editText, String passengerName) {
        boolean isValid = false;
        //根据规则验证
        String errMsg = "";
        if (TextUtils.isEmpty(passengerName)) {
            errMsg = CrashApplication.appContext.getResources().getString(R.string.input_name);
            UiUtil.showToast(errMsg);
        } else if (passengerName.getBytes().length < 4) {
            errMsg = CrashApplication.appContext.getResources().getString(R.string.input_name_short_error);
            UiUtil.showToast(errMsg);
        } else if (passengerName.length() > 20) {
            errMsg = CrashApplication.appContext.getResources().getString(R.string.input_name_short_error);
            UiUtil.showToast(errMsg);
        } else if (!isValidNameChars(passengerName)) {
            errMsg = CrashApplication.appContext.getResources().getString(R.string.name_has_cross_script);
            UiUtil.showToast(errMsg);
        } else if (isValidNameChars(passengerName)) {
            if (passengerName.contains("/")) {
                if (passengerName.startsWith("/") || passengerName.endsWith("/")) {
                    errMsg = CrashApplication.appContext.getResources().getString(R.string.name_no_slash_start_or_end);
                    UiUtil.showToast(errMsg);
                } else {
                    // Two or more consecutive slashes between letters, e.g. "A//B", get the
                    // only-one-slash message.
                    if (isInvalidSlashName(passengerName)) {
                        errMsg = CrashApplication.appContext.getResources().getString(R.string.name_only_one_slash);
                        UiUtil.showToast(errMsg);
                    } else if (!isValidSlashName(passengerName)) {
                        errMsg = CrashApplication.appContext.getResources().getString(R.string.name_no_slash);
                        UiUtil.showToast(errMsg);

                    } else {
                        isValid = true;
                    }
                }
            } else {
                // A Latin name must contain a slash, so a name of plain letters is rejected.
                if (isLettersOnly(passengerName)) {
                    errMsg = CrashApplication.appContext.getResources().getString(R.string.name_no_slash_start_or_end_s);
                    UiUtil.showToast(errMsg);
                } else {
                    isValid = true;
                }
            }
        } else {

            errMsg = CrashApplication.appContext.getResources().getString(R.string.name_has_cross_script);
            UiUtil.showToast(errMsg);
        }
        return isValid;

    }

    /**
     * @param email Email
     * @return 如果是正确的邮箱则返回true，否则返回false
     */
    public static boolean isValidEmail(String email) {
        // Local part of letters, digits, '_', '-' and '.', then '@', then either dot-separated
        // labels or a bracketed numeric form, ending in a last part of 2 to 4 letters or 1 to 3
        // digits.
        Pattern emailPattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        return emailPattern.matcher(email).matches();
    }


    /**
     * Uses the telephony device id and falls back to Settings.Secure.ANDROID_ID when that is
     * empty.
     */
    public static String getDeviceId2() {
        TelephonyManager telephonyManager = (TelephonyManager) CrashApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(CrashApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * Formats end minus start, both yyyy-MM-dd HH:mm:ss, as days, hours and minutes in Chinese
     * units, leaving out leading parts that are zero. A difference of 90,061,000 ms is 1 day, 1
     * hour and 1 minute, giving "1天1小时1分", while 30 minutes gives "30分". Returns an empty string
     * when end is before start or either fails to parse.
     */
    public static String formatTimeDifference(String start, String end) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date d1;
        Date d2;
        String result = "";

        try {
            d1 = sdf.parse(end);

            d2 = sdf.parse(start);

            long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
            if (diff < 0) {
                return "";
            }
            long days = diff / (1000 * 60 * 60 * 24);

            // Each unit subtracts the larger units already counted, so hours stay within 0 to 23
            // and minutes within 0 to 59.
            long hours = (diff / (1000 * 60 * 60) - (days * 24));

            long minutes = ((diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60));

            long seconds = (diff / 1000 - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60));


            if (hours == 0 && days == 0) {
                result = new StringBuilder().append(minutes).append("分").toString();
            } else if (days == 0) {
                result = new StringBuilder().append(hours).append("小时").append(minutes).append("分").toString();
            } else {
                result = days + "天" + hours + "小时" + minutes + "分";
            }

        } catch (ParseException e) {
            Log.e("getTime", "时间格式不正确");
        }


        return result;
    }

    /**
     * Makes the field focusable before UiUtil shows the error on it.
     */
    public static void setInputError(EditText input, String errMsg) {
        UiUtil.makeFocusable(input);
        UiUtil.showError(input, errMsg);
    }

    public static boolean isValidPhone(String phone) {
        boolean isValid = false;
        try {
            // Requires 11 characters: a 1, then one character from the class [3,4,5,7,8], then
            // nine digits. Any exception, such as from a null phone, is logged and gives false.
            Pattern phonePattern = Pattern.compile("^(1)[3,4,5,7,8]\\d{9}$");
            isValid = phonePattern.matcher(phone).matches();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return isValid;
    }

    /**
     * Parses the card type and masks through maskCardNumber; a non-numeric or null type yields an
     * empty string, not the original number.
     */
    public static String maskCardNumberText(String cardTypeString, String cardNumber) {
        String truncatedCardNumber = "";
        try {
            int cardType = Integer.parseInt(cardTypeString);
            truncatedCardNumber = AppUtils.maskCardNumber(cardType, cardNumber);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage());
        }
        return truncatedCardNumber;
    }


    /**
     * False when there is no active network; otherwise whether that network reports itself
     * available.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) CrashApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;

    }

    /**
     * Matches ASCII letters only; because of '*' the empty string matches too.
     */
    public static boolean isLettersOnly(String name) {
        Pattern lettersPattern = Pattern.compile("^[a-zA-Z]*$");
        return lettersPattern.matcher(name).matches();

    }

    /**
     * versionName from this package's info, or null when the lookup fails.
     */
    public static String getVersionName() {

        PackageInfo info = getPackageInfo2();
        if (info != null) {
            return info.versionName;
        }
        return null;
    }

    /**
     * Behaves exactly like maskCardNumberText, including the empty result for a non-numeric type.
     */
    public static String maskCardNumberTextSafe(String cardTypeString, String cardNumber) {
        String truncatedCardNumber = "";
        try {
            int cardType = Integer.parseInt(cardTypeString);
            truncatedCardNumber = AppUtils.maskCardNumber(cardType, cardNumber);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage());
        }
        return truncatedCardNumber;
    }


    /**
     * At least one letter, exactly one '/', at least one letter: "A/B" matches, while "/B" and
     * "A//B" don't.
     */
    public static boolean isValidSlashName(String slashName) {
        Pattern pattern = Pattern.compile("^[a-zA-Z][a-zA-Z]*[/]{1}[a-zA-Z]*[a-zA-Z]$");
        return pattern.matcher(slashName).matches();
    }

    /**
     * versionCode, or -1 when the package lookup fails.
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo2();
        if (info != null) {
            return info.versionCode;
        }
        return -1;
    }

    /**
     * Only ideographs U+4E00 to U+9FA5; the empty string matches too.
     */
    public static boolean isChineseOnly(String colonelName) {
        Pattern pattern = Pattern.compile("^[\u4E00-\u9FA5]*$");
        return pattern.matcher(colonelName).matches();

    }

    /**
     * Checks the Wi-Fi network info specifically and gives false when there is none.
     */
    public static boolean isWifiAvailable() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) CrashApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWiFiNetworkInfo != null) {
            return mWiFiNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * matches() requires the whole string, at least one character, to come from CJK ideographs,
     * ASCII letters and '/'.
     */
    public static boolean isValidNameChars(String name) {
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5a-zA-Z/]+");
        return pattern.matcher(name).matches();
    }

    /**
     * Looks up this app's own package info, returning null after logging if the package can't be
     * found.
     */
    private static PackageInfo getPackageInfo2() {
        PackageManager pm = CrashApplication.appContext.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(CrashApplication.appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());

        }

        return pi;
    }

    /**
     * 6 to 20 ASCII letters or digits, nothing else.
     */
    public static boolean isValidPassword(String password) {
        Pattern popularPattern = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
        return popularPattern.matcher(password).matches();
    }

    /**
     * Converts yyyyMMdd to yyyy-MM-dd, e.g. 19900102 to 1990-01-02, and returns an empty string on
     * a parse failure.
     */
    public static String convertBirthdayFormat(String birthDay) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String birthDayText = "";
        try {
            Date birthDayDate = sdf2.parse(birthDay);
            birthDayText = sdf.format(birthDayDate);
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
        }
        return birthDayText;
    }

    /**
     * True only for letters, two or more consecutive slashes, then letters; single-slash names
     * give false.
     */
    private static boolean isInvalidSlashName(String name) {
        boolean isInvalid = false;
        Pattern pattern = Pattern.compile("^[a-zA-Z][a-zA-Z]*[/]{2,}[a-zA-Z]*[a-zA-Z]$");
        if (pattern.matcher(name).matches()) {
            isInvalid = true;
        }
        return isInvalid;
    }

}
