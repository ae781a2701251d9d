package com.dormefen.videoclip.util;

import java.util.regex.Pattern;

public class InputValidator {

    /**
     * A mainland mobile number: 11 digits, starting with 1 and then 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean isPhoneNumber(String text) {
        return PHONE.matcher(text).matches();
    }
}
