/*
 * Paints its own row of rounded cells instead of the normal EditText text: the constructor reads
 * the cell count and sizes, limits input to digits with a matching length filter, and keeps the
 * cursor at the end. After each change the watcher redraws and tells the callback whether every
 * cell is filled; onMeasure sizes the row and onDraw paints each cell's border and digit.
 */
package com.dallafen.sender.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dallafen.sender.R;

/**
 * 取件码/收件码输入框：一排数字格子，每格一位。
 * 格子数取布局中的 android:maxLength，未设置时为 6。
 * 输入未满时回调 onInputGoing，输满时回调 onInputFinish(完整的码)。
 */
public class PswInputView extends EditText {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_LENGTH = 6;

    private int mLength;
    private int mCellSize;
    private int mCellGap;
    private float mCorner;
    private Paint mBorderPaint;
    private Paint mTextPaint;
    private int mBorderColor;
    private int mActiveColor;
    private RectF mRect = new RectF();
    private InputCallBack mInputCallBack;

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read from the raw attributes so the drawn cells and the length filter use the same count
        // as the layout's maxLength.
        mLength = attrs == null ? DEFAULT_LENGTH
                : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_LENGTH);
        mCellSize = getResources().getDimensionPixelSize(R.dimen.widget_psw_cell_size);
        mCellGap = getResources().getDimensionPixelSize(R.dimen.widget_psw_cell_gap);
        mCorner = getResources().getDimension(R.dimen.widget_psw_cell_corner);
        mBorderColor = ContextCompat.getColor(context, R.color.widget_line);
        mActiveColor = ContextCompat.getColor(context, R.color.widget_primary);

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(getResources().getDimension(R.dimen.widget_psw_border_width));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // No background, since onDraw paints the cell borders itself.
        setBackground(null);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces every filter, including one the layout's maxLength created, so the
        // length limit is set again here from mLength.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLength)});
        // With no cursor and no long-click menu, the cells change only through typing and
        // deleting.
        setCursorVisible(false);
        setLongClickable(false);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (mInputCallBack != null) {
                    // The callback runs on every change, deletions and setText("") included, so
                    // onInputGoing fires whenever the code drops below full length.
                    if (s.length() == mLength) {
                        mInputCallBack.onInputFinish(s.toString());
                    } else {
                        mInputCallBack.onInputGoing();
                    }
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    /**
     * 光标始终在末尾，只能从最后一位开始删改
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        int length = length();
        if (selStart != length || selEnd != length) {
            // Any tap or selection move is pushed back to the end, so digits are only added or
            // removed at the last cell.
            setSelection(length);
        }
    }

    /**
     * 宽度为 wrap_content 时按默认格子大小排列；高度为 wrap_content 时格子为正方形
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        // Example: 6 cells of 40 px with 8 px gaps and no padding want 6 * 40 + 5 * 8 = 280 px.
        int desiredWidth = mCellSize * mLength + mCellGap * (mLength - 1) + horizontalPadding;
        int width = resolveSize(desiredWidth, widthMeasureSpec);
        // The cell width comes from the resolved width, so an exact width of 320 px gives (320 -
        // 40) / 6 = 46 px cells and, under a wrap_content height, a row 46 px high plus padding.
        int cellWidth = (width - horizontalPadding - mCellGap * (mLength - 1)) / mLength;
        int height = resolveSize(cellWidth + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mBorderPaint.getStrokeWidth() / 2;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        // The same width split as onMeasure, kept in float so the cells fill the row without
        // rounding gaps.
        float cellWidth = (getWidth() - left - getPaddingRight() - mCellGap * (mLength - 1)) / (float) mLength;

        String text = getText().toString();
        mTextPaint.setColor(getCurrentTextColor());
        mTextPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Placing the midpoint of ascent and descent on the cell middle centres the digits
        // vertically.
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;

        for (int i = 0; i < mLength; i++) {
            float cellLeft = left + i * (cellWidth + mCellGap);
            // Inset by half the stroke so borders are not clipped at the view edges.
            mRect.set(cellLeft + half, top + half, cellLeft + cellWidth - half, bottom - half);
            // 正在输入的那一格高亮
            boolean active = isFocused() && i == Math.min(text.length(), mLength - 1);
            // Math.min holds the index at the last cell once all are filled, so a complete code
            // keeps its final cell highlighted.
            mBorderPaint.setColor(active ? mActiveColor : mBorderColor);
            canvas.drawRoundRect(mRect, mCorner, mCorner, mBorderPaint);
            // Only filled cells get a digit; super.onDraw is never called, so these are the only
            // characters drawn.
            if (i < text.length()) {
                canvas.drawText(String.valueOf(text.charAt(i)), mRect.centerX(), baseline, mTextPaint);
            }
        }
    }

    public interface InputCallBack {
        /**
         * 输满全部位数
         */
        void onInputFinish(String result);

        /**
         * 输入未满
         */
        void onInputGoing();
    }
}
