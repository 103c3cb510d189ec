/*
 * Shows the stored phone number masked and checks a six-digit code for it before the user can go
 * on to enter a new number. Getting a code is a chain of calls: a click creates numCode and passes
 * it to the presenter's insert; onInsertSuccess then sends the same tel and numCode, and
 * onSendSuccess starts a 60-second countdown on the button. Submitting passes the typed code to
 * verify, and onVerifySuccess moves on to ChangeMobileBActivity. The tel and numCode fields let
 * these callbacks reuse the values set earlier.
 */
package com.dallafen.sender.ui.personal.info;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.ui.user.presenter.SmsPresenter;
import com.dallafen.sender.ui.user.view.SmsView;
import com.dallafen.sender.utils.DataUtils;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.RxUtils;
import com.dallafen.sender.utils.UserInfoUtils;

import java.security.SecureRandom;

/**
 * 更改手机——验证旧手机号
 */

public class ChangeMobileAActivity extends BaseActivity implements SmsView {

    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    /**
     * Created on each successful send; onDestroy cancels it so its ticks stop writing to
     * tvGetCode.
     */
    private CountDownTimer timer;
    private SmsPresenter smsPresenter;
    private String tel;
    /**
     * Written on each get-code click and read again in onInsertSuccess, so the value inserted and
     * the value sent are the same number.
     */
    private int numCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_a);
        ButterKnife.bind(this);

        initView();
    }

    /**
     * Must run after ButterKnife.bind because it writes to tvMobile, and the presenter must be
     * attached before any click can call it.
     */
    private void initView(){
        smsPresenter = new SmsPresenter();
        smsPresenter.attach(this);

        // Read once here; every presenter call on this screen uses this stored number, not any
        // typed input.
        tel = UserInfoUtils.getTel(mActivity);
        tvMobile.setText(DataUtils.hideMobilePhone4(tel));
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
    public void onInsertSuccess() {
        // Sending happens only after insert reports success, with the numCode from the most recent
        // click turned into a string.
        smsPresenter.send(tel,numCode+"",Params.CHANGE_MOBILE_TYPE);
    }

    @Override
    public void onSendSuccess() {
        // 60000 ms in total with a tick every 1000 ms, so the button counts down for 60 seconds.
        timer = RxUtils.countDown(tvGetCode, 60000, 1000, "重新获取");
        timer.start();
        RxToast.center("验证码已发送");
    }

    @Override
    public void onVerifySuccess() {
        // Only reached after verify on the presenter reports success for the code the user typed.
        mSwipeBackHelper.forwardAndFinish(ChangeMobileBActivity.class);
    }

    @OnClick({R.id.iv_back, R.id.tv_next, R.id.tv_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_next:
                String code = etCode.getText().toString();
                // The empty check comes first, so the length check never sees an empty string.
                if (TextUtils.isEmpty(code)){
                    RxToast.normal(getString(R.string.empty_code));
                    return;
                }
                // Only a minimum length is enforced; for example, a seven-character input still
                // goes to verify.
                if (code.length() < 6){
                    RxToast.normal("验证码不能少于6位");
                    return;
                }
                smsPresenter.verify(tel,code,Params.CHANGE_MOBILE_TYPE);
                break;
            case R.id.tv_get_code:
                // six-digit code in [100000, 999999]
                numCode = new SecureRandom().nextInt(900000) + 100000;
                // Only insert is called here; send follows in onInsertSuccess.
                smsPresenter.insert(tel,numCode+"",Params.CHANGE_MOBILE_TYPE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because timer is only set once a send has succeeded.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
