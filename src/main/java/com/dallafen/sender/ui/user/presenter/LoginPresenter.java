/*
 * Sends a login request for a phone number and password and turns the reply into one of three view
 * calls. login opens the progress dialog and enqueues the call with the shared callback. The
 * callback always closes the dialog first, then reports the user data, shows the server's describe
 * text, or reports a generic failure. mView comes from BasePresenter, so attach must run before
 * login.
 */
package com.dallafen.sender.ui.user.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.BaseDataModel;
import com.dallafen.sender.ui.user.model.UserModel;
import com.dallafen.sender.ui.user.view.LoginView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * describe:登录请求
 */

public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * One instance serves every login call; Retrofit on Android delivers it on the main thread, so
     * it can touch the view directly.
     */
    private Callback<BaseDataModel<UserModel>> callback = new Callback<BaseDataModel<UserModel>>() {
        @Override
        public void onResponse(Call<BaseDataModel<UserModel>> call, Response<BaseDataModel<UserModel>> response) {
            mView.hideProgress();
            // isSuccessful covers HTTP 200 to 299; a 200 whose msg differs from Params.SUCCESS_MSG
            // still counts as a refusal.
            if (response.isSuccessful()) {
                BaseDataModel<UserModel> model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onLoginSuccess(model.getData());
                }else {
                    mView.showMessage(model.getDescribe());
                }
            } else {
                mView.onFail();
            }
        }

        @Override
        public void onFailure(Call<BaseDataModel<UserModel>> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };

    public void login(String tel, String password, String clientType, String clientId){
        mView.showProgress();

        Call<BaseDataModel<UserModel>> call = NetClient.getInstance().getApi()
                .login(tel, password, clientType, clientId);
        call.enqueue(callback);
    }

}
