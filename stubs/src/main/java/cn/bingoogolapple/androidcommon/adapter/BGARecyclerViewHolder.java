// Stand-in for BGAAdapter's BGARecyclerViewHolder: holds the row's BGAViewHolderHelper and reports item clicks.
package cn.bingoogolapple.androidcommon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BGARecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private BGARecyclerViewAdapter<?> mAdapter;
    private RecyclerView mRecyclerView;
    private BGAViewHolderHelper mViewHolderHelper;

    public BGARecyclerViewHolder(BGARecyclerViewAdapter<?> adapter, RecyclerView recyclerView, View itemView) {
        super(itemView);
        mAdapter = adapter;
        mRecyclerView = recyclerView;
        mViewHolderHelper = new BGAViewHolderHelper(adapter, recyclerView, this);
        itemView.setOnClickListener(this);
    }

    public BGAViewHolderHelper getViewHolderHelper() {
        return mViewHolderHelper;
    }

    /**
     * 点击时才读取监听器，之后设置的监听器同样生效
     */
    @Override
    public void onClick(View v) {
        BGAOnRVItemClickListener listener = mAdapter.getOnRVItemClickListener();
        int position = getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onRVItemClick(mRecyclerView, v, position);
        }
    }
}
