/*
 * Callbacks that deliver a count with an order list and report whether taking an order worked.
 */
package com.dallafen.sender.ui.home.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.home.model.OrderModel;

import java.util.List;

public interface TakeOrderView extends BaseView {

    void setData(String pcount, List<OrderModel> list);

    void onTakeSuccess();

    void onTakeFail(String msg);
}
