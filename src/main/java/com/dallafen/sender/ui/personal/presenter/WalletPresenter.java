/*
 * Fetches the wallet balance. getBalance shows a progress indicator and enqueues the request with
 * the uid and a fixed second argument. The callback hides the indicator, then passes getMoneys to
 * setBalance, shows describe, or reports onFail.
 */
package com.dallafen.sender.ui.personal.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.personal.view.WalletView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletPresenter extends BasePresenter<WalletView> {
    /**
     * The balance is read through getMoneys on the NoDataModel body itself, not from a nested data
     * object.
     */
    private Callback<NoDataModel> callback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if(response.isSuccessful()){
                NoDataModel model= response.body();
                if(model.getMsg().equals(Params.SUCCESS_MSG)){
                    mView.setBalance(model.getMoneys());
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

    public WalletPresenter() {
    }

    public void getBalance(String uid){
        mView.showProgress();
        Call<NoDataModel> call= NetClient.getInstance().getApi().getBalance(uid,"2");
        call.enqueue(callback);
    }
}
