/*
 * Binds each order row of a RecyclerView list, where every item is an OrderDetailModel shown
 * through the item_order layout. fillData copies the time, both addresses, the distance and the
 * weight text into the row. It hides or shows an icon based on the goods title, splits the
 * formatted price across two text views and maps the numeric state to a status label. Rows are
 * recycled, so every view the method touches is set again on every call.
 */
package com.dallafen.sender.ui.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dallafen.sender.R;
import com.dallafen.sender.ui.order.model.OrderDetailModel;
import com.dallafen.sender.utils.DataUtils;

public class OrderAdapter extends BGARecyclerViewAdapter<OrderDetailModel> {

    /**
     * The layout id given to the base class is the one every row of this adapter uses.
     */
    public OrderAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_order);
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OrderDetailModel model) {

        helper.setText(R.id.tv_time, model.getAddtime());
        helper.setText(R.id.tv_start, model.getFromaddress() + model.getFromdetail());
        helper.setText(R.id.tv_end, model.getRecivaddress() + model.getRecivdetail());
        helper.setText(R.id.tv_distance, model.getDistance());
        helper.setText(R.id.tv_weight, model.getWeightMessage());

        ImageView imageView = helper.getImageView(R.id.iv_yy);
        // The icon is hidden only when the goods title equals this exact label, and any other
        // title shows it. The title must be non-null, because equals is called on it.
        if (model.getGoodsTitle().equals("立即取件")) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        // The price is split at the dot into a whole part and a fraction part, shown in separate
        // views. A formatted value of "12.50" yields "12" and "50". The formatted text must
        // contain a dot, or temp[1] is out of bounds.
        String[] temp = DataUtils.format2Decimals(model.getScmoney()).split("\\.");
        helper.setText(R.id.tv_price_1, temp[0]);
        helper.setText(R.id.tv_price_2, temp[1]);
        // state must be a decimal integer string; other text makes parseInt throw before any
        // status label is set.
        int status = Integer.parseInt(model.getState());
        // Cleared first, so a recycled row never keeps the previous order's label.
        helper.setText(R.id.tv_order_status, "");
        switch (status) {
            case 0:
                helper.setText(R.id.tv_order_status, "待支付");
                break;
            case 1:
                helper.setText(R.id.tv_order_status, "待接单");
                break;
            case 2:
                // In state 2 the label depends on isGetpackage being "0" or "1". Any other value
                // leaves the label empty.
                if (model.getIsGetpackage().equals("0")) {
                    helper.setText(R.id.tv_order_status, "待取件");
                } else if (model.getIsGetpackage().equals("1")) {
                    helper.setText(R.id.tv_order_status, "取件中");
                }
                break;
            case 3:
                helper.setText(R.id.tv_order_status, "已完成");
                break;
            case 6:
                helper.setText(R.id.tv_order_status, "送件中");
                break;
            // States 4, 5 and 9 share one label.
            case 4:
            case 5:
            case 9:
                helper.setText(R.id.tv_order_status, "已取消");
                break;
            // Unlisted states set no text, so the label stays empty.
            default:
                break;
        }

    }
}
