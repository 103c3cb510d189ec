/*
 * Submits the profile details gathered after sign-up as a map of form fields and maps the reply
 * onto the view. registerData opens the progress dialog and enqueues the call. The callback closes
 * the dialog, then calls onSuccess, shows the server's describe text, or calls onFail on an HTTP
 * error or a transport failure.
 */
package com.dallafen.sender.ui.user.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.user.view.RegisterDataView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * describe:注册完善资料
 */

public class RegisterDataPresenter extends BasePresenter<RegisterDataView> {

    private Callback<NoDataModel> callback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            // An HTTP success can still carry a non-success msg, which goes to showMessage rather
            // than onFail.
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onSuccess();
                }else {
                    mView.showMessage(noDataModel.getDescribe());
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

    public void registerData(Map<String,String> params){

        mView.showProgress();

        Call<NoDataModel> call = NetClient.getInstance().getApi().registerData(params);

        call.enqueue(callback);
    }

}
