/*
 * A set of unrelated static helpers: regex checks on phone and ID strings, number and text
 * formatting, date comparison, JSON validation, network address lookup, unit conversion, and
 * balance or limit checks. The balance and limit methods read MyApplication.currentUser directly,
 * so they need a logged-in user. Two kinds of static state are shared. Both list-scroll resets
 * reuse the same reflection handles, and lastCheckTime makes isIntervalElapsed act as one
 * process-wide throttle.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * Both reset methods write these handles and then read them within the same call, so each call
     * performs its own lookup again.
     */
    private static Field reflectField = null;
    private static Method reflectMethod = null;

    public static boolean isPhoneNumber(String phoneNumber) {
        // The pattern is compiled on every call, and matches() requires the whole string to fit,
        // not just a part. A null phoneNumber throws NullPointerException from matcher().
        Pattern p = Pattern.compile(StringLookup.lookup(""));
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    public static boolean isIdNumber(String idNumber) {
        Pattern p = Pattern.compile(StringLookup.lookup(""));
        Matcher m = p.matcher(idNumber);
        return m.matches();
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(StringLookup.lookup(""));
    }

    /**
     * Builds a short region key. The area code loses one trailing marker character and is cut to
     * its first two or three characters, depending on which looked-up prefix it starts with. It is
     * then prepended to at most the first four characters of phoneNumber, which has also had one
     * trailing marker removed. When the trimmed area code equals the trimmed number, only the
     * number part is returned, so the prefix is not doubled. For example, a six-character number
     * contributes only its first four characters.
     */
    public static String formatAreaCode(String areaCode, String phoneNumber) {
        if (areaCode.endsWith(StringLookup.lookup("")) || areaCode.endsWith(StringLookup.lookup("")))
            areaCode = areaCode.substring(0, areaCode.length() - 1);

        if (areaCode.startsWith(StringLookup.lookup("")) || areaCode.startsWith(StringLookup.lookup(""))
                || areaCode.startsWith(StringLookup.lookup("")) || areaCode.startsWith(StringLookup.lookup("")))
            areaCode = areaCode.substring(0, 2);
        else if (areaCode.startsWith(StringLookup.lookup("")))
            areaCode = areaCode.substring(0, 3);

        if (phoneNumber.endsWith(StringLookup.lookup("")))
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1);

        if (areaCode.equals(phoneNumber)) {
            if (phoneNumber.length() > 4)
                return phoneNumber.substring(0, 4);
            else
                return phoneNumber;
        } else {
            if (phoneNumber.length() > 4)
                return areaCode + phoneNumber.substring(0, 4);
            else
                return areaCode + phoneNumber;
        }
    }

    // Looks up a private field of the list and calls a no-argument method on its value via reflection.
    public static void resetListViewScroll(ListView listView) {
        try {
            // getDeclaredField only finds fields declared on that exact class, hence AbsListView
            // rather than ListView. Any lookup failure nulls reflectMethod, so the invoke step is
            // skipped.
            reflectField = AbsListView.class.getDeclaredField(StringLookup.lookup(""));
            reflectField.setAccessible(true);
            reflectMethod = reflectField.getType().getDeclaredMethod(StringLookup.lookup(""));
            reflectMethod.setAccessible(true);
        } catch (Exception e) {
            reflectMethod = null;
        }

        if (CommonUtils.reflectMethod != null) {
            try {
                // reflectField.get reads the field from this listView instance, and the
                // no-argument method runs on that value. Errors from invoke are swallowed, so the
                // reset is best-effort.
                reflectMethod.invoke(reflectField.get(listView));
            } catch (Exception e) {
            }
        }
    }

    // Same as resetListViewScroll, for the PLA list view.
    public static void resetPlaListViewScroll(PLA_ListView listView) {
        try {
            // The lookup is on PLA_AbsListView because getDeclaredField does not search subclasses
            // such as PLA_ListView.
            reflectField = PLA_AbsListView.class.getDeclaredField(StringLookup.lookup(""));
            reflectField.setAccessible(true);
            reflectMethod = reflectField.getType().getDeclaredMethod(StringLookup.lookup(""));
            reflectMethod.setAccessible(true);
        } catch (Exception e) {
            reflectMethod = null;
        }

        if (CommonUtils.reflectMethod != null) {
            try {
                reflectMethod.invoke(reflectField.get(listView));
            } catch (Exception e) {
            }
        }
    }

    static long lastCheckTime = 0;

    /**
     * Returns true at most once per limit milliseconds across all callers, because lastCheckTime
     * is static and only advances on a true result. Example with lastCheckTime 0 and limit 500:
     * calls at 1000, 1300 and 1600 ms give true, false and true.
     */
    public static Boolean isIntervalElapsed(long limit) {
        Boolean intervalElapsed = false;

        long now = System.currentTimeMillis();
        if (Math.abs(now - lastCheckTime) > limit) {
            lastCheckTime = now;
            intervalElapsed = true;
        }
        return intervalElapsed;
    }

    /**
     * Every match of the first looked-up pattern is deleted, then matches of the second pattern in
     * the stripped text are replaced with one space each.
     */
    public static String cleanText(String text) {
        Pattern pattern = Pattern.compile(StringLookup.lookup(""));
        Matcher matcher = pattern.matcher(text);
        String result = matcher.replaceAll("");
        result = result.replaceAll(StringLookup.lookup(""), " ");
        return result;
    }

    /**
     * NaN becomes 0, and whole values print without a decimal point. Other values are rounded
     * half-up to two places: 3.0 gives 3, 2.126 gives 2.13, and 1.10 gives 1.1. An infinite value
     * reaches new BigDecimal, which throws NumberFormatException.
     */
    public static String formatNumber(double number) {
        number=Double.isNaN(number) ? 0 : number;
        String numberStr;
        if (number % 1 == 0) {
            numberStr=String.valueOf((long) number);
        } else {
            numberStr=String.valueOf(new BigDecimal(number).setScale(
                    2, BigDecimal.ROUND_HALF_UP).doubleValue());
        }
        return numberStr;
    }

    public static String formatCity(String city, String province) {
        // The city alone is returned when the province is empty or identical to it. Otherwise the
        // result is the province, a looked-up separator, then the city.
        if (TextUtils.isEmpty(province) || province.equals(city)) {
            return city;
        }
        return province + StringLookup.lookup("") + city;
    }

    /**
     * 金币余额是否不够支付
     */
    public static boolean isGoldLacking(String price) {
        // Needs a logged-in user. A price that is not a number throws NumberFormatException,
        // whereas isValidAmount returns false for such input.
        return MyApplication.currentUser.getGoldBalance() < Double.parseDouble(price);
    }

    /**
     * 银币余额是否不够支付
     */
    public static boolean isCoinLacking(double price) {
        return MyApplication.currentUser.getCoinBalance() < price;
    }

    /**
     * 金额是否为大于0的数
     */
    public static boolean isValidAmount(String amount) {
        try {
            // A NaN amount parses but compares false, so it counts as invalid. A null amount
            // throws NullPointerException, which is not caught here.
            return Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String ensureScheme(String url) {
        // An empty url, or one that starts with neither looked-up prefix, is replaced by a
        // looked-up fallback string rather than being repaired.
        if (TextUtils.isEmpty(url)
                || !(url.startsWith(StringLookup.lookup("")) || url.startsWith(StringLookup.lookup(""))))
            return StringLookup.lookup("");
        else
            return url;
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged. requestLayout makes new
        // margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static String getTopActivityName(Context cxt) {
        ActivityManager mActivityManager = (ActivityManager) cxt.getSystemService(StringLookup.lookup(""));
        // Asks for one task and reads its top activity. On newer Android versions getRunningTasks
        // may report only the caller's own tasks, and an empty list makes get(0) throw.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(1);
        return (runningTaskInfos.get(0).topActivity).getClassName();
    }

    public static boolean isKeyguardLocked(Context cxt) {
        KeyguardManager mKeyguardManager = (KeyguardManager) cxt.getSystemService(StringLookup.lookup(""));
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares year, month and day of month in the default time zone, so two instants a minute
     * apart across local midnight count as different days. A null argument gives false.
     */
    public static boolean isSameDay(Date oldDate, Date latestDate) {
        boolean isSameDay = false;
        if (oldDate != null && latestDate != null) {
            Calendar oldCal = Calendar.getInstance();
            oldCal.setTime(latestDate);
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(oldDate);
            isSameDay = oldCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR) &&
                    oldCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH) &&
                    oldCal.get(Calendar.DATE) == currentCal.get(Calendar.DATE);
        }
        return isSameDay;
    }

    /**
     * Returns null when either argument is empty or parsing fails. SimpleDateFormat.parse(String)
     * accepts trailing text after a valid date, and an invalid format pattern throws
     * IllegalArgumentException from the constructor.
     */
    public static Date parseDate(String date_str, String format) {
        Date date = null;
        if (!TextUtils.isEmpty(date_str) && !TextUtils.isEmpty(format)) {
            SimpleDateFormat mFormat = new SimpleDateFormat(format);
            try {
                date = mFormat.parse(date_str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * The result is negative, zero or positive as oldDate is before, equal to or after latestDate,
     * judged by millisecond time. A null date throws.
     */
    public static int compareDates(Date oldDate, Date latestDate) {
        Calendar oldCal = Calendar.getInstance();
        oldCal.setTime(oldDate);
        Calendar latestCal = Calendar.getInstance();
        latestCal.setTime(latestDate);
        return oldCal.compareTo(latestCal);
    }

    public static boolean isValidJson(String strJson) {
        boolean valid = false;
        try {
            // Null or empty input becomes an empty string, which JSONObject rejects with
            // JSONException, so false is returned. Only a JSON object counts as valid, not an
            // array.
            if (TextUtils.isEmpty(strJson)) {
                strJson = "";
            }
            JSONObject jsonObject = new JSONObject(strJson);
            valid = true;
        } catch (JSONException e) {
        }
        return valid;
    }

    public static String getFormattedString(Context cxt, Object[] args, int resId) {
        // args fill the format specifiers in order. Too few arguments for the specifiers makes
        // String.format throw.
        return String.format(cxt.getResources().getString(resId), args);
    }

    /**
     * The result is the smaller of floor(loan) and floor(maxLimit)/10. Example with loan 25.7:
     * limit1 is 250. A maxLimit of 1000 gives 25, and a maxLimit of 180 gives 18. Both loan and
     * getMaxLimit are unboxed here, so both must be non-null.
     */
    public static long computeAmountLimit(Double loan) {
        long limit1 = (long) Math.floor(loan) * 10;
        long limit2 = (long) Math.floor(MyApplication.currentUser.getMaxLimit());
        if (limit2 >= limit1) {
            limit2 = limit1 / 10;
        } else {
            limit2 = limit2 / 10;
            limit2 = Long.parseLong(formatNumber(Math.floor(Double.parseDouble(limit2 + ""))));
        }
        return limit2;
    }

    /**
     * The comparison is strict, so an amount equal to the user's minimum gives false. A null
     * minimum counts as 0.
     */
    public static boolean exceedsLowerBound(double amount) {
        if(amount == Double.NaN){
            amount = 0;
        }
        double minLimit = 0;
        if (MyApplication.currentUser.getMinLimit() != null){
            minLimit = MyApplication.currentUser.getMinLimit();
        }
        return Double.compare(amount, minLimit) > 0;
    }

    /**
     * A null maximum counts as 0, so any positive amount then exceeds it.
     */
    public static boolean exceedsUpperBound(double amount) {
        if(amount == Double.NaN){
            amount = 0;
        }
        double maxLimit = 0;
        if (MyApplication.currentUser.getMaxLimit() != null){
            maxLimit = MyApplication.currentUser.getMaxLimit();
        }
        return Double.compare(amount, maxLimit) > 0;
    }

    /**
     * On a mobile connection, returns the first non-loopback IPv4 address found on any interface.
     * On Wi-Fi, returns the address reported by WifiManager. Any other network type, no
     * connection, or any exception gives an empty string.
     */
    public static String getIpAddress2(Context cxt) {
        String ip = "";
        ConnectivityManager connManager = (ConnectivityManager)
                cxt.getSystemService(StringLookup.lookup(""));

        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            try {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface nif = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress mInetAddress = enumIpAddr.nextElement();
                            // The order comes from NetworkInterface, so with several interfaces
                            // up, the first match may belong to any of them.
                            if (!mInetAddress.isLoopbackAddress() && mInetAddress instanceof Inet4Address)
                                return mInetAddress.getHostAddress();
                        }
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) cxt.getSystemService(StringLookup.lookup(""));
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // getIpAddress packs the address with its first octet in the lowest byte,
                    // which intToIpString unpacks.
                    int ipAddress = wifiInfo.getIpAddress();
                    ip = intToIpString(ipAddress);
                }
            } catch (SocketException e) {
                ip = "";
            } catch (Exception ex) {
                ip = "";
            }
        }
        return ip;
    }

    /**
     * Joins the four bytes of the int address, lowest byte first, with a separator.
     */
    private static String intToIpString(int ipAddress) {
        StringBuilder builder = new StringBuilder();
        // The & 0xFF masks keep each part within 0 to 255 even though >> shifts in sign bits. For
        // example, 0x0100A8C0 yields 192, 168, 0 and 1 in that order, joined by the looked-up
        // separator.
        builder.append(ipAddress & 0xFF).append(StringLookup.lookup(""));
        builder.append((ipAddress >> 8) & 0xFF).append(StringLookup.lookup(""));
        builder.append((ipAddress >> 16) & 0xFF).append(StringLookup.lookup(""));
        builder.append((ipAddress >> 24) & 0xFF);
        return builder.toString();
    }

    public static int dpToPx(Context cxt, float dpValue) {
        float scale = cxt.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest. For example, 3 dp at
        // density 1.5 is 4.5, which becomes 5, where truncation alone would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int spToPx(Context cxt, float spValue) {
        // scaledDensity includes the user's font size setting, so unlike dpToPx the result changes
        // with that setting.
        float fontScale = cxt.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
