/*
 * Wraps a Dialog in MyDialogStyle around a layout holding title, content and sure text views; the
 * protected constructor lets subclasses supply a larger layout with the same ids, and the setters
 * only write text or a click listener onto those views.
 */
package com.dallafen.sender.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dallafen.sender.R;

/**
 * 只有一个按钮的提示框。按钮只执行调用者设置的监听，关闭由调用者 dismiss()。
 */
public class DialogSingle extends Dialog {
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvSure;

    public DialogSingle(Context context) {
        this(context, R.layout.widget_dialog_single);
    }

    /**
     * 布局需含 widget_dialog_title、widget_dialog_content、widget_dialog_sure
     */
    protected DialogSingle(Context context, int layoutRes) {
        super(context, R.style.MyDialogStyle);
        setContentView(layoutRes);
        mTvTitle = findViewById(R.id.widget_dialog_title);
        mTvContent = findViewById(R.id.widget_dialog_content);
        // The views exist only after setContentView, so every lookup comes after it.
        mTvSure = findViewById(R.id.widget_dialog_sure);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    /**
     * 确定按钮文字
     */
    public void setSure(String sure) {
        mTvSure.setText(sure);
    }

    public void setSureListener(View.OnClickListener listener) {
        mTvSure.setOnClickListener(listener);
    }
}
