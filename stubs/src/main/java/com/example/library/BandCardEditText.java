// Stand-in for BandCardEditText (com.example.library): a card-number EditText that groups the digits by four while typed.
package com.example.library;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;

public class BandCardEditText extends AppCompatEditText {

    public BandCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 分组的空格要能写入：inputType="number" 的按键过滤会删掉空格，格式化就会无限重复
        setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return "0123456789 ".toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String formatted = format(text);
                if (!formatted.equals(text)) {
                    // 光标保持在原来的第几个数字之后
                    int digitsBeforeCursor = countDigits(text.substring(0, Math.max(0, getSelectionEnd())));
                    s.replace(0, s.length(), formatted);
                    setSelection(cursorAfterDigits(formatted, digitsBeforeCursor));
                }
            }
        });
    }

    /**
     * 去掉分组空格的卡号
     */
    public String getBankCardText() {
        return getText().toString().replace(" ", "");
    }

    /**
     * 只保留数字，每四位之间加一个空格
     */
    private static String format(String text) {
        StringBuilder sb = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                if (digits > 0 && digits % 4 == 0) {
                    sb.append(' ');
                }
                sb.append(c);
                digits++;
            }
        }
        return sb.toString();
    }

    private static int countDigits(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    private static int cursorAfterDigits(String formatted, int digits) {
        int count = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (count == digits) {
                return i;
            }
            if (Character.isDigit(formatted.charAt(i))) {
                count++;
            }
        }
        return formatted.length();
    }
}
