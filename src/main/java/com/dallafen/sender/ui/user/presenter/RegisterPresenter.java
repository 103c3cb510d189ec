/*
 * Backs the set-password screen with two requests that take the same arguments: register, which
 * returns a UserModel, and changePassword, which returns no data. Each request opens the progress
 * dialog before it is enqueued and has its own callback, so the view hears onRegisterSuccess or
 * onChangeSuccess according to which call was made. Both callbacks close the dialog first, send a
 * non-success msg to showMessage and a transport failure to onFail.
 */
package com.dallafen.sender.ui.user.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.BaseDataModel;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.user.model.UserModel;
import com.dallafen.sender.ui.user.view.RegisterView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPresenter extends BasePresenter<RegisterView> {

    /**
     * Handles the result of register; the UserModel in data is passed on so the screen can read
     * the new user's id.
     */
    private Callback<BaseDataModel<UserModel>> registerCallback = new Callback<BaseDataModel<UserModel>>() {
        @Override
        public void onResponse(Call<BaseDataModel<UserModel>> call, Response<BaseDataModel<UserModel>> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                BaseDataModel<UserModel> model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onRegisterSuccess(model.getData());
                }else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseDataModel<UserModel>> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };

    /**
     * Handles the result of changePassword; success carries no payload, so only onChangeSuccess is
     * called.
     */
    private Callback<NoDataModel> changeCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onChangeSuccess();
                }else {
                    mView.showMessage(noDataModel.getDescribe());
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
     * Both public methods need attach to have run, since they call mView before any reply arrives.
     */
    public void register(String tel, String password, String clientType) {
        mView.showProgress();

        Call<BaseDataModel<UserModel>> call = NetClient.getInstance().getApi().register(tel, password, clientType);

        call.enqueue(registerCallback);
    }

    public void changePassword(String tel, String password, String clientType) {
        mView.showProgress();

        Call<NoDataModel> call = NetClient.getInstance().getApi().changePassword(tel, password, clientType);
        call.enqueue(changeCallback);
    }

}
