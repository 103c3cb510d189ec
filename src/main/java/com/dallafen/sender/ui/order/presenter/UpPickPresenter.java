/*
 * Drives the pick-up upload screen through UpPickView. upPick sends a map of values through
 * upPickImage and reports onSuccess, and sendCode requests a code for an order and reports
 * onSendSuccess. Both show progress before queueing their call, and every callback path hides it
 * first. A non-success msg shows describe, and a transport failure calls onFail.
 */
package com.dallafen.sender.ui.order.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.order.view.UpPickView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpPickPresenter extends BasePresenter<UpPickView> {

    private Callback<NoDataModel> callback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onSuccess();
                } else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };


    /**
     * The map is handed to upPickImage unchanged; this presenter adds no entries and checks none.
     */
    public void upPick(Map<String, String> map) {
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().upPickImage(map);
        call.enqueue(callback);
    }

    /**
     * Same handling as callback above, except that success is reported through onSendSuccess.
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
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };

    /**
     * Same request and argument order as ArrivePresenter.sendCode, but the result goes to this
     * presenter's view.
     */
    public void sendCode(String uid, String type, String order_id) {
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().sendCode(uid, type, order_id);
        call.enqueue(sCallback);
    }

}
