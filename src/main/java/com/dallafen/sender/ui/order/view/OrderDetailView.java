/*
 * View callbacks for an order detail screen: one shows an OrderDetailModel, and two report that a
 * pick or a cancel succeeded.
 */
package com.dallafen.sender.ui.order.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.order.model.OrderDetailModel;

public interface OrderDetailView extends BaseView {
    void setDetail(OrderDetailModel detailModel);

    void onPickSuccess();

    void onCancelSuccess();
}
