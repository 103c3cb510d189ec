/*
 * Shows the user's bank cards in pages of ten with pull-to-refresh and load-more, backed by
 * BankcardListPresenter, which reports back through setData, onFail and onUnbindSuccess. loadData
 * restarts from page 1 with a fresh list, while load-more bumps page and reuses the same request
 * map. Each row's unbind button asks for confirmation in a dialog before calling the presenter. A
 * successful unbind, or a card added in AddBankcardActivity, triggers a full reload. When the
 * screen is started with a nonzero "from" extra, tapping a card returns it to the caller.
 */
package com.dallafen.sender.ui.personal.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.constant.RequestCode;
import com.dallafen.sender.ui.personal.adapter.BankcardAdapter;
import com.dallafen.sender.ui.personal.model.BankcardModel;
import com.dallafen.sender.ui.personal.presenter.BankcardListPresenter;
import com.dallafen.sender.ui.personal.view.BankcardListView;
import com.dallafen.sender.utils.DialogUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.utils.UserInfoUtils;
import com.dallafen.sender.widget.LoadingLayout;
import com.dallafen.sender.widget.dialog.DialogSureCancel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankcardListActivity extends BaseActivity implements BankcardListView {

    @BindView(R.id.card_list)
    RecyclerView cardList;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout pullToRefresh;

    /**
     * Rows accumulated across pages. loadData resets it, and each setData hands it to the adapter.
     */
    private List<BankcardModel> data;
    /**
     * Request parameters, created in loadData and then changed by load-more for Page only.
     */
    private Map<String, String> map;
    private int page;
    private String limit = "10";
    /**
     * True while a pull gesture drives the request, so showLoading does not cover the list with
     * the full-screen loader.
     */
    private boolean isRefresh;
    private LoadingLayout loadingLayout;
    private BankcardAdapter bankcardAdapter;
    private BankcardListPresenter bankcardPresenter;
    /**
     * Zero, the default when the extra is absent, makes this a plain list; any other value makes
     * it a picker.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_list);
        ButterKnife.bind(this);
        // initView must run before loadData, since it creates the presenter and loadingLayout that
        // the first request and its callbacks use.
        initView();
        initRefresh();
        initList();
        loadData();
    }

    private void initView() {
        from = getIntent().getIntExtra("from",0);
        // LoadingLayout wraps the refresh layout so that the loading, empty, error and content
        // states replace it, and retry repeats the first-page load.
        loadingLayout = LoadingLayout.wrap(pullToRefresh);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               loadData();
            }
        });
        bankcardPresenter = new BankcardListPresenter();
        bankcardPresenter.attach(this);
    }

    private void loadData() {
        // A new list and page 1 discard the earlier pages, but the old rows stay on screen until
        // setData hands the new list to the adapter.
        map = new HashMap<>();
        data = new ArrayList<>();
        page = 1;
        map.put("Uid", UserInfoUtils.getUid(mActivity));
        map.put("Pcount",limit);
        map.put("Page","" + page);
        bankcardPresenter.getBankList(map);
    }

    private void initRefresh() {
        pullToRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // Only Page changes, while Uid and Pcount stay from the map built by loadData. For
                // example, after the first page, load-more requests Page 2.
                page ++;
                map.put("Page","" + page);
                bankcardPresenter.getBankList(map);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                loadData();
            }
        });

    }

    private void initList() {

        bankcardAdapter = new BankcardAdapter(cardList);
        cardList.setAdapter(bankcardAdapter);

        bankcardAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // When "from" is 0 a tap does nothing. Otherwise the card is returned to the
                // caller as a Serializable extra. position indexes the rows the adapter shows,
                // since a reload replaces data before its page arrives.
                if (from != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("card", bankcardAdapter.getItem(position));
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });

        bankcardAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                switch (childView.getId()) {
                    case R.id.tv_unbind:
                        DialogSureCancel dialog = DialogUtils.buildSCDialog(mActivity,"提示","确认要解绑银行卡?");
                        dialog.setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //解绑
                                bankcardPresenter.unBind(UserInfoUtils.getUid(mActivity),data.get(position).getCardid());
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @OnClick({R.id.iv_back, R.id.tv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_add:
                // Opens AddBankcardActivity for a result under REFRESH_ACTIVITY, which
                // onActivityResult handles.
                mSwipeBackHelper.forward(AddBankcardActivity.class,RequestCode.REFRESH_ACTIVITY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.REFRESH_ACTIVITY) {
            loadData();
        }
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {
        // The full-screen loader appears only for loads not started by a pull. refreshComplete
        // closes any pull header, and isRefresh is cleared for the next request.
        if (!isRefresh) loadingLayout.showLoading();
        pullToRefresh.refreshComplete();
        isRefresh = false;
    }

    @Override
    public void dismissLoading() {
        loadingLayout.showContent();
    }

    @Override
    public void showProgress() {
        DialogUtils.buildLoading(this);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismiss();
    }

    @Override
    public void onFail() {
        loadingLayout.showError();
    }

    @Override
    public void setData(String pageCount, List<BankcardModel> bankcardModels) {
        // pageCount is taken as the total number of cards and compared with the rows loaded so
        // far. A non-numeric value makes parseInt throw.
        int count = Integer.parseInt(pageCount);
        // A total of zero shows the empty view and leaves data and the adapter unchanged.
        if (count == 0) {
            loadingLayout.showEmpty();
        } else {
            data.addAll(bankcardModels);
            bankcardAdapter.setData(data);

            // With a total of 25, the list holds 10 after page 1, which is below 25, so load-more
            // stays on (BOTH). After page 3 it holds 25, so only refresh remains.
            if (data.size() < count) {
                pullToRefresh.setMode(PtrFrameLayout.Mode.BOTH);
            } else {
                pullToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }

    @Override
    public void onUnbindSuccess() {
        RxToast.center("解绑成功");
        loadData();
    }
}
