/*
 * Sends the two requests of the arrival step and reports each result to ArriveView. upArrive posts
 * a code for an order and, on a success message, passes the returned ArriveModel to the view.
 * sendCode asks for a code to be sent and signals onSendSuccess. Each public method shows progress
 * before queueing its call, and each callback hides it first on every path. A non-success message
 * shows the reply's describe text, while an HTTP error or a transport failure calls onFail.
 */
package com.dallafen.sender.ui.order.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.order.model.ArriveModel;
import com.dallafen.sender.ui.order.view.ArriveView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArrivePresenter extends BasePresenter<ArriveView> {

    /**
     * One instance is shared by every upArrive call, and mView is read when each reply arrives
     * rather than when the request was made.
     */
    private Callback<ArriveModel> callback = new Callback<ArriveModel>() {
        @Override
        public void onResponse(Call<ArriveModel> call, Response<ArriveModel> response) {
            mView.hideProgress();
            // Only a 2xx response is read. Any other HTTP status hides progress and reports a
            // failure.
            if (response.isSuccessful()) {
                ArriveModel model = response.body();
                // msg chooses between passing the result on and showing describe as the reason it
                // failed.
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.setArrive(model);
                } else {
                    mView.showMessage(model.getDescribe());
                }
            } else {
                mView.onFail();
            }
        }

        @Override
        public void onFailure(Call<ArriveModel> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };

    public void upArrive(String uid, String code, String oid) {
        mView.showProgress();
        Call<ArriveModel> call = NetClient.getInstance().getApi().upArrive(uid, code, oid);
        call.enqueue(callback);
    }

    /**
     * Handles replies the same way as callback above, but a success only signals the view, since
     * NoDataModel has no payload to pass on.
     */
    private Callback<NoDataModel> sCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onSendSuccess();
                } else {
                    mView.showMessage(model.getDescribe());
                }
            } else {
                mView.onFail();
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };

    /**
     * Same request and argument order as UpPickPresenter.sendCode, but the result goes to
     * ArriveView.
     */
    public void sendCode(String uid, String type, String order_id) {
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().sendCode(uid, type, order_id);
        call.enqueue(sCallback);
    }

}
