/*
 * Lists BankModel entries for the bank picker in AddBankcardActivity, with each row showing the
 * bank name and its logo loaded by Glide from the model's image URL.
 */
package com.dallafen.sender.ui.personal.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.bumptech.glide.Glide;
import com.dallafen.sender.R;
import com.dallafen.sender.ui.personal.model.BankModel;

public class SelectBankAdapter extends BGARecyclerViewAdapter<BankModel> {

    public SelectBankAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_bank_select);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, BankModel model) {
        helper.setText(R.id.tv_bank_name,model.getBankname());
        // The logo load starts for every row, with no check on the URL.
        Glide.with(mContext).load(model.getImageurl()).into(helper.getImageView(R.id.iv_bank));
    }
}
