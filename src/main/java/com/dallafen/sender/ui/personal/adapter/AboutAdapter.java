/*
 * Binds each WebContentModel to an item_about row, showing a running number, the title and the
 * summary text.
 */
package com.dallafen.sender.ui.personal.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dallafen.sender.R;
import com.dallafen.sender.ui.personal.model.WebContentModel;

public class AboutAdapter extends BGARecyclerViewAdapter<WebContentModel> {

    public AboutAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_about);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, WebContentModel model) {
        // position is zero-based, so the first row reads 1. Joining it with an empty string turns
        // the number into text.
        helper.setText(R.id.tv_position, (position+1) + "");
        helper.setText(R.id.tv_title,model.getTitle());
        helper.setText(R.id.tv_content,model.getSummury());
    }
}
