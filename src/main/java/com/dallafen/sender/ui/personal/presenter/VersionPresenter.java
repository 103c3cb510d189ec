/*
 * Requests version information with one Retrofit call. On a msg of Params.SUCCESS_MSG the whole
 * VersionModel goes to setVersion; otherwise describe is shown. No indicator is shown or hidden at
 * any point.
 */
package com.dallafen.sender.ui.personal.presenter;

import com.dallafen.sender.base.BasePresenter;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.net.NetClient;
import com.dallafen.sender.ui.personal.model.VersionModel;
import com.dallafen.sender.ui.personal.view.VersionView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VersionPresenter extends BasePresenter<VersionView>{
    /**
     * VersionModel is itself the response type, not wrapped in BaseDataModel, so getMsg and
     * getDescribe are read directly from it.
     */
    private Callback<VersionModel> versionModelCallback=new Callback<VersionModel>() {
        @Override
        public void onResponse(Call<VersionModel> call, Response<VersionModel> response) {
            if(response.isSuccessful()){
                VersionModel model=response.body();
                if(model.getMsg().equals(Params.SUCCESS_MSG)){
                    mView.setVersion(model);
                } else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<VersionModel> call, Throwable t) {
            mView.onFail();
        }
    };

    public VersionPresenter() {
    }

    /**
     * The argument is a fixed string sent on every call; callers cannot vary it.
     */
    public void getVersion(){
        Call<VersionModel> call= NetClient.getInstance().getApi().getVersion("2");
        call.enqueue(versionModelCallback);
    }
}
