/*
 * Registration entry screen: it checks the mobile number, creates a six-digit code and runs the
 * SmsPresenter steps before handing off to PasswordActivity. A tap on get-code stores tel and
 * numCode and calls insert. onInsertSuccess then sends the same stored pair, and onSendSuccess
 * starts a countdown on the button. A tap on the next-step button verifies the typed code and, on
 * success, opens PasswordActivity with tel. No "from" extra is added, so that screen registers.
 */
package com.dallafen.sender.ui.user.register;

import android.content.Intent;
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
import com.dallafen.sender.ui.user.ForgetActivity;
import com.dallafen.sender.ui.user.presenter.SmsPresenter;
import com.dallafen.sender.ui.user.view.SmsView;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.RegexUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.RxUtils;

import java.security.SecureRandom;

/**
 * describe:注册页
 */

public class RegisterActivity extends BaseActivity implements SmsView {

    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;

    private SmsPresenter smsPresenter;

    /**
     * numCode and tel are kept in fields because onInsertSuccess arrives later from the network
     * and must send exactly the pair that was inserted, even if the input has been edited in the
     * meantime.
     */
    private int numCode;
    private String tel;

    /**
     * Set only after a send succeeds; onDestroy cancels it so the countdown stops updating
     * tvGetCode once the screen is gone.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        ButterKnife.bind(this);

        initView();

    }

    private void initView() {

        smsPresenter = new SmsPresenter();
        smsPresenter.attach(this);

    }

    @OnClick({R.id.tv_get_code, R.id.iv_cancel, R.id.tv_forget, R.id.tv_to_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                tel = etMobile.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    RxToast.normal(getString(R.string.empty_mobile));
                    return;
                }

                if (!RegexUtils.isMobile(tel)) {
                    RxToast.normal(getString(R.string.error_mobile));
                    return;
                }

                // 六位验证码 100000~999999
                numCode = new SecureRandom().nextInt(900000) + 100000;

                smsPresenter.insert(tel, numCode + "", Params.REGISTER_TYPE);

                break;
            case R.id.iv_cancel:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_forget:
                mSwipeBackHelper.forwardAndFinish(ForgetActivity.class);
                break;
            case R.id.tv_to_password:
                // tel is read again here, so the number that is verified and passed on is whatever
                // the field holds now, not the one stored at get-code time.
                String code = etCode.getText().toString();
                tel = etMobile.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    RxToast.normal(getString(R.string.empty_mobile));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    RxToast.normal(getString(R.string.empty_code));
                    return;
                }

                if (!RegexUtils.isMobile(tel)) {
                    RxToast.normal(getString(R.string.error_mobile));
                    return;
                }

                // This runs after the emptiness and mobile checks, so an empty code gets its own
                // message first; only codes shorter than 6 characters are rejected here.
                if (code.length() < 6) {
                    RxToast.normal("验证码不能少于6位");
                    return;
                }

                smsPresenter.verify(tel, code, Params.REGISTER_TYPE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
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
        DialogUtils.buildLoading(mActivity);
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
        smsPresenter.send(tel, numCode + "", Params.REGISTER_TYPE);
    }

    @Override
    public void onSendSuccess() {
        // 60 * 1000L gives a 60 000 ms run with a 1000 ms step, so the countdown ticks about once
        // a second for a minute.
        timer = RxUtils.countDown(tvGetCode, 60 * 1000L, 1000L, "重新获取");
        timer.start();
        RxToast.center("验证码已发送");
    }

    @Override
    public void onVerifySuccess() {
        Intent intent = new Intent(mActivity, PasswordActivity.class);
        intent.putExtra("tel", tel);
        mSwipeBackHelper.forwardAndFinish(intent);
    }
}
