/*
 * Static helpers for display and input: masking phone and card numbers, formatting money and
 * decimals, trimming time strings, hex MD5, clipboard copy, an EditText input filter, and lenient
 * string-to-number parsing. The parsers use isNullString and fall back to 0, and the decimal
 * formatters build on stringToDouble, so bad input prints as zero instead of throwing. The class
 * holds no state, and each method stands alone.
 */
package com.dallafen.sender.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

/**
 * Describe: 数据处理
 */

public class DataUtils {
    /**
     * 隐藏11位手机号中间4位
     *
     * @param mobile_phone
     * @return
     */
    public static String hideMobilePhone4(String mobile_phone) {
        // Only an input of exactly 11 characters is masked, keeping characters 0–2 and 7–10, so
        // "12345678901" becomes "123****8901". Any other length comes back unchanged, and null
        // throws.
        String hiddenPhone = mobile_phone;
        if (hiddenPhone.length() == 11) {
            hiddenPhone = hiddenPhone.substring(0, 3) + "****" + hiddenPhone.substring(7, 11);
        }
        return hiddenPhone;
    }

    /**
     * 按指定格式格式化金额
     *
     * @param pattern
     * @param bd
     * @return
     */
    public static String parseMoney(String pattern, BigDecimal bd) {
        // pattern is a DecimalFormat pattern; for example "#,##0.00" turns 1234.5 into "1,234.50".
        // An invalid pattern throws IllegalArgumentException.
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(bd);
    }


    /**
     * EditText禁止输入空格和换行符
     *
     * @param editText
     * @param len
     */
    public static void setEditTextInhibitInputSpace(EditText editText, int len) {
        // The space/newline filter runs first, then LengthFilter caps the text at len characters.
        // setFilters replaces any filters already on the field.
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Input is dropped only when the inserted text equals a single space or newline.
                // Longer pasted text containing them is kept.
                if (" ".equals(source.toString()) || "\n".equals(source.toString()))
                    return "";
                else
                    return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(len)});
    }

    /**
     * double格式化
     *
     * @param s
     * @return
     */
    public static String format2DecimalsWithout(String s) {
        // "#.##" keeps up to two decimals and drops trailing zeros: "3.456" gives "3.46" and "2.0"
        // gives "2". Input that cannot be parsed counts as 0. A value such as 0.5 formats as ".5",
        // so the else branch adds the leading "0" to give "0.5".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");//格式化小数
        String number = decimalFormat.format(stringToDouble(s));//返回的是String类型的
        if (!number.startsWith(".")) {
            number = decimalFormat.format(stringToDouble(s));
        } else {
            number = "0" + decimalFormat.format(stringToDouble(s));
        }
        return number;
    }

    /**
     * 隐藏银行卡号：123456789 --->1234 **** **** 6789
     *
     * @param cardNo
     * @return
     */
    public static String formatCard(String cardNo) {
        // Input of 8 or more characters keeps its first and last 4 around a fixed middle, e.g.
        // "1234567890123456" becomes "1234 **** **** 3456". Shorter input is returned as is.
        String formatNo = cardNo;
        if (cardNo.length() >= 8) {
            formatNo = cardNo.substring(0, 4);
            formatNo += " **** **** ";
            formatNo += cardNo.substring(cardNo.length() - 4);
        }
        return formatNo;
    }

    /**
     * Needs at least 4 characters, otherwise substring throws.
     */
    public static String formatCardStart4(String cardNo) {
        return cardNo.substring(0, 4);
    }

    /**
     * Returns the last 4 characters; it also needs at least 4.
     */
    public static String formatCardEnd4(String cardNo) {
        return cardNo.substring(cardNo.length() - 4);
    }

    /**
     * 隐藏银行卡号后段：123456789012 --->1234  5678  9012  ****
     *
     * @param cardNo
     * @return
     */
    public static String formatCardWithEnd4(String cardNo) {
        // Only the first 12 characters are shown, in groups of 4 with two-space gaps. Everything
        // after them is replaced by a single "****", whatever its length. Shorter input is
        // returned unchanged.
        String formatNo = cardNo;
        if (cardNo.length() >= 12) {
            formatNo = cardNo.substring(0, 4);
            formatNo += "  ";
            formatNo += cardNo.substring(4, 8);
            formatNo += "  ";
            formatNo += cardNo.substring(8, 12);
            formatNo += "  ";
            formatNo += "****";
        }
        return formatNo;
    }

    /**
     * 截取时间前7位：YYYY-MM
     */
    public static String formatTimeStart7(String cardNo) {
        // A string of 7 or more characters is cut to its first 7, so "YYYY-MM-DD hh:mm" gives
        // "YYYY-MM". Shorter input yields the error text instead.
        String formatNo = "";
        if (cardNo.length() < 7) {//长度不足时返回错误提示
            formatNo = "时间有误";
        } else {
            formatNo += cardNo.substring(0, 7);
        }
        return formatNo;
    }

    /**
     * 获取md5
     *
     * @return
     */
    public static String getMD5(String decrypt) {
        // Null or empty input skips update, so the digest of no bytes is returned. If MD5 or UTF-8
        // is unavailable, the exception is swallowed and "" is returned.
        MessageDigest md5 = null;
        String encryption = "";
        try {
            md5 = MessageDigest.getInstance("MD5");


            if (!TextUtils.isEmpty(decrypt)) {
                md5.update(decrypt.getBytes("UTF-8"));
            }
            byte[] m = md5.digest();//计算摘要
            StringBuffer strBuf = new StringBuffer();
            // Each byte is masked with 0xFF to an unsigned 0–255 value and written as two
            // lowercase hex digits, so byte 0x0A prints as "0a". The 16-byte MD5 result therefore
            // gives 32 characters.
            for (int i = 0; i < m.length; i++) {
                if (Integer.toHexString(0xFF & m[i]).length() == 1) {//小于两位，自动补位
                    strBuf.append("0").append(Integer.toHexString(0xFF & m[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xFF & m[i]));
                }
            }
            encryption = strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return encryption;
    }

    /**
     * Puts text on the system clipboard as a plain-text clip labelled "text", replacing the
     * current primary clip.
     */
    public static void copyToClipboard(Context context, String text) {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集，包含一个普通文本数据条目
        ClipData clipData = ClipData.newPlainText("text", text);
        // 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * 字符串转int，无法解析时返回0
     *
     * @param s
     * @return
     */
    public static int stringToInt(String s) {
        // Returns 0 for null, "", "null" or any text Integer.parseInt rejects: "12" gives 12,
        // while "1.5" and "abc" give 0.
        int a = 0;
        if (!isNullString(s)) {
            try {
                a = Integer.parseInt(s);
            } catch (NumberFormatException e) {
            }
        }
        return a;
    }

    /**
     * Same fallback as stringToInt but through Double.parseDouble, so "1.5" gives 1.5.
     */
    public static double stringToDouble(String s) {
        double a = 0;
        if (!isNullString(s)) {
            try {
                a = Double.parseDouble(s);
            } catch (NumberFormatException e) {
            }
        }
        return a;
    }

    /**
     * Float version with the same fallback to 0.
     */
    public static float stringToFloat(String s) {
        float a = 0;
        if (!isNullString(s)) {
            try {
                a = Float.parseFloat(s);
            } catch (NumberFormatException e) {
            }
        }
        return a;
    }

    /**
     * double格式化
     *
     * @param s
     * @return
     */
    public static String format2Decimals(String s) {
        // "0.00" always prints two decimals and the leading zero: 3 -> "3.00"; 0.5 -> "0.50";
        // -0.5 -> "-0.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
        // Input that cannot be parsed becomes 0 and prints as "0.00".
        return decimalFormat.format(stringToDouble(s));//返回的是String类型的
    }

    /**
     * 验证空字符串
     *
     * @param s
     * @return
     */
    public static boolean isNullString(@Nullable String s) {
        // The literal text "null" also counts as empty, alongside null and "".
        return s == null || s.length() == 0 || "".equals(s) || "null".equals(s);
    }
}
