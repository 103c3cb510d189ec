/*
 * Sends the changeWorkState request for a user id and reports the outcome to the WorkView held in
 * mView. Progress is shown before the call and hidden on every response or failure. A success msg
 * calls onWorkSuccess, any other msg shows the describe text, and a network error calls onFail.
 */
package com.dallafen.sender.ui.home.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.home.view.WorkView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkPresenter extends BasePresenter<WorkView> {
    private Callback<NoDataModel> wCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onWorkSuccess();
                }else {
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
     * Only uid is sent, so this call carries no target state.
     */
    public void work(String uid) {
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().changeWorkState(uid);
        call.enqueue(wCallback);
    }
}
