/*
 * Shows each RecordModel as a row of type, amount and time, and colours the amount by whether it
 * carries a minus sign.
 */
package com.dallafen.sender.ui.personal.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dallafen.sender.R;
import com.dallafen.sender.ui.personal.model.RecordModel;

public class RecordAdapter extends BGARecyclerViewAdapter<RecordModel> {

    public RecordAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_record);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RecordModel model) {
        // The record's type text is placed in the order-number view.
        helper.setText(R.id.tv_order_number,model.getType());
        helper.setText(R.id.tv_money,model.getMoney1());
        helper.setText(R.id.tv_date,model.getAddtime());
        // An empty amount leaves the colour untouched. Any amount containing a minus, such as
        // -20.00, turns black; others, such as 20.00, use the pink colour resource.
        if (!TextUtils.isEmpty(model.getMoney1())) {
            if (model.getMoney1().contains("-")) {
                helper.setTextColor(R.id.tv_money, Color.BLACK);
            } else {
                helper.setTextColor(R.id.tv_money,mContext.getResources().getColor(R.color.pink));
            }
        }
    }
}
