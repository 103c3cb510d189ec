/*
 * Fills one item_take_order row per OrderModel for the order-taking list. It shows the time, the
 * addresses, a distance/weight summary, and the straight-line distance from the position stored in
 * Gps to the pickup point. It also toggles the iv_yy marker and shows the price split at its
 * decimal point. Unlike HomeOrderAdapter it has no status logic, and it reads scmoney and
 * GoodsTitle with no empty or null guard.
 */
package com.dallafen.sender.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dallafen.sender.R;
import com.dallafen.sender.constant.Gps;
import com.dallafen.sender.ui.home.model.OrderModel;
import com.dallafen.sender.utils.DataUtils;

public class TakeOrderAdapter extends BGARecyclerViewAdapter<OrderModel> {
    public TakeOrderAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_take_order);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OrderModel model) {

        helper.setText(R.id.tv_time, model.getAddtime());
        helper.setText(R.id.tv_start, model.getFromaddress());
        helper.setText(R.id.tv_end, model.getSendaddress());
        helper.setText(R.id.tv_total, model.getDistance()+"公里/"+model.getWeightname());
        helper.setText(R.id.tv_weight, model.getWeightname());


        // fromcoordinateX is used as latitude and fromcoordinateY as longitude. Both must parse as
        // doubles, or parseDouble throws and binding fails.
        LatLng pStart=new LatLng(Double.parseDouble(model.getFromcoordinateX()),Double.parseDouble(model.getFromcoordinateY()));
        // Reads whatever position Gps holds at the moment the row is bound; rows bound earlier are
        // not refreshed when it changes.
        LatLng pMine=new LatLng(Gps.LATITUDE,Gps.LONGITUDE);
        // The result is treated as metres: it is divided by 1000 before formatting, so 2345.6
        // becomes "2.3456" ahead of two-decimal formatting and the "km" suffix.
        double distance=DistanceUtil.getDistance(pStart,pMine);
        helper.setText(R.id.tv_my_distance,"距你"+DataUtils.format2Decimals(""+distance/1000)+"km");

        ImageView imageView=helper.getImageView(R.id.iv_yy);
        // getGoodsTitle() must not be null here. The model field starts as "", so it is only null
        // if a setter stored null.
        if (model.getGoodsTitle().equals("立即取件")){
           imageView.setVisibility(View.GONE);
        }else {
           imageView.setVisibility(View.VISIBLE);
        }

        // There is no empty check here, unlike HomeOrderAdapter. The formatted text must contain a
        // dot, or temp[1] throws.
        String[] temp = DataUtils.format2Decimals(model.getScmoney()).split("\\.");
        helper.setText(R.id.tv_price_1, temp[0]);
        helper.setText(R.id.tv_price_2, temp[1]);

    }
}
