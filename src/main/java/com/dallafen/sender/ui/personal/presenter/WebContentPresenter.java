/*
 * Loads agreement content for a web-content view through two requests. getAgreementList fetches
 * the WebContentModel entries for a type, and getAgreementDetail fetches one entry by type_id.
 * Both show the same loading indicator, and both callbacks dismiss it on response and on failure.
 */
package com.dallafen.sender.ui.personal.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.BaseDataModel;
import com.dallafen.sender.net.basemodel.BaseListModel;
import com.dallafen.sender.ui.personal.model.WebContentModel;
import com.dallafen.sender.ui.personal.view.WebContentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebContentPresenter extends BasePresenter<WebContentView> {

    /**
     * List callback. A non-success msg is reported with the describe text.
     */
    private Callback<BaseListModel<WebContentModel>> webCallback = new Callback<BaseListModel<WebContentModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<WebContentModel>> call, Response<BaseListModel<WebContentModel>> response) {
            mView.dismissLoading();
            if (response.isSuccessful()) {
                BaseListModel<WebContentModel>model =response.body();
                if(model.getMsg().equals(Params.SUCCESS_MSG)){
                    mView.setAgreementList(model.getData());
                } else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<WebContentModel>> call, Throwable t) {
            mView.dismissLoading();
            mView.onFail();
        }
    };

    /**
     * Detail callback. Unlike the list callback, a non-success msg is not shown to the user,
     * though the indicator is still dismissed first.
     */
    private Callback<BaseDataModel<WebContentModel>> dCallback=new Callback<BaseDataModel<WebContentModel>>() {
        @Override
        public void onResponse(Call<BaseDataModel<WebContentModel>> call, Response<BaseDataModel<WebContentModel>> response) {
            mView.dismissLoading();
            if(response.isSuccessful()){
                BaseDataModel<WebContentModel>model=response.body();
                if(model.getMsg().equals(Params.SUCCESS_MSG)){
                    mView.setAgreementDetail(model.getData());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseDataModel<WebContentModel>> call, Throwable t) {
            // onFail runs before dismissLoading here, the reverse order of the list callback's
            // failure path.
            mView.onFail();
            mView.dismissLoading();
        }
    };

    public WebContentPresenter() {
    }

    public void getAgreementList(String type){
        mView.showLoading();
        Call<BaseListModel<WebContentModel>> call= NetClient.getInstance().getApi().getAgreementList(type);
        call.enqueue(webCallback);
    }

    /**
     * type_id is passed as given to getAgreementDetail.
     */
    public void getAgreementDetail(String type_id){
        mView.showLoading();
        Call<BaseDataModel<WebContentModel>> call= NetClient.getInstance().getApi().getAgreementDetail(type_id);
        call.enqueue(dCallback);
    }
}
