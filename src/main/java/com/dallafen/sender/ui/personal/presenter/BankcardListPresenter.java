/*
 * Loads a paged list of bank cards and unbinds a card, each through an asynchronous Retrofit call
 * from the NetClient singleton. The list request uses the view's loading indicator
 * (showLoading/dismissLoading), and the unbind request uses its progress indicator
 * (showProgress/hideProgress). Each callback closes the indicator its own request opened, on both
 * response and failure. In both cases success means the body's msg equals Params.SUCCESS_MSG; any
 * other msg is shown through showMessage with the describe text.
 */
package com.dallafen.sender.ui.personal.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.BaseListModel;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.personal.model.BankcardModel;
import com.dallafen.sender.ui.personal.view.BankcardListView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankcardListPresenter extends BasePresenter<BankcardListView> {
    /**
     * List callback. On success it passes getPagecount together with the card list to setData in
     * one call.
     */
    private Callback<BaseListModel<BankcardModel>> callback = new Callback<BaseListModel<BankcardModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<BankcardModel>> call, Response<BaseListModel<BankcardModel>> response) {
            mView.dismissLoading();
            if (response.isSuccessful()) {
                BaseListModel<BankcardModel> model = response.body();
                if(model.getMsg().equals(Params.SUCCESS_MSG)){
                    mView.setData(model.getPagecount(),model.getData());
                } else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<BankcardModel>> call, Throwable t) {
            mView.dismissLoading();
            mView.onFail();
        }
    };

    /**
     * Unbind callback. The view is only told onUnbindSuccess; this presenter does not reload the
     * card list itself.
     */
    private Callback<NoDataModel> nCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onUnbindSuccess();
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

    public BankcardListPresenter() {
    }

    /**
     * The map is passed through unchanged as the request parameters.
     */
    public void getBankList(Map<String, String> map) {
        mView.showLoading();
        Call<BaseListModel<BankcardModel>> call = NetClient.getInstance().getApi().getBankcardList(map);
        call.enqueue(callback);
    }

    /**
     * Both ids are sent to unbindCard as separate arguments, not in a map.
     */
    public void unBind(String uid,String card_id){
        mView.showProgress();
        Call<NoDataModel> call=NetClient.getInstance().getApi().unbindCard(uid,card_id);
        call.enqueue(nCallback);
    }
}
