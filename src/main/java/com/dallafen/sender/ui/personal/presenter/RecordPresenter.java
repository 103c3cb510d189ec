/*
 * Loads a page of records. getRecord shows the loading indicator and enqueues the request with the
 * caller's map. The callback dismisses the indicator on every outcome. It then passes the page
 * count and record list to setData, shows describe for a non-success msg, or calls onFail on a
 * network or conversion failure.
 */
package com.dallafen.sender.ui.personal.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.BaseListModel;
import com.dallafen.sender.ui.personal.model.RecordModel;
import com.dallafen.sender.ui.personal.view.RecordView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordPresenter extends BasePresenter<RecordView> {
    /**
     * The page count goes to setData in the same call as the list, so the view gets paging state
     * and items together.
     */
    private Callback<BaseListModel<RecordModel>> callback = new Callback<BaseListModel<RecordModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<RecordModel>> call, Response<BaseListModel<RecordModel>> response) {
            mView.dismissLoading();
            if (response.isSuccessful()) {
                BaseListModel<RecordModel> model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.setData(model.getPagecount(), model.getData());
                } else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<RecordModel>> call, Throwable t) {
            mView.dismissLoading();
            mView.onFail();
        }
    };

    public RecordPresenter() {
    }

    public void getRecord(Map<String, String> map) {
        mView.showLoading();
        Call<BaseListModel<RecordModel>> call = NetClient.getInstance().getApi().getRecord(map);
        call.enqueue(callback);
    }
}
