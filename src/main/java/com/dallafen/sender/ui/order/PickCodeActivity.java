/*
 * Lets the user confirm a pickup by entering a pickup code in a PswInputView and attaching a photo
 * from the base activity's TakePhoto flow, then sends both through UpPickPresenter. initView reads
 * the serialized order and fills a request map with the user and order ids. The confirm click adds
 * the code, a deduction amount and an estimated finish time, then encodes the photo on a
 * single-thread EasyThread executor. That executor's ThreadCallback adds the image string and
 * calls upPick. Presenter callbacks show toasts, start the resend countdown, and on success finish
 * with RESULT_OK.
 */
package com.dallafen.sender.ui.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.swipebacklayout.BGAKeyboardUtil;

import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TResult;
import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.ui.order.model.OrderDetailModel;
import com.dallafen.sender.ui.order.presenter.UpPickPresenter;
import com.dallafen.sender.ui.order.view.UpPickView;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.ImgUtils;
import com.dallafen.sender.utils.LogUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.TimeUtils;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.widget.PswInputView;
import com.lzh.easythread.Callback;
import com.lzh.easythread.EasyThread;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PickCodeActivity extends BaseActivity implements UpPickView {
    /**
     * Resend countdown; a new one is created on each successful send, and onDestroy cancels it.
     */
    private CountDownTimer timer;
    @BindView(R.id.input_view)
    PswInputView inputView;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.tv_user_mobile)
    TextView tvUserMobile;
    private OrderDetailModel mOrderModel;
    private UpPickPresenter pickPresenter;
    /**
     * imgResult is the local path of the compressed photo. imgUrl is the string ImgUtils builds
     * from it; the executor task writes it and ThreadCallback reads it.
     */
    private String imgResult, imgUrl;

    /**
     * Request parameters shared by initView, the confirm click and ThreadCallback. Entries persist
     * between confirm clicks, so a later click overwrites Code, DeductionMoney, EstimateDonetime
     * and Imageurl rather than starting over.
     */
    private Map<String, String> map;
    private EasyThread executor;
    private ThreadCallback threadCallback;
    /**
     * Set only when inputView reports a finished entry; while it is empty, confirm stops with a
     * toast.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_code);
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {
        // The caller must pass an OrderDetailModel under "model"; the mobile label, the Oid and
        // every confirm-time calculation read it.
        mOrderModel = (OrderDetailModel) getIntent().getSerializableExtra("model");
        pickPresenter = new UpPickPresenter();
        pickPresenter.attach(this);

        // Shows the second ';'-separated field of getFromer(), so that value needs at least one
        // ';'.
        tvUserMobile.setText(mOrderModel.getFromer().split(";")[1]);

        // A single worker thread, so photo encodings from repeated confirm clicks run one after
        // another.
        executor = EasyThread.Builder.single()
                .build();
        threadCallback = new ThreadCallback();
        map = new HashMap<>();
        map.put("Uid", UserInfoUtils.getUid(mActivity));
        map.put("Oid", mOrderModel.getId());

        inputView.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                code = result;
                BGAKeyboardUtil.closeKeyboard(mActivity);
            }

            @Override
            public void onInputGoing() {

            }
        });
    }

    /**
     * @param tv             控制内容的TextView
     * @param waitTime       期望的计时总时间，单位ms
     * @param intervalTime   间隔，单位ms
     */
    public CountDownTimer countDown(final TextView tv, long waitTime, long intervalTime) {
        // With waitTime 60000 and intervalTime 1000, onTick fires about once a second and integer
        // division shows 59999 ms as 59. onFinish re-enables the view that onSendSuccess disabled.
        return new CountDownTimer(waitTime, intervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv.setText(millisUntilFinished / 1000 + "s重新获取");
            }

            @Override
            public void onFinish() {
                //正常走完倒计时后的相关操作
                tv.setEnabled(true);
                tv.setText("重发取件码");
            }
        };

    }

    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.tv_retry, R.id.iv_camera})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_confirm:
                // Both the code and a photo path must exist before anything is sent; each check
                // returns early with its own toast.
                if (TextUtils.isEmpty(code)) {
                    RxToast.normal("请输入取件码");
                    return;
                }

                if (TextUtils.isEmpty(imgResult)) {
                    RxToast.normal("请上传取件凭证");
                    return;
                }

                map.put("Code", code);

                // Orders whose title equals this literal are late when getRemainTime on
                // getGettime() reaches 0. Other orders are late when the parsed getpackagetime has
                // expired. Late orders send Params.LATE_MONEYS and others send "0".
                if (mOrderModel.getGoodsTitle().equals("立即取件")) {
                    if (TimeUtils.getRemainTime(mOrderModel.getGettime()) != 0) {
                        map.put("DeductionMoney", "0");
                    } else {
                        map.put("DeductionMoney", Params.LATE_MONEYS);
                    }
                } else {
                    long time = TimeUtils.getStringToTime(mOrderModel.getGetpackagetime());
                    if (TimeUtils.isExpired(time)) {
                        map.put("DeductionMoney", Params.LATE_MONEYS);
                    } else {
                        map.put("DeductionMoney", "0");
                    }
                }

                // Finish estimate = now + getPlanTime of the order distance parsed as a double. A
                // non-numeric distance would throw here before any request is made.
                long time = System.currentTimeMillis() + TimeUtils.getPlanTime(Double.parseDouble(mOrderModel.getDistance()));
                map.put("EstimateDonetime", TimeUtils.getTimeToString(time, "yyyy-MM-dd HH:mm:ss"));
                // Decoding and encoding the photo run off the click handler. Submission happens in
                // ThreadCallback.onCompleted, after imgUrl is set.
                executor.callback(threadCallback)
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap imgBitmap = BitmapFactory.decodeFile(imgResult);
                                imgUrl = ImgUtils.Bitmap2StrByBase64(imgBitmap);
                            }
                        });
                break;
            case R.id.tv_retry:
                // On success the presenter calls onSendSuccess, which starts the 60 s lockout on
                // tvRetry.
                pickPresenter.sendCode(UserInfoUtils.getUid(mActivity), "取件码", mOrderModel.getId());
                break;
            case R.id.iv_camera:
                DialogUtils.uploadPhoto(mActivity, getTakePhoto());
                break;
            default:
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

        // Keeps the compressed file's path for the confirm check and the later decode, and
        // previews that file in ivCamera.
        imgResult = result.getImage().getCompressPath();
        File imgResultFile = new File(imgResult);
        Glide.with(PickCodeActivity.this)
                .load(imgResultFile)
                .into(ivCamera);
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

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
        RxToast.normal(getString(R.string.on_fail));
    }

    @Override
    public void onSuccess() {
        RxToast.center("取件成功");
        // An empty result intent; the caller only learns RESULT_OK before this screen closes.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSendSuccess() {
        // Starts the 60 s countdown and disables tvRetry, so resending is blocked until onFinish
        // re-enables it.
        timer = countDown(tvRetry, 60000, 1000);
        timer.start();
        tvRetry.setEnabled(false);
        RxToast.center("取件码已发送");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to tvRetry after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Shuts down the encoding thread; the executor is not used after this.
        executor.getExecutor().shutdown();
    }

    /**
     * Receives the lifecycle of each encoding task and turns a finished encoding into the upPick
     * request.
     */
    private class ThreadCallback implements Callback {

        @Override
        public void onError(Thread thread, Throwable throwable) {
            // A decode or encode failure shows the same prompt as a missing photo, so the user
            // retakes it.
            LogUtils.i(throwable.getMessage() + "1");
            RxToast.normal("请上传取件凭证");
        }

        @Override
        public void onCompleted(Thread thread) {
            // If encoding produced no string (the photo could not be read), nothing is submitted
            // and the photo is asked for again.
            if (!TextUtils.isEmpty(imgUrl)) {
                map.put("Imageurl", imgUrl);
                pickPresenter.upPick(map);
            } else {
                RxToast.normal("请上传取件凭证");
            }
        }

        @Override
        public void onStart(Thread thread) {
            LogUtils.i("启动");
        }
    }
}
