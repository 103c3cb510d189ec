/*
 * Lets the user pick a password after the SMS check and submits it either as a new registration or
 * as a password change. The "tel" and "from" extras read in initView choose the phone number and
 * the request. A confirm tap checks both fields and calls the matching RegisterPresenter method.
 * The presenter answers through the RegisterView methods below: a registration moves on to
 * RegisterDataActivity, and a change shows a toast and goes back.
 */
package com.dallafen.sender.ui.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.constant.Params;
import com.dallafen.sender.ui.user.model.UserModel;
import com.dallafen.sender.ui.user.presenter.RegisterPresenter;
import com.dallafen.sender.ui.user.view.RegisterView;
import com.dallafen.sender.utils.DataUtils;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.LogUtils;
import com.dallafen.sender.utils.RxToast;

/**
 * describe:设置密码
 */

public class PasswordActivity extends BaseActivity implements RegisterView {

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password2)
    EditText etPassword2;

    private RegisterPresenter registerPresenter;

    private String tel;
    /**
     * Set by the caller through the "from" extra: 0, which is also the value when the extra is
     * missing, registers; 1 changes the password; any other value sends no request.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password);

        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        from = getIntent().getIntExtra("from", 0);
        tel = getIntent().getStringExtra("tel");

        // The presenter is attached before any click can reach it, because its methods call the
        // view right away.
        registerPresenter = new RegisterPresenter();
        registerPresenter.attach(this);

        DataUtils.setEditTextInhibitInputSpace(etPassword, 20);
        DataUtils.setEditTextInhibitInputSpace(etPassword2, 20);

    }

    @OnClick({R.id.tv_confirm, R.id.iv_cancel, R.id.tv_to_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Both values are trimmed, so surrounding spaces neither count toward the length
                // nor break the equality check.
                String password = etPassword.getText().toString().trim();
                String password2 = etPassword2.getText().toString().trim();

                if (TextUtils.isEmpty(password)) {
                    RxToast.normal(getString(R.string.empty_password));
                    return;
                }

                // The length check runs only on the first field; the second must then match it.
                // For example, "abc12" stops here at 5 characters.
                if (password.length() < 6) {
                    RxToast.normal("密码不能少于6位");
                    return;
                }

                if (!password.equals(password2)) {
                    RxToast.normal(getString(R.string.not_equal));
                    return;
                }

                LogUtils.i(from + "来自哪个页面");
                switch (from) {
                    case 0:
                        registerPresenter.register(tel, password, Params.USER_TYPE);
                        break;
                    case 1:
                        registerPresenter.changePassword(tel, password, Params.USER_TYPE);
                        break;
                }
                break;
            case R.id.iv_cancel:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_to_register:
                mSwipeBackHelper.forwardAndFinish(RegisterActivity.class);
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    /**
     * Left empty; the presenter uses showProgress and hideProgress, which drive the DialogUtils
     * loading dialog.
     */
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
    public void onRegisterSuccess(UserModel userModel) {
        // The id from the returned UserModel goes on as "uid", and this screen is finished as the
        // next one opens.
        Intent intent = new Intent(mActivity, RegisterDataActivity.class);
        intent.putExtra("uid", userModel.getId());
        mSwipeBackHelper.forwardAndFinish(intent);
    }

    @Override
    public void onChangeSuccess() {
        RxToast.center("密码已修改");
        mSwipeBackHelper.backward();
    }
}
