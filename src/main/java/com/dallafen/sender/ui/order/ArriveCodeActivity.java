/*
 * Confirms delivery of an order with a code the recipient receives. The order id and mobile number
 * arrive as intent extras; the mobile is shown, and the code is stored once the input widget
 * reports a finished entry. Confirm hands uid, code and order id to ArrivePresenter, whose
 * setArrive callback opens the completion screen. Retry asks the presenter to send the code again,
 * and onSendSuccess then locks the retry label behind a 60 second countdown.
 */
package com.dallafen.sender.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.swipebacklayout.BGAKeyboardUtil;

import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.ui.order.model.ArriveModel;
import com.dallafen.sender.ui.order.presenter.ArrivePresenter;
import com.dallafen.sender.ui.order.view.ArriveView;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.widget.PswInputView;

public class ArriveCodeActivity extends BaseActivity implements ArriveView {

    @BindView(R.id.tv_user_mobile)
    TextView tvUserMobile;
    @BindView(R.id.input_view)
    PswInputView inputView;
    @BindView(R.id.tv_retry)
    TextView tvRetry;

    /**
     * code stays null until the input widget reports a finished entry, so confirm refuses until
     * then.
     */
    private String order_id, mobile, code;

    private ArrivePresenter arrivePresenter;

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive_code);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        order_id = getIntent().getStringExtra("order_id");
        mobile = getIntent().getStringExtra("mobile");
        arrivePresenter = new ArrivePresenter();
        // Attaching before any click lets the presenter call back into this view.
        arrivePresenter.attach(this);
        tvUserMobile.setText(mobile);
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

    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.tv_retry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_confirm:
                // TextUtils.isEmpty treats both null and an empty string as no code.
                if (TextUtils.isEmpty(code)) {
                    RxToast.normal("请输入收件码");
                } else {
                    arrivePresenter.upArrive(UserInfoUtils.getUid(mActivity), code, order_id);
                }
                break;
            case R.id.tv_retry:
                arrivePresenter.sendCode(UserInfoUtils.getUid(mActivity), "收件码", order_id);
                break;
        }
    }

    /**
     * Builds but does not start a timer; each tick writes whole seconds left, so 59999 ms left
     * shows 59, and on finish re-enables the label with its resend text.
     */
    public CountDownTimer countDown(final TextView textView, long waitTime, long interval) {
        return new CountDownTimer(waitTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(millisUntilFinished / 1000 + "s重新获取");
            }

            @Override
            public void onFinish() {
                //计时完毕时触发
                textView.setEnabled(true);
                textView.setText("重发收件码");
            }
        };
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
    public void setArrive(ArriveModel arriveModel) {
        RxToast.center("送件成功");
        Intent intent = new Intent(mActivity, OrderCompleteActivity.class);
        intent.putExtra("model", arriveModel);
        // forwardAndFinish closes this screen, so going back from the completion screen skips the
        // code entry.
        mSwipeBackHelper.forwardAndFinish(intent);
    }

    @Override
    public void onSendSuccess() {
        // 60000 ms with 1000 ms ticks gives about 60 updates; the label is disabled so no further
        // send can be asked for until onFinish re-enables it.
        timer = countDown(tvRetry, 60000, 1000);
        timer.start();
        tvRetry.setEnabled(false);
        RxToast.center("收件码已发送");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing to a label of a destroyed screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
