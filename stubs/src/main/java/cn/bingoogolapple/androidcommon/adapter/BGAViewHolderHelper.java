// Stand-in for BGAAdapter's BGAViewHolderHelper: finds and caches a row's views, sets texts and child clicks.
package cn.bingoogolapple.androidcommon.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BGAViewHolderHelper implements View.OnClickListener {

    private BGARecyclerViewAdapter<?> mAdapter;
    private RecyclerView mRecyclerView;
    private BGARecyclerViewHolder mViewHolder;
    private SparseArray<View> mViews = new SparseArray<>();

    public BGAViewHolderHelper(BGARecyclerViewAdapter<?> adapter, RecyclerView recyclerView, BGARecyclerViewHolder viewHolder) {
        mAdapter = adapter;
        mRecyclerView = recyclerView;
        mViewHolder = viewHolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mViewHolder.itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public BGAViewHolderHelper setTextColor(int viewId, int textColor) {
        getTextView(viewId).setTextColor(textColor);
        return this;
    }

    /**
     * 点击该子控件时回调适配器的 BGAOnItemChildClickListener
     */
    public BGAViewHolderHelper setItemChildClickListener(int viewId) {
        getView(viewId).setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        BGAOnItemChildClickListener listener = mAdapter.getOnItemChildClickListener();
        int position = mViewHolder.getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemChildClick(mRecyclerView, v, position);
        }
    }
}
