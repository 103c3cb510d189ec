/*
 * Paged list of records fetched through RecordPresenter, with pull-down to refresh and pull-up to
 * load more. loadData resets the query map, the gathered list and the page number to 1, while
 * load-more only bumps Page in the same map and asks again. Each page that arrives in setData is
 * appended to data and the whole list goes to the adapter. The pull mode allows load-more only
 * while fewer rows are held than the server's total. isRefresh tells showLoading whether to cover
 * the screen or leave a pull gesture's own indicator.
 */
package com.dallafen.sender.ui.personal.wallet;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.ui.personal.adapter.RecordAdapter;
import com.dallafen.sender.ui.personal.model.RecordModel;
import com.dallafen.sender.ui.personal.presenter.RecordPresenter;
import com.dallafen.sender.ui.personal.view.RecordView;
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

/**
 * 收支明细
 */
public class RecordActivity extends BaseActivity implements RecordView {

    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout pullToRefresh;
    @BindView(R.id.record_list)
    RecyclerView recordList;
    private LoadingLayout loadingLayout;
    private RecordPresenter recordPresenter;
    private RecordAdapter recordAdapter;
    /**
     * Page size sent as Pcount, so each page adds at most this many rows.
     */
    private String limit = "10";
    private int page;
    /**
     * Rows gathered across pages; loadData replaces it with a fresh list, so a refresh starts over
     * instead of adding duplicate rows.
     */
    private List<RecordModel> data;
    /**
     * Query shared by the first load and load-more. Load-more must run after loadData has created
     * it, because it only changes Page.
     */
    private Map<String, String> map;
    /**
     * Set by both pull handlers before a request, so showLoading skips the full-screen loading
     * state during a gesture.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.bind(this);
        //初始化自定义页面状态View
        initView();
        //初始化列表
        initList();
        //初始化刷新布局
        initRefresh();
        //加载数据
        loadData();
    }

    private void initView() {
        recordPresenter = new RecordPresenter();
        // The presenter must be attached before initRefresh and loadData run, since both send
        // requests through it.
        recordPresenter.attach(this);

        // Wraps the pull layout so the loading, empty, error and content states can take its
        // place; retry reloads from page 1.
        loadingLayout = LoadingLayout.wrap(pullToRefresh);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void initRefresh() {
        pullToRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // Page counts up from 1. After the first load it is 1, so the first pull-up asks
                // for Page 2.
                page++;
                map.put("Page", page + "");
                recordPresenter.getRecord(map);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                loadData();
            }
        });
    }

    private void loadData() {
        // A new map and list are built on every call, so the first load, retry and pull-down all
        // restart at page 1 with nothing gathered.
        map = new HashMap<>();
        data = new ArrayList<>();
        page = 1;
        map.put("Uid", UserInfoUtils.getUid(mActivity));
        map.put("Pcount", limit);
        // The Type value is a fixed string the request always carries.
        map.put("Type", "收支明细");
        map.put("Page", page + "");
        recordPresenter.getRecord(map);
    }

    private void initList() {
        recordAdapter = new RecordAdapter(recordList);
        recordList.setAdapter(recordAdapter);
    }

    /**
     * 返回
     */
    @OnClick(R.id.iv_cancel)
    public void onClick() {
        mSwipeBackHelper.backward();
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {
        // The full-screen loading state shows only for a first load or a retry. refreshComplete
        // then ends any pull indicator, and clearing the flag means the next load that is not a
        // gesture shows loading again.
        if (!isRefresh) {
            loadingLayout.showLoading();
        }
        pullToRefresh.refreshComplete();
        isRefresh = false;
    }

    @Override
    public void dismissLoading() {
        // Brings the list back into view in place of the loading, empty or error state.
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
        // Shows the error state, whose retry button was wired in initView to call loadData.
        loadingLayout.showError();
    }

    @Override
    public void setData(String count, List<RecordModel> data) {
        // count is the server's total number of rows, sent as a decimal string.
        int total = Integer.parseInt(count);
        if (total == 0) {
            // A total of zero shows the empty state and leaves data and the adapter unchanged.
            loadingLayout.showEmpty();
        } else {
            this.data.addAll(data);
            recordAdapter.setData(this.data);
            // Example with a total of 25 and a page size of 10: after pages 1 and 2, data holds
            // 20, which is below 25, so load-more stays on. After page 3 it holds 25, so only
            // pull-down remains.
            if (this.data.size() < total) {
                pullToRefresh.setMode(PtrFrameLayout.Mode.BOTH);
            } else {
                pullToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }
}
