/*
 * Checks whether text looks like a phone number.
 */
package com.talnolin.base.utils;

import java.util.regex.Pattern;

public class StringUtils {

    /** 手机号 */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** 座机号，可带区号 */
    private static final Pattern TELEPHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");

    /**
     * True for a mobile number or a landline number.
     */
    public static boolean isPhoneNumberValid(String number) {
        if (number == null) {
            return false;
        }
        number = number.trim();
        // Spaces at both ends are trimmed first; "13000000000" matches as mobile, "010-12345678"
        // as landline with area code.
        return MOBILE.matcher(number).matches() || TELEPHONE.matcher(number).matches();
    }
}
