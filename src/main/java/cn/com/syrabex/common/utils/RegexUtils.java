package cn.com.syrabex.common.utils;

/** Input checks. */
public class RegexUtils {

    /** Whether text is a mainland China mobile number (11 digits, 1[3-9]...). */
    public static boolean checkMobile(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }
}
