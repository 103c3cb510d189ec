/*
 * Fetches one page of orders for OrderListView from a query map and passes the page count and rows
 * to setOrderData. Only the request started most recently is read. Each getOrderList call records
 * its Call in last, and the response callback drops replies to any other call.
 */
package com.dallafen.sender.ui.order.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.BaseListModel;
import com.dallafen.sender.ui.order.model.OrderDetailModel;
import com.dallafen.sender.ui.order.view.OrderListView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListPresenter extends BasePresenter<OrderListView> {

    /**
     * Holds the call started most recently by getOrderList. It is replaced on each call and
     * compared by reference in onResponse.
     */
    private Call<BaseListModel<OrderDetailModel>> last;

    private Callback<BaseListModel<OrderDetailModel>> callback = new Callback<BaseListModel<OrderDetailModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<OrderDetailModel>> call, Response<BaseListModel<OrderDetailModel>> response) {
            // A reply to an earlier request (another keyword, tab or reload) would add its rows
            // to the newer list, so only the latest request's reply is read.
            if (call != last) {
                return;
            }
            mView.dismissLoading();
            if (response.isSuccessful()) {
                BaseListModel<OrderDetailModel> model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.setOrderData(model.getPagecount(), model.getData());
                } else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<OrderDetailModel>> call, Throwable t) {
            // Failures are not filtered by last, so a failed earlier request still dismisses
            // loading and calls onFail.
            mView.dismissLoading();
            mView.onFail();
        }
    };

    public void getOrderList(Map<String, String> map) {
        mView.showLoading();
        Call<BaseListModel<OrderDetailModel>> call = NetClient.getInstance().getApi().getOrderList(map);
        // Set before enqueue, so last already holds this call when its reply arrives.
        last = call;
        call.enqueue(callback);
    }
}
