/*
 * Backs a withdrawal screen. getLastBank fetches the user's last card, and withdraw submits uid,
 * card_id and money as three separate arguments. Both requests use the same progress indicator,
 * and each callback hides it on response and on failure. The presenter does not link the two
 * calls: withdraw takes card_id from its caller, not from the card fetched by getLastBank.
 */
package com.dallafen.sender.ui.personal.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.BaseDataModel;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.personal.model.LastBankCardModel;
import com.dallafen.sender.ui.personal.view.WithdrawView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawPresenter extends BasePresenter<WithdrawView> {

    /**
     * Last-card callback. A msg other than SUCCESS_MSG leaves the view without a card and shows no
     * message.
     */
    private Callback<BaseDataModel<LastBankCardModel>> bCallback=new Callback<BaseDataModel<LastBankCardModel>>() {
        @Override
        public void onResponse(Call<BaseDataModel<LastBankCardModel>> call, Response<BaseDataModel<LastBankCardModel>> response) {
            mView.hideProgress();
            if(response.isSuccessful()){
                BaseDataModel<LastBankCardModel> model=response.body();
                if(model.getMsg().equals(Params.SUCCESS_MSG)){
                    mView.setBank(model.getData());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseDataModel<LastBankCardModel>> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };

    /**
     * Withdraw callback. On success only onSuccess is signalled; no updated balance comes back
     * through this presenter.
     */
    private Callback<NoDataModel>callback=new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel model=response.body();
                if(model.getMsg().equals(Params.SUCCESS_MSG)){
                    mView.onSuccess();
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

    public WithdrawPresenter() {
    }

    public void getLastBank(String uid){
        mView.showProgress();
        Call<BaseDataModel<LastBankCardModel>> call= NetClient.getInstance().getApi().getLastCard(uid);
        call.enqueue(bCallback);
    }

    /**
     * money is sent as a string exactly as supplied; this presenter does no parsing or range
     * check.
     */
    public void withdraw(String uid,String card_id,String money){
        mView.showProgress();
        Call<NoDataModel> call=NetClient.getInstance().getApi().withdraw(uid,card_id,money);
        call.enqueue(callback);
    }
}
