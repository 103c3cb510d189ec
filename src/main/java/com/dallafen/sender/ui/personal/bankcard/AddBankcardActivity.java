/*
 * Lets the user add a bank card. On creation it asks AddBankPresenter for the list of banks, which
 * arrives through setBank, and the user then picks a bank in a bottom sheet. Confirm checks the
 * holder name, the card number length and that a bank was picked, then sends the form through the
 * presenter. On addSuccess the activity finishes with RESULT_OK so the caller can reload its list.
 */
package com.dallafen.sender.ui.personal.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.example.library.BandCardEditText;
import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.ui.personal.adapter.SelectBankAdapter;
import com.dallafen.sender.ui.personal.model.BankModel;
import com.dallafen.sender.ui.personal.presenter.AddBankPresenter;
import com.dallafen.sender.ui.personal.view.AddBankView;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBankcardActivity extends BaseActivity implements AddBankView {

    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.et_bank_number)
    BandCardEditText etBankNumber;
    @BindView(R.id.rl_root)
    LinearLayout rlRoot;
    @BindView(R.id.et_name)
    EditText etName;

    private AddBankPresenter addBankPresenter;
    /**
     * Bank list stored by setBank. showPop also reads the picked bank from it, using the same
     * position the adapter shows.
     */
    private List<BankModel> data;
    /**
     * bankName and bankCode are set together when a bank is tapped. bankCode serves only as the
     * check that a bank was chosen, while bankName is the value sent.
     */
    private String bankName;
    private String bankCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        addBankPresenter = new AddBankPresenter();
        addBankPresenter.attach(this);
        addBankPresenter.getBank();
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.ll_select_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.ll_select_bank:
                showPop();
                break;
            case R.id.tv_confirm:
                String card_number = etBankNumber.getBankCardText();
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    RxToast.normal("请输入持卡人姓名");
                    return;
                }

                if (TextUtils.isEmpty(card_number)) {
                    RxToast.normal("请输入银行卡号");
                    return;
                }

                // Accepts 16 to 20 characters, so a 19-digit number passes while 15 or 21 digits
                // fail.
                if (!(card_number.length() >= 16 && card_number.length() <= 20)) {
                    RxToast.normal("请输入正确的银行卡号");
                    return;
                }

                if (TextUtils.isEmpty(bankCode)) {
                    RxToast.normal("请选择开户行");
                    return;
                }

                // Uid comes from UserInfoUtils for the signed-in user, and these keys are what the
                // presenter's add call receives.
                Map<String, String> map = new HashMap<>();
                map.put("Uid", UserInfoUtils.getUid(mActivity));
                map.put("Bank", bankName);
                map.put("Cardno", card_number);
                map.put("name", name);
                addBankPresenter.add(map);
                break;

            default:
                break;
        }
    }

    private void showPop() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.pop_select_bank, null);
        RecyclerView bankList = rootView.findViewById(R.id.bank_list);
        SelectBankAdapter bankAdapter = new SelectBankAdapter(bankList);
        bankList.setAdapter(bankAdapter);
        // The sheet lists whatever setBank last stored in data.
        bankAdapter.setData(data);

        bankAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // Both values come from data, the same list handed to the adapter, so position
                // maps to the tapped row.
                bankName = data.get(position).getBankname();
                bankCode = data.get(position).getBankcode();
                tvBankName.setText(bankName);
                dialog.dismiss();
            }
        });

        dialog.setContentView(rootView);
        dialog.show();
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {}
    @Override
    public void dismissLoading() {}

    /**
     * showProgress and hideProgress drive a modal loading dialog from DialogUtils, while
     * showLoading and dismissLoading do nothing on this screen.
     */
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
    public void addSuccess() {
        RxToast.center("添加成功");
        Intent intent = new Intent();
        // BankcardListActivity starts this screen under REFRESH_ACTIVITY and reloads its list when
        // it sees RESULT_OK. The empty intent carries no data.
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void setBank(List<BankModel> bankModels) {
        // A null list leaves the previous data in place.
        if (bankModels != null) {
            data = bankModels;
        }
    }
}
