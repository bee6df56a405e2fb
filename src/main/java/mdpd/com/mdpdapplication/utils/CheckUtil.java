/*
 * Static input checks for empty strings, mobile numbers and email addresses; each check returns
 * false for null instead of throwing.
 */
package mdpd.com.mdpdapplication.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckUtil {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isNotMobile(String s) {
        // Because isMobile(null) is false, this returns true for null.
        return !isMobile(s);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }
}
