/*
 * Loads the list of orders available to take and submits a take request for one order, reporting
 * both to the TakeOrderView held in mView. The list request pairs showLoading with dismissLoading,
 * and the take request pairs showProgress with hideProgress; each indicator is hidden both on a
 * response and on a failure. A list response whose msg is not success is dropped silently, whereas
 * a failed take passes the server's describe text to onTakeFail.
 */
package com.dallafen.sender.ui.home.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.BaseListModel;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.home.model.OrderModel;
import com.dallafen.sender.ui.home.view.TakeOrderView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakePresenter  extends BasePresenter<TakeOrderView> {
    private Callback<BaseListModel<OrderModel>> callback = new Callback<BaseListModel<OrderModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<OrderModel>> call, Response<BaseListModel<OrderModel>> response) {

            mView.dismissLoading();
            if (response.isSuccessful()) {
                BaseListModel<OrderModel> model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    // Only the page count and the data list are passed on; no message is shown for
                    // a non-success msg.
                    mView.setData(model.getPagecount(),model.getData());
                }
            }

        }

        @Override
        public void onFailure(Call<BaseListModel<OrderModel>> call, Throwable t) {

            mView.onFail();
            mView.dismissLoading();
        }
    };

    public void getTakeList(Map<String, String> map) {
        mView.showLoading();
        Call<BaseListModel<OrderModel>> call = NetClient.getInstance().getApi().getOrderTake(map);
        call.enqueue(callback);

    }


    private Callback<NoDataModel> tCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {

            // Progress is hidden before the result is checked, so it closes on every response,
            // including HTTP errors.
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals(Params.SUCCESS_MSG)) {
                        mView.onTakeSuccess();
                } else {
                    mView.onTakeFail(noDataModel.getDescribe());
                }
            }

        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            // A network error calls onFail, not onTakeFail, so no server message is available in
            // that case.
            mView.onFail();
            mView.hideProgress();
        }
    };

    public void takeOrder(String uid, String order_id) {
        mView.showProgress();
        // The fixed third argument "0" is sent with every take request.
        Call<NoDataModel> call = NetClient.getInstance().getApi().takeOrder(uid, order_id,"0");
        call.enqueue(tCallback);
    }
}
