/*
 * Extends the one-button dialog with a cancel text view: the parent constructor inflates the
 * two-button layout and binds title, content and sure, then this constructor binds cancel.
 */
package com.dallafen.sender.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dallafen.sender.R;

/**
 * 确定/取消两个按钮的提示框。按钮只执行调用者设置的监听，关闭由调用者 dismiss()。
 */
public class DialogSureCancel extends DialogSingle {
    private TextView mTvCancel;

    public DialogSureCancel(Context context) {
        super(context, R.layout.widget_dialog_sure_cancel);
        mTvCancel = findViewById(R.id.widget_dialog_cancel);
    }

    /**
     * 取消按钮文字
     */
    public void setCancel(String cancel) {
        mTvCancel.setText(cancel);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mTvCancel.setOnClickListener(listener);
    }
}
