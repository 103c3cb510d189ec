package com.dallafen.sender.ui.home.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.home.model.OrderModel;

import java.util.List;

/**
 * Home screen callbacks; onDataSuccess delivers the profile fields and the order list in one call.
 */
public interface HomeView extends BaseView {

    void onTokenFail();

    void onDataSuccess(String name, String mobile, String avatar, String stats, List<OrderModel> orderModels);

    void onCheckFail();

    void onCheckSuccess();
}
