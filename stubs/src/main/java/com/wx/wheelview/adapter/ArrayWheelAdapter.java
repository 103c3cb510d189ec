// Stand-in for WheelView's ArrayWheelAdapter (com.wx.wheelview): shows each item's text in a fixed-height centred row.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {

    /**
     * 每行高度（dp）
     */
    private static final int ITEM_HEIGHT_DP = 50;

    private Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            int height = (int) (ITEM_HEIGHT_DP * mContext.getResources().getDisplayMetrics().density);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
        }
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }
}
