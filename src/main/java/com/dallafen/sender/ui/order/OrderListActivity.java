/*
 * Hosts the order lists as five tabs in a ViewPager, one OrderItemFragment per state, and opens on
 * the tab given by the index extra. The back icon returns through the swipe-back helper and the
 * search icon opens SearchOrderActivity.
 */
package com.dallafen.sender.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.dallafen.sender.R;
import com.dallafen.sender.base.BaseActivity;
import com.dallafen.sender.ui.order.adapter.TabPageIndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private List<String> list_title;
    private List<Fragment> list_fragment;
    private TabPageIndicatorAdapter indicatorAdapter;
    private List<Integer> list_id;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        FromData();
        initTab();
    }

    private void FromData() {
        // Defaults to 0, the first tab, when the extra is absent.
        index = getIntent().getIntExtra("index", 0);
    }

    private void initTab() {
        list_title = new ArrayList<>();
        list_title.add("全部");
        list_title.add("待取件");
        list_title.add("配送中");
        list_title.add("待评价");
        list_title.add("历史单");
        // list_id pairs index by index with list_title, so the first tab's fragment gets state 999
        // and the others 1 to 4; both lists must stay the same length.
        list_id = new ArrayList<>();
        list_id.add(999);
        list_id.add(1);
        list_id.add(2);
        list_id.add(3);
        list_id.add(4);
        list_fragment = new ArrayList<>();
        for (int i = 0; i < list_id.size(); i++) {
            OrderItemFragment orderItemFragment = OrderItemFragment.newInstance(list_id.get(i));
            list_fragment.add(orderItemFragment);
        }
        indicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), list_fragment, list_title);
        viewpager.setAdapter(indicatorAdapter);
        viewpager.setCurrentItem(index);
        // setupWithViewPager comes after the adapter is set so the tabs take their titles from it
        // and follow the selected page.
        tabLayout.setupWithViewPager(viewpager);
    }

    @OnClick({R.id.iv_cancel, R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                mSwipeBackHelper.backward();
                break;
            case R.id.iv_search:
                mSwipeBackHelper.forward(SearchOrderActivity.class);
                break;
        }
    }
}
