/*
 * Searches the user's orders by keyword and shows the results in a RecyclerView. It pages through
 * results with a PtrClassicFrameLayout and shows loading, empty and error states through a
 * LoadingLayout. Each keyword change rebuilds the request map and result list and asks
 * OrderListPresenter for page 1. setOrderData appends each page and enables pull to load more
 * while rows remain. The shared page, map and data fields tie loadData, the pull handlers and
 * setOrderData together.
 */
package com.dallafen.sender.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.ui.order.adapter.OrderAdapter;
import com.dallafen.sender.ui.order.model.OrderDetailModel;
import com.dallafen.sender.ui.order.presenter.OrderListPresenter;
import com.dallafen.sender.ui.order.view.OrderListView;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.widget.ClearEditText;
import com.dallafen.sender.widget.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches orders by the keyword typed into etKeyword, loading 10 orders per page with pull to
 * refresh and pull to load more.
 */
public class SearchOrderActivity extends BaseActivity implements OrderListView {

    @BindView(R.id.et_city)
    ClearEditText etKeyword;
    @BindView(R.id.order_list)
    RecyclerView orderList;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout pullToRefresh;
    /**
     * Current page number, reset to 1 by loadData and advanced by each load-more pull.
     */
    private int page = 1;
    private String limit = "10";
    private OrderAdapter orderAdapter;
    private OrderListPresenter orderListPresenter;
    private Map<String, String> map;
    private List<OrderDetailModel> data;
    private String keys;
    private LoadingLayout loadingLayout;
    /**
     * True while a pull gesture started the request, so showLoading skips the full-screen loading
     * view.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);
        ButterKnife.bind(this);

        initView();
        initListener();
        initList();
        initRefresh();
    }

    private void initView() {
        loadingLayout = LoadingLayout.wrap(pullToRefresh);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying only makes sense once a keyword has been entered.
                if (!TextUtils.isEmpty(keys)) {
                    loadData();
                }
            }
        });
        orderListPresenter = new OrderListPresenter();
        orderListPresenter.attach(this);

    }

    private void initRefresh() {
        pullToRefresh.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Reuses the map from the last loadData and only changes Page, so the same keyword
                // and filters apply. setOrderData appends the new rows to data.
                isRefresh = true;
                page++;
                map.put("Page", page + "");
                orderListPresenter.getOrderList(map);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!TextUtils.isEmpty(keys)) {
                    isRefresh = true;
                    loadData();
                }
            }
        });
        // No pulling until a result arrives; setOrderData chooses the mode afterwards.
        pullToRefresh.setMode(PtrFrameLayout.Mode.NONE);
    }

    private void initList() {
        orderAdapter = new OrderAdapter(orderList);
        orderList.setAdapter(orderAdapter);
        orderAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                // position indexes the rows the adapter shows; a new search replaces data before
                // its page arrives.
                intent.putExtra("order_id", orderAdapter.getItem(position).getId());
                startActivity(intent);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
            }
        });
    }

    private void loadData() {
        // a fresh search starts again at the first page
        page = 1;
        map = new HashMap<>();
        // A fresh list drops rows from the previous keyword; they leave the screen when the next
        // page is passed to the adapter.
        data = new ArrayList<>();
        map.put("Uid", UserInfoUtils.getUid(mActivity));
        map.put("Pcount", limit);
        map.put("State", "999");
        map.put("Type", "2");
        map.put("Page", page + "");
        map.put("Keys", keys);
        orderListPresenter.getOrderList(map);
    }

    private void initListener() {
        etKeyword.setCallback(new ClearEditText.clearEditTextCallback() {
            @Override
            public void afterChange(String s) {
                if (!TextUtils.isEmpty(s)) {
                    keys = s;
                    loadData();
                } else {
                    // An empty keyword disables pulling and empties the shown list without a
                    // request.
                    pullToRefresh.setMode(PtrFrameLayout.Mode.NONE);
                    data.clear();
                    orderAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {
        // A pull gesture already shows its own indicator. The pull is completed and the flag
        // cleared here either way, so the next request counts as a normal load.
        if (!isRefresh) {
            loadingLayout.showLoading();
        }
        pullToRefresh.refreshComplete();
        isRefresh = false;
    }

    @Override
    public void dismissLoading() {
        loadingLayout.showContent();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onFail() {
        loadingLayout.showError();
    }

    @Override
    public void setOrderData(String size, List<OrderDetailModel> models) {
        // The server total decides between the empty view and the paging mode. A non-numeric size
        // would throw.
        int total = Integer.parseInt(size);
        if (total == 0) {
            loadingLayout.showEmpty();
        } else {
            data.addAll(models);
            orderAdapter.setData(data);

            // With total 25 and 10 per page, pages 1 and 2 leave 10 and 20 rows, so BOTH allows
            // loading more. Page 3 reaches 25, so only REFRESH remains.
            if (data.size() < total) {
                pullToRefresh.setMode(PtrFrameLayout.Mode.BOTH);
            } else {
                pullToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }
}
