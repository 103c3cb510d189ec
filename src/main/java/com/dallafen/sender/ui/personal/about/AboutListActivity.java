/*
 * List page that requests the entries of one fixed category through WebContentPresenter, shows
 * them in a RecyclerView via AboutAdapter, and opens AboutDetailActivity for the tapped entry.
 * onCreate runs initView (presenter, loading layout, service phone text), then initList (adapter
 * and click handler), then loadData, so the presenter and adapter both exist before any result
 * arrives. setAgreementList swaps in the received list or shows the empty state.
 */
package com.dallafen.sender.ui.personal.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.ui.personal.adapter.AboutAdapter;
import com.dallafen.sender.ui.personal.model.WebContentModel;
import com.dallafen.sender.ui.personal.presenter.WebContentPresenter;
import com.dallafen.sender.ui.personal.view.WebContentView;
import com.dallafen.sender.utils.PreferencesUtils;
import com.dallafen.sender.utils.RxToast;
import com.dallafen.sender.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class AboutListActivity extends BaseActivity implements WebContentView {
    @BindView(R.id.about_list)
    RecyclerView aboutList;
    @BindView(R.id.tv_service_mobile)
    TextView tvServiceMobile;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private AboutAdapter aboutAdapter;
    private WebContentPresenter contentPresenter;
    /**
     * Starts empty and is replaced by setAgreementList. The item click reads ids from it by
     * position, so it must stay the same list the adapter shows.
     */
    private List<WebContentModel> data = new ArrayList<>();
    private LoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_list);
        ButterKnife.bind(this);
        initView();
        initList();
        loadData();

    }

    private void initView() {
        contentPresenter = new WebContentPresenter();
        contentPresenter.attach(this);
        // The loading, empty and error states apply to aboutList, and the retry button reruns
        // loadData.
        loadingLayout = LoadingLayout.wrap(aboutList);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // The service phone text is read once, from the preference key service_tel.
        tvServiceMobile.setText(PreferencesUtils.getString(mActivity, "service_tel"));
    }

    private void loadData() {
        // The category is a fixed string, so every load and every retry fetches the same list.
        contentPresenter.getAgreementList("员工须知");
    }

    private void initList() {
        aboutAdapter = new AboutAdapter(aboutList);
        aboutList.setAdapter(aboutAdapter);
        aboutAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                Intent intent = new Intent(mActivity, AboutDetailActivity.class);
                // For example, tapping position 1 of a three-item list sends data.get(1).getId()
                // as type_id. No type extra is added, so the detail page keeps its default title.
                intent.putExtra("type_id", data.get(position).getId());
                mSwipeBackHelper.forward(intent);
            }
        });

    }

    @OnClick({R.id.iv_back, R.id.ll_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Goes back through the swipe-back helper, the same way the detail page does.
                mSwipeBackHelper.backward();
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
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
    public void setAgreementList(List<WebContentModel> contentModelList) {
        // Null and empty results both show the empty state and leave the previous data and adapter
        // contents unchanged.
        if (contentModelList != null) {
            if (contentModelList.size() > 0) {
                data = contentModelList;
                aboutAdapter.setData(data);
            } else {
                loadingLayout.showEmpty();
            }
        } else {
            loadingLayout.showEmpty();
        }

    }

    /**
     * Unused here, since this screen only requests the list.
     */
    @Override
    public void setAgreementDetail(WebContentModel webContentModel) {

    }
}
