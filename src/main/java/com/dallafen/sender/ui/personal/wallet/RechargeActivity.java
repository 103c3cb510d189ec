/*
 * Recharge screen that takes an amount through a money input filter and lets the user pick the zfb
 * or wx option with radio icons. Confirming returns RESULT_OK to the caller and closes the screen.
 */
package com.dallafen.sender.ui.personal.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.widget.MoneyValueFilter;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {

    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.iv_radio_zfb)
    ImageView ivRadioZfb;
    @BindView(R.id.iv_radio_wx)
    ImageView ivRadioWx;
    /**
     * Holds 0 after rl_zfb was last tapped and 1 after rl_wx; as an int field it stays 0 until
     * either is tapped.
     */
    private int payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // setFilters replaces any filters set in the layout, so MoneyValueFilter alone decides
        // which input is accepted.
        etMoney.setFilters(new InputFilter[]{new MoneyValueFilter()});
    }

    @OnClick({R.id.tv_confirm, R.id.iv_cancel, R.id.rl_zfb, R.id.rl_wx})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Returns RESULT_OK with an empty intent; WalletActivity reloads its balance on
                // any RESULT_OK, so confirming here triggers that reload.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_cancel:
                mSwipeBackHelper.backward();
                break;
            case R.id.rl_zfb:
                payType = 0;
                // Each option marks its own icon as checked and the other as unchecked, so only
                // one looks selected at a time.
                ivRadioZfb.setImageResource(R.mipmap.icon_radio_check);
                ivRadioWx.setImageResource(R.mipmap.icon_radio);
                break;
            case R.id.rl_wx:
                payType = 1;
                ivRadioWx.setImageResource(R.mipmap.icon_radio_check);
                ivRadioZfb.setImageResource(R.mipmap.icon_radio);
                break;
        }
    }
}
