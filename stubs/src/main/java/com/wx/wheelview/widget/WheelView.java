// Stand-in for WheelView (com.wx.wheelview): a three-row vertical picker; the centre row is the selection, styled apart and reported to the listener.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView implements AbsListView.OnScrollListener {

    /**
     * 可见行数，中间一行为选中项
     */
    private static final int WHEEL_SIZE = 3;

    private BaseWheelAdapter<T> mWheelAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;
    private int mItemHeight;
    private int mCurrentPosition = -1;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDivider(null);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setClipToPadding(false);
        setOnScrollListener(this);
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<T> list) {
        mCurrentPosition = -1;
        mWheelAdapter.setData(list);
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        refreshCurrentPosition();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mOnWheelItemSelectedListener = listener;
    }

    /**
     * 高度为 WHEEL_SIZE 行，上下留出一行的内边距，使首尾项也能停在中间
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWheelAdapter != null && mWheelAdapter.getCount() > 0) {
            View item = mWheelAdapter.getView(0, null, this);
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) item.getLayoutParams();
            int itemHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), itemHeightSpec);
            mItemHeight = item.getMeasuredHeight();
            int padding = mItemHeight * (WHEEL_SIZE / 2);
            if (getPaddingTop() != padding || getPaddingBottom() != padding) {
                setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * WHEEL_SIZE, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // 停止时对齐到最近的一行
            View center = getCenterChild();
            if (center != null) {
                int delta = center.getTop() - getPaddingTop();
                if (delta != 0) {
                    smoothScrollBy(delta, 200);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshCurrentPosition();
    }

    /**
     * 离中线最近的可见项
     */
    private View getCenterChild() {
        int centerY = getHeight() / 2;
        View nearest = null;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - centerY);
            if (distance < minDistance) {
                minDistance = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    /**
     * 按位置设置各行的文字样式，选中项变化时回调监听器
     */
    private void refreshCurrentPosition() {
        View center = getCenterChild();
        if (center == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                boolean selected = child == center;
                textView.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mStyle.selectedTextSize : mStyle.textSize);
            }
        }
        int position = getFirstVisiblePosition() + indexOfChild(center);
        if (position != mCurrentPosition && position < mWheelAdapter.getCount()) {
            mCurrentPosition = position;
            if (mOnWheelItemSelectedListener != null) {
                mOnWheelItemSelectedListener.onItemSelected(position, mWheelAdapter.getItem(position));
            }
        }
    }

    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        /**
         * 文字大小（sp）
         */
        public int textSize = 16;
        public int selectedTextSize = 16;

        public WheelViewStyle() {
        }
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }
}
