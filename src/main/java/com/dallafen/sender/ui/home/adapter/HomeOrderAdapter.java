/*
 * Fills one item_home_order row per OrderModel inside the BGA adapter's fillData hook, which
 * receives a view-holder helper, the position and the model. Text views get the price split into
 * whole and fractional parts, the distance, the weight name, the joined start and end addresses,
 * the order id and the time. The goods title toggles iv_yy, and a parsed order state chooses the
 * status icon, label and text colour. Views are only ever set, never cleared, so a field skipped
 * for one order keeps whatever the recycled row showed before.
 */
package com.dallafen.sender.ui.home.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dallafen.sender.R;
import com.dallafen.sender.ui.home.model.OrderModel;
import com.dallafen.sender.utils.DataUtils;

public class HomeOrderAdapter extends BGARecyclerViewAdapter<OrderModel> {
    public HomeOrderAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_home_order);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OrderModel model) {

        // The price is drawn from scmoney whenever it is set. When scmoney is empty the price views
        // keep their recycled text.
        if (!TextUtils.isEmpty(model.getScmoney())) {
            // temp[1] is read without a length check, so the formatted text must contain a dot;
            // for example "12.50" splits into "12" and "50".
            String[] temp = DataUtils.format2Decimals(model.getScmoney()).split("\\.");
            helper.setText(R.id.tv_price_1, temp[0]);
            helper.setText(R.id.tv_price_2, temp[1]);
        }
        helper.setText(R.id.tv_distance, model.getDistance());
        helper.setText(R.id.tv_weight, model.getWeightname());
        // Java string concatenation turns a null part into the text "null".
        helper.setText(R.id.tv_start, model.getFromaddress()+model.getFromdetail());
        helper.setText(R.id.tv_end, model.getSendaddress()+model.getRecivdetail());
        helper.setText(R.id.tv_order_number, model.getOrderid());
        helper.setText(R.id.tv_time, model.getAddtime()+"  抢单");

        // Only the exact text "立即取件" hides iv_yy; any other title, empty included, shows it.
        if ("立即取件".equals(model.getGoodsTitle())){
            helper.getImageView(R.id.iv_yy).setVisibility(View.GONE);
        }else {
            helper.getImageView(R.id.iv_yy).setVisibility(View.VISIBLE);
        }

        // parseInt throws on null or non-numeric text, so OrderState must hold digits.
        int status=Integer.parseInt(model.getOrderState());
        switch (status){
            case 2:
                // Both known values use the same pick-up icon. A value other than "0" or "1"
                // leaves the icon and label from the recycled row, although the colour below is
                // still set to black.
                if (model.getIsGetpackage().equals("0")){
                    helper.getImageView(R.id.iv_order_status).setImageResource(R.mipmap.icon_state_pick);
                    helper.setText(R.id.tv_order_status,"待取件");
                }else if (model.getIsGetpackage().equals("1")){
                    helper.getImageView(R.id.iv_order_status).setImageResource(R.mipmap.icon_state_pick);
                    helper.setText(R.id.tv_order_status,"取件中");
                }
                helper.getTextView(R.id.tv_order_status).setTextColor(Color.parseColor("#000000"));
                break;
            case 3:
                helper.getImageView(R.id.iv_order_status).setImageResource(R.mipmap.icon_state_complete);
                helper.setText(R.id.tv_order_status,"已完成");
                helper.getTextView(R.id.tv_order_status).setTextColor(Color.parseColor("#0be700"));
                break;
            case 6:
                helper.getImageView(R.id.iv_order_status).setImageResource(R.mipmap.icon_state_send);
                helper.setText(R.id.tv_order_status,"送件中");
                helper.getTextView(R.id.tv_order_status).setTextColor(Color.parseColor("#ff4f00"));
                break;
            // Every state except 2, 3 and 6, for example 1 or 4, is shown as cancelled in grey.
            default:
                helper.getImageView(R.id.iv_order_status).setImageResource(R.mipmap.icon_state_cancel);
                helper.setText(R.id.tv_order_status,"已取消");
                helper.getTextView(R.id.tv_order_status).setTextColor(Color.parseColor("#b9b9b9"));
                break;
        }

    }
}
