/*
 * Wallet screen that shows the balance WalletPresenter fetches for the current uid and links to
 * recharge, withdraw and the record list. Recharge and withdraw are opened for a result under
 * REFRESH_ACTIVITY, and any RESULT_OK that comes back starts another balance fetch. The withdraw
 * screen receives the balance as the text currently shown, so the formatting in setBalance also
 * decides what WithdrawActivity parses.
 */
package com.dallafen.sender.ui.personal.wallet;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.constant.RequestCode;
import com.dallafen.sender.ui.personal.presenter.WalletPresenter;
import com.dallafen.sender.ui.personal.view.WalletView;
import com.dallafen.sender.utils.DataUtils;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.UserInfoUtils;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivity implements WalletView {

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    private WalletPresenter walletPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        //初始化钱包页面
        initView();
    }

    private void initView() {
        // setFlags replaces every paint flag with only the underline flag, so tv_record is drawn
        // underlined and without the paint's other flags.
        tvRecord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        walletPresenter = new WalletPresenter();
        walletPresenter.attach(this);
        // The first balance fetch starts here, after the presenter is attached.
        walletPresenter.getBalance(UserInfoUtils.getUid(mActivity));
    }

    @OnClick({R.id.iv_back, R.id.tv_recharge, R.id.tv_withdraw, R.id.tv_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_recharge:
                //充值
                mSwipeBackHelper.forward(RechargeActivity.class, RequestCode.REFRESH_ACTIVITY);
                break;
            case R.id.tv_withdraw:
                Intent intent = new Intent(mActivity, WithdrawActivity.class);
                // Passes the displayed balance text under money; WithdrawActivity parses it as a
                // double and uses it for its hint and limits.
                intent.putExtra("money", tvBalance.getText().toString());
                mSwipeBackHelper.forward(intent, RequestCode.REFRESH_ACTIVITY);
                break;
            case R.id.tv_record:
                //收支明细
                mSwipeBackHelper.forward(RecordActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a RESULT_OK from either recharge or withdraw reloads
        // the balance.
        if (resultCode == RESULT_OK) {
            walletPresenter.getBalance(UserInfoUtils.getUid(mActivity));
        }
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    /**
     * Left empty; this screen shows a progress dialog through showProgress instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showProgress() {
        // Shows a modal loading dialog while a request runs; hideProgress closes it through
        // DialogUtils.dismiss.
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
    public void setBalance(String data) {
        // The balance is shown through format2Decimals, and this text is later passed to
        // WithdrawActivity.
        tvBalance.setText(DataUtils.format2Decimals(data));
    }
}
