package com.dallafen.sender.ui.order.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.order.model.OrderDetailModel;

import java.util.List;

/**
 * Receives a page of orders along with the total row count (pagecount).
 */
public interface OrderListView extends BaseView {
    void setOrderData(String pageCount,List<OrderDetailModel> data);
}
