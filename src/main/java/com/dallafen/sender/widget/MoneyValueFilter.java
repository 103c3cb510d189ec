/*
 * Builds the text the edit would produce and accepts the edit only when that text matches MONEY.
 */
package com.dallafen.sender.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只接受数字和一个小数点，小数点后最多两位。
 * 会使结果不合规的输入整体被拒绝，删除总是允许。
 */
public class MoneyValueFilter implements InputFilter {
    private static final Pattern MONEY = Pattern.compile("^\\d*(\\.\\d{0,2})?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            // An empty source means a deletion, which passes unchecked.
            return null;
        }
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (MONEY.matcher(result).matches()) {
            return null;
        }
        // Returning "" drops the whole insertion: typing 45 after 12.3 builds 12.345, which fails,
        // and the field stays 12.3.
        return "";
    }
}
