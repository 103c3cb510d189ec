/*
 * A plain ScrollView subclass that adds no behaviour; the constructor only forwards the context
 * and layout attributes.
 */
package com.dallafen.sender.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 订单详情页的纵向滚动容器（和 ScrollView 一样只能有一个直接子视图）
 */
public class ScrollDoubleLayout extends ScrollView {

    public ScrollDoubleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
