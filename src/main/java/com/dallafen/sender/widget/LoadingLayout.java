/*
 * A FrameLayout that stacks a content view under three inflated state views and shows only the
 * requested one, setting it VISIBLE and the rest GONE. wrap puts the layout where an existing view
 * was and makes that view the content, so callers switch states without changing their layout
 * files.
 */
package com.dallafen.sender.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallafen.sender.R;

/**
 * 加载状态布局：在内容、加载中、空数据、加载失败四种视图之间切换，同一时间只显示一种。
 * 通过 wrap(View) 包裹一个已在布局中的视图，加载失败视图上的按钮调用 setRetryListener 设置的监听。
 */
public class LoadingLayout extends FrameLayout {
    private View mContentView;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View.OnClickListener mRetryListener;

    public LoadingLayout(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        mLoadingView = inflater.inflate(R.layout.widget_loading_loading, this, false);
        mEmptyView = inflater.inflate(R.layout.widget_loading_empty, this, false);
        mErrorView = inflater.inflate(R.layout.widget_loading_error, this, false);
        // The inner listener reads mRetryListener at click time, so setRetryListener may be called
        // at any point after construction; with none set the click does nothing.
        mErrorView.findViewById(R.id.widget_loading_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) {
                    mRetryListener.onClick(v);
                }
            }
        });
        addView(mLoadingView);
        addView(mEmptyView);
        addView(mErrorView);
        // All three state views start GONE; until wrap sets a content view, showContent hides
        // everything.
        mLoadingView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    /**
     * 用 LoadingLayout 替换 view 在父布局中的位置（同一位置、同样的 LayoutParams），view 成为它的内容视图。
     * view 必须已有父布局。初始显示内容。
     */
    public static LoadingLayout wrap(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        // The index and LayoutParams are read before removal so the layout takes the view's exact
        // slot and size among its siblings.
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeViewAt(index);

        LoadingLayout layout = new LoadingLayout(view.getContext());
        parent.addView(layout, index, params);
        layout.mContentView = view;
        // Index 0 puts the content beneath the state views in the FrameLayout's drawing order, and
        // MATCH_PARENT makes it fill the space the old params gave.
        layout.addView(view, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.showContent();
        return layout;
    }

    /**
     * 加载失败视图上“重新加载”按钮的点击监听
     */
    public void setRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    public void showContent() {
        show(mContentView);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    private void show(View target) {
        // mContentView stays null until wrap sets it, so a layout built with the constructor alone
        // only switches the three state views.
        if (mContentView != null) {
            mContentView.setVisibility(mContentView == target ? VISIBLE : GONE);
        }
        mLoadingView.setVisibility(mLoadingView == target ? VISIBLE : GONE);
        mEmptyView.setVisibility(mEmptyView == target ? VISIBLE : GONE);
        mErrorView.setVisibility(mErrorView == target ? VISIBLE : GONE);
    }
}
