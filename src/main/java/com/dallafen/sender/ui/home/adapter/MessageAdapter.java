/*
 * Binds each WebContentModel to an item_message row, putting its title in tv_title and the text
 * from getSummury in tv_content. It has no other logic or state.
 */
package com.dallafen.sender.ui.home.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dallafen.sender.R;
import com.dallafen.sender.ui.personal.model.WebContentModel;

public class MessageAdapter extends BGARecyclerViewAdapter<WebContentModel> {
    public MessageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_message);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, WebContentModel model) {
        helper.setText(R.id.tv_title,model.getTitle());
        helper.setText(R.id.tv_content,model.getSummury());
    }
}
