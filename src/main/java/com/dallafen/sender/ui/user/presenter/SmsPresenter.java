/*
 * Runs the three SMS steps, insert, send and verify, each as its own request with its own
 * callback. The activity chains them: onInsertSuccess calls send, and verify runs later when the
 * user taps. The progress dialog opened by insert stays up through the send step and is closed by
 * the send callback, so the user sees insert and send as one busy period. Every callback reports a
 * non-success msg through showMessage and an HTTP error or transport failure through onFail.
 */
package com.dallafen.sender.ui.user.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.user.view.SmsView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * describe:发验证码&&验证
 * 流程：1.提交验证码，2.发送短信，3.验证短信
 */

public class SmsPresenter extends BasePresenter<SmsView> {

    /**
     * On success this callback leaves the dialog open for the send step that
     * RegisterActivity.onInsertSuccess starts; every other path closes the dialog here.
     */
    private Callback<NoDataModel> insertCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onInsertSuccess();
                }else {
                    mView.hideProgress();
                    mView.showMessage(noDataModel.getDescribe());
                }
            } else {
                mView.hideProgress();
                mView.onFail();
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.onFail();
            mView.hideProgress();
        }
    };

    /**
     * Closes the dialog that insert opened, whatever the outcome.
     */
    private Callback<NoDataModel> sendCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onSendSuccess();
                }else{
                    mView.showMessage(noDataModel.getDescribe());
                }

            } else {
                mView.onFail();
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.onFail();
            mView.hideProgress();
        }
    };

    /**
     * Closes the dialog opened by verify; on success the view may move on to the next screen.
     */
    private Callback<NoDataModel> verifyCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onVerifySuccess();
                }else{
                    mView.showMessage(noDataModel.getDescribe());
                }
            } else {
                mView.onFail();
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.onFail();
            mView.hideProgress();
        }
    };

    public void insert(String tel, String code, String type) {
        mView.showProgress();

        Call<NoDataModel> call = NetClient.getInstance().getApi()
                .insertCode(tel, code, type);
        call.enqueue(insertCallback);

    }

    /**
     * No showProgress here: send is reached from onInsertSuccess while insert's dialog is still
     * showing, and sendCallback hides it.
     */
    public void send(String tel, String code, String type) {
        Call<NoDataModel> call = NetClient.getInstance().getApi().sendSms(tel, code, type);

        call.enqueue(sendCallback);
    }

    public void verify(String tel, String code, String type) {
        mView.showProgress();

        Call<NoDataModel> call = NetClient.getInstance().getApi()
                .verifyCode(tel, code, type);

        call.enqueue(verifyCallback);
    }
}
