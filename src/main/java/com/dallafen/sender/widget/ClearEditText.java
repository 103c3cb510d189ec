/*
 * An EditText that shows a tinted close icon as its right compound drawable while it is focused
 * and not empty; the TextWatcher and onFocusChanged both recompute the icon, and onTouchEvent
 * clears the text when a touch ends over it. Clearing goes through setText, so the watcher then
 * hides the icon and reports "" to the callback.
 */
package com.dallafen.sender.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dallafen.sender.R;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击清空内容。
 * 每次内容变化后把当前内容（清空时为 ""）回调给 clearEditTextCallback。
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;
    private clearEditTextCallback mCallback;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mutate gives this view its own drawable state, so the colour filter does not tint the
        // same system icon where it is used elsewhere.
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel).mutate();
        mClearDrawable.setColorFilter(ContextCompat.getColor(context, R.color.widget_text_light), PorterDuff.Mode.SRC_IN);
        int size = getResources().getDimensionPixelSize(R.dimen.widget_clear_icon_size);
        // Bounds are set by hand because setCompoundDrawables, unlike its IntrinsicBounds variant,
        // draws with whatever bounds the drawable already has.
        mClearDrawable.setBounds(0, 0, size, size);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setClearIconVisible(hasFocus() && s.length() > 0);
                if (mCallback != null) {
                    mCallback.afterChange(s.toString());
                }
            }
        });
    }

    public void setCallback(clearEditTextCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // 构造过程中父类可能已调用本方法，此时图标还没有创建
        if (mClearDrawable != null) {
            setClearIconVisible(focused && length() > 0);
        }
    }

    /**
     * 抬起的位置落在清除图标上时清空内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch that ends while the icon is showing can clear; the event still goes to
        // super so focus and cursor handling work as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable) {
            float x = event.getX();
            // The total right padding includes the icon and its drawable padding, so the band
            // between it and the plain right padding is the icon's area.
            if (x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = visible ? mClearDrawable : null;
        // Skipping the call when the right drawable is already the wanted one avoids a relayout on
        // every keystroke.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    public interface clearEditTextCallback {
        void afterChange(String s);
    }
}
