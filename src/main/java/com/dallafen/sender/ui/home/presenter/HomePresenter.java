/*
 * Sends four home-screen requests through NetClient's API and reports the results to the HomeView
 * held in mView: the paged order list, a location upload, a token check and a user check. Each
 * public method builds a Retrofit Call and enqueues it with one of four reusable callback fields,
 * so results arrive asynchronously and are routed only by which callback was used. Only the order
 * list drives the loading indicator. A response whose HTTP status is not successful falls through
 * every onResponse without telling the view anything.
 */
package com.dallafen.sender.ui.home.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.BaseListModel;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.home.model.OrderModel;
import com.dallafen.sender.ui.home.view.HomeView;
import com.dallafen.sender.utils.LogUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenter extends BasePresenter<HomeView> {
    /**
     * Reused by every getHomeOrder call. Loading is dismissed before the body is inspected, so the
     * indicator closes even when the HTTP status is an error.
     */
    private Callback<BaseListModel<OrderModel>> callback = new Callback<BaseListModel<OrderModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<OrderModel>> call, Response<BaseListModel<OrderModel>> response) {
            mView.dismissLoading();
            if (response.isSuccessful()) {
                BaseListModel<OrderModel> model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    // Arguments go in the order N2, N1, nowstate, page count and data, and
                    // onDataSuccess's parameter list must match that order.
                    mView.onDataSuccess(model.getN2(),model.getN1(),model.getNowstate(),model.getPagecount(),model.getData());
                }else {
                    // A non-success msg shows the server's describe text instead of updating the
                    // list.
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<OrderModel>> call, Throwable t) {
            // On a network error the view gets onFail first and then dismissLoading.
            mView.onFail();
            mView.dismissLoading();
        }
    };

    /**
     * Shows loading before enqueueing; either callback path then dismisses it.
     */
    public void getHomeOrder(Map<String, String> map){
        mView.showLoading();
        Call<BaseListModel<OrderModel>> call = NetClient.getInstance().getApi().getHomeOrder(map);
        call.enqueue(callback);
    }

    /**
     * Location upload results are only logged. The view is never touched, so an upload can run
     * with no visible feedback.
     */
    private Callback<NoDataModel> uCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals(Params.SUCCESS_MSG)) {
                    LogUtils.e("位置上传成功");
                } else {
                    LogUtils.e("位置上传失败");
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            LogUtils.e("位置上传失败"+t.getMessage());
        }
    };

    public void uploadLocation(Map<String, String> map){
        Call<NoDataModel> call = NetClient.getInstance().getApi().uploadLocation(map);
        call.enqueue(uCallback);
    }

    /**
     * Only a successful HTTP response with a non-success msg reaches the view, as onTokenFail. A
     * valid token and a network failure both stay silent.
     */
    private Callback<NoDataModel> tCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
                if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (!noDataModel.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onTokenFail();
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {

        }
    };

    public void checkToken(String uid,String token){
        Call<NoDataModel> call = NetClient.getInstance().getApi().checkToken(uid,token);
        call.enqueue(tCallback);
    }

    /**
     * A success msg calls onCheckSuccess and any other msg calls onCheckFail. A network failure
     * does nothing, so the view gets neither call.
     */
    private Callback<NoDataModel> cCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onCheckSuccess();
                }else {
                    mView.onCheckFail();
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {

        }
    };

    public void checkUser(String uid){
        // The fixed second argument "2" is sent with every user check.
        Call<NoDataModel> call = NetClient.getInstance().getApi().checkUser(uid,"2");
        call.enqueue(cCallback);
    }

}
