/*
 * Submits a mobile-number change. change shows a progress indicator and enqueues changeMobile with
 * the caller's map. The single callback hides the indicator on every reply or failure, then
 * reports onChangeSuccess, the server's describe text, or onFail.
 */
package com.dallafen.sender.ui.personal.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.personal.view.ChangeMobileView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeMobilePresenter extends BasePresenter<ChangeMobileView> {
    /**
     * Success depends on msg equal to Params.SUCCESS_MSG, not on HTTP status alone. A 2xx reply
     * with any other msg shows describe instead of onChangeSuccess.
     */
    private Callback<NoDataModel> callback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if(response.isSuccessful()){
                NoDataModel model = response.body();
                if(model.getMsg().equals(Params.SUCCESS_MSG)){
                    mView.onChangeSuccess();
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

    public ChangeMobilePresenter() {
    }

    public void change(Map<String,String> map){
        mView.showProgress();
        Call<NoDataModel> call= NetClient.getInstance().getApi().changeMobile(map);
        call.enqueue(callback);
    }

}
