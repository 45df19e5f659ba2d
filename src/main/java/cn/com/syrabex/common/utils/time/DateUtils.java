package cn.com.syrabex.common.utils.time;

import com.blankj.utilcode.util.TimeUtils;

/** Date strings; patterns default to yyyy-MM-dd HH:mm:ss. */
public class DateUtils {

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDate() {
        return TimeUtils.getNowString();
    }

    /** Today, as yyyy-M-d (month and day not zero-padded). */
    public static String getCurrentDate1() {
        return TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-M-d");
    }

    /** This month, as yyyy-MM. */
    public static String getCurrentYM() {
        return TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM");
    }

    public static boolean isToday(long millis) {
        return TimeUtils.isToday(millis);
    }

    /** yyyy-MM-dd HH:mm:ss to epoch milliseconds; -1 if it cannot be read. */
    public static long string2Millis(String time) {
        return time == null ? -1 : TimeUtils.string2Millis(time);
    }

    public static String millis2String(long millis, String pattern) {
        return TimeUtils.millis2String(millis, pattern);
    }

    /** A time given as epoch milliseconds (or yyyy-MM-dd HH:mm:ss), as yyyy-MM-dd HH:mm. */
    public static String GetHourAndMinute(String time) {
        long millis = time.matches("\\d+") ? Long.parseLong(time) : string2Millis(time);
        return TimeUtils.millis2String(millis, "yyyy-MM-dd HH:mm");
    }
}
