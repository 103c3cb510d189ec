/*
 * Withdrawal screen that takes an amount, shows the card to pay out to, and submits through
 * WithdrawPresenter. The balance arrives as the money extra and sets both the hint and the upper
 * limit, always keeping 300 back. The card starts as the last one used, from getLastBank, and can
 * be swapped by picking from BankcardListActivity; either path sets cardId, which confirm
 * requires. onSuccess returns RESULT_OK, so the wallet reloads its balance.
 */
package com.dallafen.sender.ui.personal.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.constant.RequestCode;
import com.dallafen.sender.ui.personal.bankcard.BankcardListActivity;
import com.dallafen.sender.ui.personal.model.BankcardModel;
import com.dallafen.sender.ui.personal.model.LastBankCardModel;
import com.dallafen.sender.ui.personal.presenter.WithdrawPresenter;
import com.dallafen.sender.ui.personal.view.WithdrawView;
import com.dallafen.sender.utils.DataUtils;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.widget.MoneyValueFilter;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity implements WithdrawView {

    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.iv_bankcard)
    ImageView ivBankcard;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_number)
    TextView tvBankNumber;
    @BindView(R.id.rl_add)
    LinearLayout rlAdd;
    @BindView(R.id.rl_yhk)
    RelativeLayout rlYhk;
    /**
     * Balance text from the caller; it is parsed as a double wherever it is compared.
     */
    private String balance;
    private WithdrawPresenter withdrawPresenter;
    /**
     * Empty until setBank or onActivityResult fills it; confirm refuses to submit while it is
     * empty.
     */
    private String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);
        //初始化提现界面
        initView();
    }

    private void initView() {
        etMoney.requestFocus();
        // setFilters replaces any layout filters, so MoneyValueFilter alone limits what the amount
        // field accepts.
        etMoney.setFilters(new InputFilter[]{new MoneyValueFilter()});

        balance = getIntent().getStringExtra("money");

        // Example: a balance of 500 passes 200.0 to format2Decimals for the maximum in the hint,
        // while a balance of 300 or less shows the hint that more than 300 is needed.
        if (Double.parseDouble(balance) > 300) {
            etMoney.setHint("最多可提现金额" + DataUtils.format2Decimals((Double.parseDouble(balance) - 300) + "") + "元");
        } else {
            etMoney.setHint("金额大于300才可提现");
        }

        withdrawPresenter = new WithdrawPresenter();
        withdrawPresenter.attach(this);
        // Asks for the last card used; the answer arrives in setBank.
        withdrawPresenter.getLastBank(UserInfoUtils.getUid(mActivity));
    }

    @OnClick({R.id.tv_confirm, R.id.iv_cancel, R.id.rl_yhk, R.id.rl_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                String money = etMoney.getText().toString().trim();
                // Checks in order: amount entered, card chosen, amount not above balance, and 300 left
                // over, as the hint says.
                if (!TextUtils.isEmpty(money)) {
                    if (!TextUtils.isEmpty(cardId)) {
                        // Example with a balance of 500: 600 fails the first test, 250 passes it
                        // but exceeds 200 and shows the hint as the message, and 150 is submitted.
                        // With a balance of 300 or less, balance minus 300 is zero or below, so
                        // any positive amount shows the hint.
                        if (Double.parseDouble(money) > Double.parseDouble(balance)) {
                            RxToast.normal("提现金额不可大于余额");
                        } else if (Double.parseDouble(money) > Double.parseDouble(balance) - 300) {
                            RxToast.normal(etMoney.getHint().toString());
                        } else {
                            // The amount goes to the presenter as the trimmed text the user typed,
                            // not reformatted.
                            withdrawPresenter.withdraw(UserInfoUtils.getUid(mActivity), cardId, money);
                        }
                    } else {
                        RxToast.normal("请选择提现银行卡");
                    }
                } else {
                    RxToast.normal("请输入提现金额");
                }
                break;
            case R.id.iv_cancel:
                mSwipeBackHelper.backward();
                break;
            // Opens the card list with from=1 under request code SELECT_YHK, so the picked card comes
            // back in onActivityResult.
            case R.id.rl_yhk:
                Intent intent = new Intent(mActivity, BankcardListActivity.class);
                intent.putExtra("from", 1);
                mSwipeBackHelper.forward(intent, RequestCode.SELECT_YHK);
                break;
            case R.id.rl_add:
                // Same action as rl_yhk: both the empty add-card row and the filled card row open
                // the card list for a pick.
                Intent intent2 = new Intent(mActivity, BankcardListActivity.class);
                intent2.putExtra("from", 1);
                mSwipeBackHelper.forward(intent2, RequestCode.SELECT_YHK);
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
    public void onSuccess() {
        // Shows the success toast, then returns RESULT_OK with an empty intent so WalletActivity
        // reloads its balance.
        RxToast.center("提现申请成功\n请耐心等待审核");
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setBank(LastBankCardModel bankCardModel) {
        // A null model or an empty bank name both show the add-card row and leave cardId as it
        // was.
        if (bankCardModel != null) {
            if (!TextUtils.isEmpty(bankCardModel.getBankname())) {
                rlAdd.setVisibility(View.GONE);
                rlYhk.setVisibility(View.VISIBLE);

                tvBankName.setText(bankCardModel.getBankname());
                // Shows the card tail through formatCardEnd4 on the full card number.
                tvBankNumber.setText("尾号" + DataUtils.formatCardEnd4(bankCardModel.getCardno()) + "   储蓄卡");
                Glide.with(mActivity).load(bankCardModel.getImageurl()).into(ivBankcard);
                cardId = bankCardModel.getCardid();
            } else {
                rlAdd.setVisibility(View.VISIBLE);
                rlYhk.setVisibility(View.GONE);
            }
        } else {
            rlAdd.setVisibility(View.VISIBLE);
            rlYhk.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only SELECT_YHK results are handled. The chosen card arrives as a serializable
            // BankcardModel under card and replaces whatever setBank showed.
            if (requestCode == RequestCode.SELECT_YHK) {
                rlAdd.setVisibility(View.GONE);
                rlYhk.setVisibility(View.VISIBLE);

                BankcardModel bankCardModel = (BankcardModel) data.getSerializableExtra("card");

                // BankcardModel gives the bank name through getBank, while LastBankCardModel in
                // setBank uses getBankname.
                tvBankName.setText(bankCardModel.getBank());
                tvBankNumber.setText("尾号" + DataUtils.formatCardEnd4(bankCardModel.getCardno()) + "   储蓄卡");
                Glide.with(mActivity).load(bankCardModel.getImageurl()).into(ivBankcard);
                cardId = bankCardModel.getCardid();
            }
        }
    }
}
