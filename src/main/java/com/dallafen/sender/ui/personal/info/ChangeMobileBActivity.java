/*
 * Lets the user enter a new phone number, get a code for it, and submit the change. Requesting a
 * code checks the typed number, creates numCode and passes it to insert; onInsertSuccess sends it
 * and onSendSuccess starts the countdown. Confirming checks both fields and passes a map with Uid,
 * Type, NewTel and Code to ChangeMobilePresenter.change. onChangeSuccess then writes the new
 * number into the stored user info and goes back. Both clicks overwrite tel from the input, so the
 * callbacks use whatever number was typed at the latest click.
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
import com.dallafen.sender.ui.personal.presenter.ChangeMobilePresenter;
import com.dallafen.sender.ui.personal.view.ChangeMobileView;
import com.dallafen.sender.ui.user.model.UserModel;
import com.dallafen.sender.ui.user.presenter.SmsPresenter;
import com.dallafen.sender.ui.user.view.SmsView;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.RegexUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.RxUtils;
import com.dallafen.sender.utils.UserInfoUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 更改手机——输入新手机号
 */

public class ChangeMobileBActivity extends BaseActivity implements SmsView, ChangeMobileView {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    /**
     * Both presenters are attached to this activity as their view, so their results come back
     * through the callbacks below.
     */
    private SmsPresenter smsPresenter;
    private ChangeMobilePresenter mobilePresenter;
    private CountDownTimer timer;
    /**
     * Taken again from etMobile on each click, so if the number is edited after a code was
     * requested, confirm submits the edited number.
     */
    private String tel;
    /**
     * Kept between the get-code click and onInsertSuccess so that insert and send get the same
     * value.
     */
    private int numCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_b);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        smsPresenter = new SmsPresenter();
        smsPresenter.attach(this);

        mobilePresenter = new ChangeMobilePresenter();
        mobilePresenter.attach(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.tv_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_confirm:
                String code = etCode.getText().toString();
                // The checks run in a fixed order: empty number, empty code, number format, then
                // code length. For example, with both fields empty only the empty-mobile message
                // appears.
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
                if (code.length() < 6) {
                    RxToast.normal("验证码不能少于6位");
                    return;
                }
                // A new map is built on every confirm from the values checked above; the "2" in
                // Type is passed through as it stands.
                Map<String, String> map = new HashMap<>();
                map.put("Uid", UserInfoUtils.getUid(mActivity));
                map.put("Type", "2");
                map.put("NewTel", tel);
                map.put("Code", code);
                mobilePresenter.change(map);
                break;
            case R.id.tv_get_code:
                // Requesting a code checks only the number field; the code field is not read here.
                tel = etMobile.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    RxToast.normal(getString(R.string.empty_mobile));
                    return;
                }

                if (!RegexUtils.isMobile(tel)) {
                    RxToast.normal(getString(R.string.error_mobile));
                    return;
                }
                // six-digit code in [100000, 999999]
                numCode = new SecureRandom().nextInt(900000) + 100000;
                // Uses CHANGE_MOBILE_AGAIN_TYPE, while the first screen uses CHANGE_MOBILE_TYPE,
                // so the two screens request codes under different types.
                smsPresenter.insert(tel, numCode + "", Params.CHANGE_MOBILE_AGAIN_TYPE);
                break;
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
        // Sends the same numCode that was just inserted, to the tel taken at the latest click.
        smsPresenter.send(tel, numCode + "", Params.CHANGE_MOBILE_AGAIN_TYPE);
    }

    @Override
    public void onSendSuccess() {
        // Same 60-second countdown with one-second ticks as on the first screen.
        timer = RxUtils.countDown(tvGetCode, 60000, 1000, "重新获取");
        timer.start();
        RxToast.center("验证码已发送");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so the countdown stops updating tvGetCode after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * This screen never calls verify, so this callback has nothing to do.
     */
    @Override
    public void onVerifySuccess() {

    }

    @Override
    public void onChangeSuccess() {
        RxToast.center("修改成功");
        // Reads the stored user, replaces only the phone number and saves it back, so later reads
        // through UserInfoUtils return the new number.
        UserModel userModel = UserInfoUtils.getUserInfo(mActivity);
        userModel.setTel(tel);
        UserInfoUtils.setUserInfo(mActivity,userModel);
        mSwipeBackHelper.backward();
    }
}
