package com.q1.sdk.utils;

import java.util.regex.Pattern;

/**
 * Format checks of what the player or the clipboard gives.
 */
public class MatcherUtils {
    private static final Pattern ID_NUMBER = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,15}$");
    private static final Pattern NUMBER_11 = Pattern.compile("^1\\d{10}$");
    /** The channel ids come wrapped in '#': "#radid:rsid#". */
    private static final Pattern RADID_RSID = Pattern.compile("^#[A-Za-z0-9_\\-]+(:[A-Za-z0-9_\\-]*)+#$");

    /** An 18-character mainland ID number: region, birth date, sequence, check character. */
    public static boolean isIDNumber(String idNumber) {
        return idNumber != null && ID_NUMBER.matcher(idNumber).matches();
    }

    /** A real name: 2 to 15 Chinese characters (with '·' allowed). */
    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isNumber11(String number) {
        return number != null && NUMBER_11.matcher(number).matches();
    }

    public static boolean matchRadidAndRsid(String text) {
        return text != null && RADID_RSID.matcher(text).matches();
    }
}
