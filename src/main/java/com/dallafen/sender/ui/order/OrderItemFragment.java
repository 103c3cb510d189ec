/*
 * Shows one paged order list filtered by a state number given through newInstance. loadData resets
 * the page, the request map and the collected rows and asks OrderListPresenter for page 1;
 * pull-to-load-more reuses that map with the next page. setOrderData appends each page and
 * switches pull-up on or off by comparing rows held with the total count. The isRefresh flag
 * records that a pull started a request, so showLoading skips the full-screen loader and just ends
 * the pull. Reloads happen on becoming visible, pulling down, retry and a data_refresh event.
 */
package com.dallafen.sender.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseFragment;
import com.dallafen.sender.net.basemodel.MsgEvent;
import com.dallafen.sender.ui.order.adapter.OrderAdapter;
import com.dallafen.sender.ui.order.model.OrderDetailModel;
import com.dallafen.sender.ui.order.presenter.OrderListPresenter;
import com.dallafen.sender.ui.order.view.OrderListView;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.widget.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderItemFragment extends BaseFragment implements OrderListView {

    @BindView(R.id.order_list)
    RecyclerView orderList;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout pullToRefresh;

    /**
     * Order state sent as State; set from the arguments in managerArguments.
     */
    private int mType;
    /**
     * page and map carry across load-more pulls; only loadData resets them.
     */
    private int page = 1;
    private String limit = "10";
    private Map<String, String> map;
    private List<OrderDetailModel> data;
    private OrderAdapter orderAdapter;
    private OrderListPresenter orderListPresenter;
    private LoadingLayout loadingLayout;
    private boolean isRefresh;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_order;
    }

    /**
     * Arguments survive fragment recreation, unlike constructor parameters.
     */
    public static OrderItemFragment newInstance(int mType) {
        Bundle bundle = new Bundle();
        bundle.putInt("mType", mType);
        OrderItemFragment fragment = new OrderItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        loadingLayout = LoadingLayout.wrap(pullToRefresh);
        // The retry listener reloads from page 1 after an error.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        orderListPresenter = new OrderListPresenter();
        orderListPresenter.attach(this);
        initList();
        initRefresh();
    }

    private void loadData() {
        map = new HashMap<>();
        // A fresh list here means setOrderData starts collecting from empty for page 1.
        data = new ArrayList<>();
        page = 1;
        map.put("Uid", UserInfoUtils.getUid(mActivity));
        map.put("Type", "2");
        // Pcount is the page size of 10 rows.
        map.put("Pcount", limit);
        map.put("State", mType + "");
        map.put("Page", page + "");
        map.put("Keys", "");
        orderListPresenter.getOrderList(map);
    }

    private void initList() {
        orderAdapter = new OrderAdapter(orderList);
        orderList.setAdapter(orderAdapter);
        orderAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                // position indexes the rows the adapter shows; a reload replaces data before its
                // page arrives.
                intent.putExtra("order_id", orderAdapter.getItem(position).getId());
                startActivity(intent);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
            }
        });
    }

    private void initRefresh() {
        pullToRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // Relies on loadData having created map; the new Page value stays in map, so the
                // next pull asks for the page after.
                page++;
                map.put("Page", page + "");
                orderListPresenter.getOrderList(map);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                loadData();
            }
        });
    }

    @Override
    protected void managerArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("mType");
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            loadData();
        }
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {
        // A request started by a pull skips the full-screen loader; refreshComplete ends the pull
        // indicator and the flag is cleared so the next non-pull request shows the loader.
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
    public void setOrderData(String pageCount, List<OrderDetailModel> orderModels) {
        // Integer.parseInt throws NumberFormatException if the count is not a number.
        int count = Integer.parseInt(pageCount);
        // Zero total shows the empty state and leaves the list untouched.
        if (count == 0) {
            loadingLayout.showEmpty();
        } else {
            data.addAll(orderModels);
            orderAdapter.setData(data);
            // Example: total 25 and pages of 10: after two pages 20 < 25 keeps pull-up on; after
            // the third 25 is not less, so only pull-down remains.
            if (data.size() < count) {
                pullToRefresh.setMode(PtrFrameLayout.Mode.BOTH);
            } else {
                pullToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }

    }

    @Override
    public void onEvent(MsgEvent event) {
        super.onEvent(event);
        if (event.getRequest().equals("data_refresh")) {
            loadData();
        }
        // Removing the sticky event keeps EventBus from delivering it again to later
        // registrations.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
