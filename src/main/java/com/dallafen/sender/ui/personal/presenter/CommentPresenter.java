/*
 * Backs a view that shows a user's comments and profile and lets the profile be edited, using
 * three independent Retrofit requests from the NetClient singleton. getComment uses the loading
 * indicator, changeUser uses the progress indicator, and getUser uses none. Each request has its
 * own callback field, and each callback closes only the indicator its own request opened. All
 * results go to mView from BasePresenter.
 */
package com.dallafen.sender.ui.personal.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.net.basemodel.BaseDataModel;
import com.dallafen.sender.net.basemodel.BaseListModel;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.personal.model.CommentModel;
import com.dallafen.sender.ui.personal.view.CommentView;
import com.dallafen.sender.ui.user.model.UserModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentPresenter extends BasePresenter<CommentView> {
    /**
     * Comments callback. Unlike the other two callbacks here, a msg other than SUCCESS_MSG leaves
     * the list untouched and shows no message.
     */
    private Callback<BaseListModel<CommentModel>> callback = new Callback<BaseListModel<CommentModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<CommentModel>> call, Response<BaseListModel<CommentModel>> response) {
            mView.dismissLoading();
            if (response.isSuccessful()) {
                BaseListModel<CommentModel> model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.setData(model.getData());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<CommentModel>> call, Throwable t) {
            mView.onFail();
            mView.dismissLoading();
        }
    };

    /**
     * Profile callback. It hides no indicator because getUser never shows one.
     */
    private Callback<BaseDataModel<UserModel>> userInfoCallback = new Callback<BaseDataModel<UserModel>>() {
        @Override
        public void onResponse(Call<BaseDataModel<UserModel>> call, Response<BaseDataModel<UserModel>> response) {
            if (response.isSuccessful()) {
                BaseDataModel<UserModel> model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.setUserInfo(model.getData());
                } else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseDataModel<UserModel>> call, Throwable t) {
            mView.onFail();
        }
    };

    /**
     * Edit callback. The updated profile is not returned; calling getUser again is how this
     * presenter can fetch it.
     */
    private Callback<NoDataModel> changeCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel model = response.body();
                if (model.getMsg().equals(Params.SUCCESS_MSG)) {
                    mView.onChangeSuccess();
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

    public CommentPresenter() {
    }

    public void getComment(String uid) {
        mView.showLoading();
        Call<BaseListModel<CommentModel>> call = NetClient.getInstance().getApi().getComment(uid);
        call.enqueue(callback);
    }

    /**
     * uid and type are passed to getUserInfo as given.
     */
    public void getUser(String uid, String type) {
        Call<BaseDataModel<UserModel>> call = NetClient.getInstance().getApi().getUserInfo(uid, type);
        call.enqueue(userInfoCallback);
    }

    /**
     * The map holds the caller's chosen fields and is sent unchanged to changeUserInfo.
     */
    public void changeUser(Map<String, String> map) {
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().changeUserInfo(map);
        call.enqueue(changeCallback);
    }
}
