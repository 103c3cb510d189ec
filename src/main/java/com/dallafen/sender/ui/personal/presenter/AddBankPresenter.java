/*
 * Drives the add-bank-card screen through two asynchronous Retrofit requests from the NetClient
 * singleton. add sends the form map and shows a progress indicator, while getBank fetches a list
 * of BankModel entries without any indicator. Each request is enqueued with a callback held in a
 * field, and those callbacks report to mView, inherited from BasePresenter. mView must be non-null
 * when a request starts and when its callback runs, because both dereference it.
 */
package com.dallafen.sender.ui.personal.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.BaseListModel;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.personal.model.BankModel;
import com.dallafen.sender.ui.personal.view.AddBankView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBankPresenter extends BasePresenter<AddBankView> {

    /**
     * Callback for add. It hides the progress indicator first, so the indicator is dismissed for
     * every HTTP reply. It then calls addSuccess only when the body's msg equals
     * Params.SUCCESS_MSG, and otherwise shows the server's describe text.
     */
    private Callback<NoDataModel> callback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.addSuccess();
                } else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            // On a network or conversion failure, onFail is reported before the indicator is
            // hidden.
            mView.onFail();
            mView.hideProgress();
        }
    };

    /**
     * Callback for getBank. It touches no indicator because getBank never shows one, and a msg
     * other than SUCCESS_MSG is not reported to the view at all.
     */
    private Callback<BaseListModel<BankModel>> bCallback = new Callback<BaseListModel<BankModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<BankModel>> call, Response<BaseListModel<BankModel>> response) {
            if (response.isSuccessful()) {
                BaseListModel<BankModel> model = response.body();
                if(model.getMsg().equals(Params.SUCCESS_MSG)){
                    mView.setBank(model.getData());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<BankModel>> call, Throwable t) {
            mView.onFail();
        }
    };

    public AddBankPresenter() {
    }

    /**
     * The map is sent unchanged as the addBankcard parameters.
     */
    public void add(Map<String, String> map) {
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().addBankcard(map);
        call.enqueue(callback);
    }

    public void getBank() {
        Call<BaseListModel<BankModel>> call = NetClient.getInstance().getApi().getBank();
        call.enqueue(bCallback);
    }
}
