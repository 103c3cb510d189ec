/*
 * Fills each item_bankcard row from a BankcardModel with the bank logo, the bank name and the card
 * number as formatted by DataUtils. It also registers the unbind button as a child click, which
 * the hosting screen handles.
 */
package com.dallafen.sender.ui.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.bumptech.glide.Glide;
import com.dallafen.sender.R;
import com.dallafen.sender.ui.personal.model.BankcardModel;
import com.dallafen.sender.utils.DataUtils;

public class BankcardAdapter extends BGARecyclerViewAdapter<BankcardModel> {

    public BankcardAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_bankcard);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, BankcardModel model) {
        String img = model.getImageurl();
        // With an empty or null URL no Glide load starts, so the image view is left as it was.
        if (!TextUtils.isEmpty(img)) {
            Glide.with(mContext).load(img).into(helper.getImageView(R.id.iv_bankcard));
        }

        helper.setText(R.id.tv_name,model.getBank());
        helper.setText(R.id.tv_bank_number, DataUtils.formatCardWithEnd4(model.getCardno()));
        // Clicks on tv_unbind go to the adapter's item-child listener, not to the row click
        // listener.
        helper.setItemChildClickListener(R.id.tv_unbind);
    }
}
