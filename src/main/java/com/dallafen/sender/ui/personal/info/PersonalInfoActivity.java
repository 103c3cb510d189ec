/*
 * Shows the user's profile (avatar, name and tagged comment counts) and lets the user replace the
 * avatar. onCreate binds the views; initView sets up the presenter, a single-thread executor and a
 * base request map; loadData then asks for comments and user info, which come back through setData
 * and setUserInfo. A picked photo is shown at once, then encoded to Base64 on the executor.
 * ThreadCallback.onCompleted adds that string to the shared map and calls changeUser, and
 * onChangeSuccess reloads the screen. The fields imgUrl and map carry the state between these
 * steps.
 */
package com.dallafen.sender.ui.personal.info;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.jph.takephoto.model.TResult;
import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.ui.personal.model.CommentModel;
import com.dallafen.sender.ui.personal.presenter.CommentPresenter;
import com.dallafen.sender.ui.personal.view.CommentView;
import com.dallafen.sender.ui.user.model.UserModel;
import com.dallafen.sender.utils.DataUtils;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.ImgUtils;
import com.dallafen.sender.utils.LogUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.widget.LoadingLayout;
import com.lzh.easythread.EasyThread;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalInfoActivity extends BaseActivity implements CommentView {

    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.sender_icon)
    RoundedImageView senderIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.flow_layout)
    TagFlowLayout flowLayout;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;

    /**
     * The loading layout wraps llContent; showLoading, dismissLoading and onFail switch it between
     * loading, content and error.
     */
    private CommentPresenter commentPresenter;
    private LoadingLayout loadingLayout;
    /**
     * Built once with Uid and Membertype; each upload adds Type and Code, which replace the values
     * from the previous upload.
     */
    private Map<String, String> map;
    /**
     * A single-thread executor, so encodes run one at a time in the order they were submitted.
     */
    private EasyThread executor;
    private ThreadCallback threadCallback;
    /**
     * Written on the executor thread and read in onCompleted; it still holds the last encoded
     * image after the upload.
     */
    private String imgUrl;
    /**
     * Reset to an empty list in loadData and replaced in setData; initFlow builds its adapter from
     * whatever it holds at that moment.
     */
    private List<CommentModel> tagData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        initView();
        // initView must run before loadData because loadData calls commentPresenter.
        loadData();
    }

    private void initView() {
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.colorPrimary), 50);

        loadingLayout = LoadingLayout.wrap(llContent);
        // Retry calls loadData again, so both requests are sent again.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        commentPresenter = new CommentPresenter();
        commentPresenter.attach(this);

        executor = EasyThread.Builder.single().build();
        threadCallback = new ThreadCallback();

        map = new HashMap<>();
        map.put("Uid", UserInfoUtils.getUid(mActivity));
        map.put("Membertype", Params.USER_TYPE);
    }

    private void loadData() {
        tagData = new ArrayList<>();
        // The two requests are sent one after the other; each result is handled on its own in
        // setData or setUserInfo, and nothing depends on which arrives first.
        commentPresenter.getComment(UserInfoUtils.getUid(mActivity));
        commentPresenter.getUser(UserInfoUtils.getUid(mActivity), Params.USER_TYPE);
    }

    private void initFlow() {
        // A new adapter is built on each call, with one tag view per entry in tagData.
        flowLayout.setAdapter(new TagAdapter<CommentModel>(tagData) {
            private TextView tv_name;
            private TextView tv_number;

            @Override
            public View getView(FlowLayout parent, int position, CommentModel info) {
                View view = getLayoutInflater().inflate(R.layout.item_sender_tag, flowLayout, false);
                tv_name = view.findViewById(R.id.tv_name);
                tv_number = view.findViewById(R.id.tv_number);
                tv_name.setText(info.getName());
                // For example, a count of 5 is shown as "(5)" next to the tag name.
                tv_number.setText("(" + info.getCounts() + ")");
                return view;
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.sender_icon, R.id.sender_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.sender_icon:
                // The result of the photo dialog comes back through takeSuccess, takeFail or
                // takeCancel below.
                DialogUtils.uploadPhoto(mActivity, getTakePhoto());
                break;
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed path is used both for the preview and for the upload.
        final String imgResult = result.getImage().getCompressPath();
        File file = new File(imgResult);
        // The preview is shown before the upload starts, so the icon shows the new image even
        // while the upload is still running.
        Glide.with(this).load(file).into(senderIcon);

        // Decoding and encoding run on the executor thread rather than the main thread;
        // threadCallback gets the start, error and completion events.
        executor.callback(threadCallback).execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(imgResult);
                imgUrl = ImgUtils.Bitmap2StrByBase64(bitmap);
            }
        });

    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void dismissLoading() {
        loadingLayout.showContent();
    }

    @Override
    public void showProgress() {
        DialogUtils.buildLoading(this);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismiss();
    }

    @Override
    public void onFail() {
        loadingLayout.showError();
    }

    @Override
    public void setData(List<CommentModel> commentModels) {
        // A null list and an empty list are both treated as having no comments; in that case the
        // tags already shown are left as they are.
        if (commentModels != null) {
            if (commentModels.size() != 0) {
                rlEmpty.setVisibility(View.GONE);
                tagData = commentModels;
                initFlow();
            } else {
                rlEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChangeSuccess() {
        RxToast.center(getString(R.string.change_success));
        // Reloading fetches the user again, so the avatar is then loaded from the returned image
        // URL.
        loadData();
    }

    @Override
    public void setUserInfo(UserModel userModel) {
        if (userModel != null) {
            // The returned user is saved locally before the views are updated.
            UserInfoUtils.setUserInfo(mActivity, userModel);
            if (!TextUtils.isEmpty(userModel.getImageurl())) {
                Glide.with(mActivity).load(userModel.getImageurl()).asBitmap().into(senderIcon);
            } else {
                senderIcon.setImageResource(R.mipmap.sender_default_img_2);
            }
            if (!TextUtils.isEmpty(userModel.getName())) {
                tvName.setText(userModel.getName());
            } else {
                // When no name is set, the masked phone number is shown in its place.
                tvName.setText(DataUtils.hideMobilePhone4(userModel.getTel()));
            }
        }
    }

    private class ThreadCallback implements com.lzh.easythread.Callback {

        @Override
        public void onError(Thread thread, Throwable t) {
            // Errors from decoding or encoding are only logged here; no upload is started from
            // this method.
            LogUtils.i(t.getMessage() + 1);
        }

        @Override
        public void onCompleted(Thread thread) {
            // The empty check skips the upload when encoding produced no string.
            if (!TextUtils.isEmpty(imgUrl)) {
                map.put("Type", "imageurl");
                map.put("Code", imgUrl);
                commentPresenter.changeUser(map);
            }
        }

        @Override
        public void onStart(Thread thread) {
            LogUtils.i("启动");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutting down the executor keeps its thread from running on after the activity is
        // destroyed.
        executor.getExecutor().shutdown();
    }
}
