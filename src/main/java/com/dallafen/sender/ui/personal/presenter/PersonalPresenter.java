/*
 * Feeds the personal-center view with counts from two asynchronous requests. getCount fetches
 * order counts into a NoDataModel, which is passed whole to setModel. getBankCardList reuses the
 * bank-card list request only for its page count, which goes to setCount. Only getCount shows the
 * loading indicator, and only its callback dismisses it. The two calls complete independently, so
 * setModel and setCount may reach the view in either order.
 */
package com.dallafen.sender.ui.personal.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.BaseListModel;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.personal.model.BankcardModel;
import com.dallafen.sender.ui.personal.view.PersonalView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalPresenter extends BasePresenter<PersonalView> {
    /**
     * Order-count callback. On success the whole body is handed to setModel, so the view reads the
     * counts from NoDataModel itself.
     */
    private Callback<NoDataModel> callback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.dismissLoading();
            if (response.isSuccessful()) {
                NoDataModel model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.setModel(model);
                } else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.dismissLoading();
            mView.onFail();
        }
    };

    /**
     * getData is ignored here; getPagecount is the only value used from the list reply.
     */
    private Callback<BaseListModel<BankcardModel>> bCallback = new Callback<BaseListModel<BankcardModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<BankcardModel>> call, Response<BaseListModel<BankcardModel>> response) {
            if (response.isSuccessful()) {
                BaseListModel<BankcardModel> model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.setCount(model.getPagecount());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<BankcardModel>> call, Throwable t) {
            mView.onFail();
        }
    };

    public PersonalPresenter() {
    }

    public void getCount(String uid) {
        mView.showLoading();
        Call<NoDataModel> call = NetClient.getInstance().getApi().getOrderCount(uid);
        call.enqueue(callback);
    }

    /**
     * Uses the same getBankcardList request as the bank-card list screen, with the caller's map
     * passed through unchanged.
     */
    public void getBankCardList(Map<String, String> map){
        Call<BaseListModel<BankcardModel>> call= NetClient.getInstance().getApi().getBankcardList(map);
        call.enqueue(bCallback);
    }
}
