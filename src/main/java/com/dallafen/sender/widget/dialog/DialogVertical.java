/*
 * Builds a title and up to three stacked buttons from one layout; the constructor decides whether
 * buttons 2 and 3 appear, and the setters write text or click listeners onto the bound views.
 */
package com.dallafen.sender.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dallafen.sender.R;

/**
 * 标题加 1-3 个竖排按钮的选择框。按钮 1 总是显示，按钮 2、3 由构造参数决定。
 * 按钮 1、2 只执行调用者设置的监听，关闭由调用者 dismiss()；按钮 3 没有监听设置方法，点击后关闭弹窗。
 */
public class DialogVertical extends Dialog {
    private TextView mTvTitle;
    private TextView mTvButton1;
    private TextView mTvButton2;
    private TextView mTvButton3;

    /**
     * @param isShowButton3 是否显示按钮 3
     * @param isShowButton2 是否显示按钮 2
     */
    public DialogVertical(Context context, boolean isShowButton3, boolean isShowButton2) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.widget_dialog_vertical);
        mTvTitle = findViewById(R.id.widget_dialog_title);
        mTvButton1 = findViewById(R.id.widget_dialog_btn1);
        mTvButton2 = findViewById(R.id.widget_dialog_btn2);
        mTvButton3 = findViewById(R.id.widget_dialog_btn3);
        mTvButton2.setVisibility(isShowButton2 ? View.VISIBLE : View.GONE);
        // Each optional button's separator line is shown or hidden together with it, so a hidden
        // button leaves no stray divider.
        findViewById(R.id.widget_dialog_line2).setVisibility(isShowButton2 ? View.VISIBLE : View.GONE);
        mTvButton3.setVisibility(isShowButton3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.widget_dialog_line3).setVisibility(isShowButton3 ? View.VISIBLE : View.GONE);
        // Button 3 gets its only listener here and no setter replaces it, so it always just closes
        // the dialog.
        mTvButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setmTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setmButton1(String text) {
        mTvButton1.setText(text);
    }

    public void setmButton2(String text) {
        mTvButton2.setText(text);
    }

    public void setmButton3(String text) {
        mTvButton3.setText(text);
    }

    /**
     * Listeners for buttons 1 and 2 replace any earlier one and do not dismiss, so the caller's
     * listener has to close the dialog itself.
     */
    public void setOnBtn1Listener(View.OnClickListener listener) {
        mTvButton1.setOnClickListener(listener);
    }

    public void setOnBtn2Listener(View.OnClickListener listener) {
        mTvButton2.setOnClickListener(listener);
    }
}
