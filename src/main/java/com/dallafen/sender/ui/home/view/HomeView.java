package com.dallafen.sender.ui.home.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.home.model.OrderModel;

import java.util.List;

/**
 * Home screen callbacks; onDataSuccess delivers the balance, order count, work state and total row count with the order list in one call.
 */
public interface HomeView extends BaseView {

    void onTokenFail();

    void onDataSuccess(String money, String orderCount, String status, String pageCount, List<OrderModel> orderModels);

    void onCheckFail();

    void onCheckSuccess();
}
