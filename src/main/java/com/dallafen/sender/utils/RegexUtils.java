/*
 * Whole-string format checks that treat null as invalid.
 */
package com.dallafen.sender.utils;

import java.util.regex.Pattern;

/**
 * 正则校验工具
 */
public class RegexUtils {
    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    private static final String REGEX_MOBILE = "^1\\d{10}$";
    /**
     * 身份证号：15 位数字，或 17 位数字加一位数字或 X
     */
    private static final String REGEX_ID_CARD = "^(\\d{15}|\\d{17}[\\dXx])$";

    private RegexUtils() {
    }

    public static boolean isMobile(String mobile) {
        // Pattern.matches needs the entire input to match: "12345678901" passes, while
        // "+8612345678901" or a number with spaces fails.
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }

    public static boolean isCardId(String cardId) {
        // Checks only the shape of the number (15 digits, or 17 digits plus a digit or x/X); no
        // checksum is computed.
        return cardId != null && Pattern.matches(REGEX_ID_CARD, cardId);
    }
}
