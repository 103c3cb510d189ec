package com.dallafen.sender.ui.order.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.order.model.OrderDetailModel;

import java.util.List;

/**
 * Receives a list of orders along with the type string it was requested for.
 */
public interface OrderListView extends BaseView {
    void setOrderData(String type,List<OrderDetailModel> data);
}
