/*
 * Loads one order and runs two actions on it for OrderDetailView. getOrderDetail uses the loading
 * indicator and passes the order data to setDetail. beginPick and cancelOrder use the progress
 * indicator and signal onPickSuccess or onCancelSuccess. Each callback closes its own indicator,
 * and a transport failure calls onFail.
 */
package com.dallafen.sender.ui.order.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.BaseDataModel;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.order.model.OrderDetailModel;
import com.dallafen.sender.ui.order.view.OrderDetailView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailPresenter extends BasePresenter<OrderDetailView> {

    private Callback<BaseDataModel<OrderDetailModel>> callback = new Callback<BaseDataModel<OrderDetailModel>>() {
        @Override
        public void onResponse(Call<BaseDataModel<OrderDetailModel>> call, Response<BaseDataModel<OrderDetailModel>> response) {
            mView.dismissLoading();
            if (response.isSuccessful()) {
                BaseDataModel<OrderDetailModel> model = response.body();
                // Unlike the action callbacks below, a non-success msg here calls onFail instead
                // of showing describe, so no server text reaches the view for a failed detail
                // load.
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.setDetail(model.getData());
                } else {
                    mView.onFail();
                }
            }
        }

        @Override
        public void onFailure(Call<BaseDataModel<OrderDetailModel>> call, Throwable t) {
            mView.onFail();
            mView.dismissLoading();
        }
    };

    public void getOrderDetail(String uid, String order_id) {
        mView.showLoading();
        Call<BaseDataModel<OrderDetailModel>> call = NetClient.getInstance().getApi().getOrderDetail(uid, order_id);
        call.enqueue(callback);
    }

    /**
     * Handles beginPick replies: success signals onPickSuccess, and any other msg shows describe.
     */
    private Callback<NoDataModel> pCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onPickSuccess();
                } else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.onFail();
            mView.hideProgress();
        }
    };

    /**
     * All three arguments are forwarded to the API as given, without any check here.
     */
    public void beginPick(String uid, String rid, String sendWay) {
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().beginPick(uid, rid, sendWay);
        call.enqueue(pCallback);
    }

    /**
     * Handles cancelOrder replies the same way as pCallback and differs only in the success
     * signal.
     */
    private Callback<NoDataModel> cCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onCancelSuccess();
                } else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.onFail();
            mView.hideProgress();
        }
    };

    public void cancelOrder(String uid, String order_id) {
        // Uses the progress indicator, not the loading one, to match cCallback, which hides
        // progress.
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().cancelOrder(uid, order_id);
        call.enqueue(cCallback);
    }
}
