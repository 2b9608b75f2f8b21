package com.belnotix.loan.util;

public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" or text of only whitespace.
     */
    public static boolean isInvalidFormat(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True for a mainland mobile number: 11 digits starting with 1, no spaces.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Spaces an 11-character number as 3-4-4 ("138 1234 5678"); anything else is returned as is.
     */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
