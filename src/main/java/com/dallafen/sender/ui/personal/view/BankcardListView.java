/*
 * Screen callbacks for the bank card list: a total count with one page of cards, and a notice
 * after unbinding.
 */
package com.dallafen.sender.ui.personal.view;

import com.dallafen.sender.base.BaseView;
import com.dallafen.sender.ui.personal.model.BankcardModel;

import java.util.List;

/**
 * 银行卡列表视图类
 */

public interface BankcardListView extends BaseView {

    void setData(String count, List<BankcardModel> data);

    void onUnbindSuccess();
}
